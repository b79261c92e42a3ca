package com.selvivo.fisktag.client.render.item;

import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.data.var.Vars;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

/**
 * Draws FiskTag weapons with their pack renderers. A weapon without one is left to the plain item
 * drawing. The renderer's script is told the kind of view and places the model itself.
 */
public enum RenderItemFTWeapon implements IItemRenderer
{
    INSTANCE;

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type)
    {
        // The weapon's renderer takes over every kind of view. Without one, the item is drawn the
        // plain way.
        return WeaponRenderer.get(ItemFTWeapon.get(item)) != null;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper)
    {
        // A dropped weapon turns and bobs like other dropped items.
        return type == ItemRenderType.ENTITY && (helper == ItemRendererHelper.ENTITY_ROTATION || helper == ItemRendererHelper.ENTITY_BOBBING);
    }

    /**
     * Held weapons are drawn with the scope and recoil of the entity holding them; elsewhere there
     * is no holder and both are 0.
     */
    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data)
    {
        FiskTagWeapon weapon = ItemFTWeapon.get(item);
        WeaponRenderer renderer = WeaponRenderer.get(weapon);

        if (renderer != null)
        {
            EntityLivingBase entity = null;
            float scopeTimer = 0;
            float recoil = 0;

            // In the equipped views, data[1] holds the entity. Its length and type are checked, so
            // any other caller simply gets no holder.
            if ((type == ItemRenderType.EQUIPPED || type == ItemRenderType.EQUIPPED_FIRST_PERSON) && data.length > 1 && data[1] instanceof EntityLivingBase)
            {
                entity = (EntityLivingBase) data[1];
                scopeTimer = Vars.SCOPE_TIMER.interpolate(entity).floatValue();
                recoil = Vars.RECOIL.interpolate(entity).floatValue();
            }

            renderer.render(entity, item, weapon, type, scopeTimer, recoil, false);
        }
    }
}
