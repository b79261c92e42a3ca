package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.client.render.weapon.WeaponOverlay;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.data.var.Vars;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * The held weapon's own scope overlays and crosshair, from its renderer. Overlays fade in as the
 * scope is raised; the weapon's crosshair takes the place of the plain one and spreads with the
 * recoil, and no crosshair shows once an overlay is fully up.
 */
public class HudElementWeaponOverlay extends HudElement
{
    /**
     * How far apart the crosshair's lines move at full recoil, in pixels.
     */
    private static final float RECOIL_SPREAD = 6;

    public HudElementWeaponOverlay(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        WeaponRenderer renderer;

        // Only the helmet and crosshair layers are handled here. Any other layer, or a hand
        // without a weapon renderer, falls through to true and keeps the normal drawing.
        if ((type == RenderGameOverlayEvent.ElementType.HELMET || type == RenderGameOverlayEvent.ElementType.CROSSHAIRS) && (renderer = getRenderer()) != null)
        {
            float scope = Vars.SCOPE_TIMER.interpolate(mc.field_71439_g).floatValue();
            boolean hasOverlays = !renderer.getOverlays().isEmpty();

            if (type == RenderGameOverlayEvent.ElementType.HELMET)
            {
                // Overlays draw on the helmet layer only while the scope is at least partly
                // raised. Each overlay gets the scope value so it can fade in with it.
                if (scope > 0 && hasOverlays)
                {
                    setupAlpha();

                    for (WeaponOverlay overlay : renderer.getOverlays())
                    {
                        overlay.draw(width, height, field_73735_i, scope);
                    }

                    finishAlpha();
                }
            }
            else if (hasOverlays && scope >= 1)
            {
                // Once an overlay is fully up, no crosshair shows at all, not even the weapon's
                // own.
                return false;
            }
            else if (renderer.getCrosshair() != null)
            {
                float recoil = Vars.RECOIL.interpolate(mc.field_71439_g).floatValue();

                setupAlpha();
                // The crosshair is centred on the screen, and its lines spread by recoil times
                // RECOIL_SPREAD: a recoil of 0.5 spreads them 3 pixels.
                renderer.drawCrosshair(width / 2, height / 2, field_73735_i, recoil * RECOIL_SPREAD);
                finishAlpha();
                // The weapon's crosshair takes the place of the plain one. A weapon without a
                // crosshair falls through to true and keeps the plain crosshair.
                return false;
            }
        }

        return true;
    }

    /**
     * The renderer of the FiskTag weapon in the player's hand, if it has one.
     */
    private WeaponRenderer getRenderer()
    {
        ItemStack stack = mc.field_71439_g != null ? mc.field_71439_g.func_70694_bm() : null;
        return stack != null ? WeaponRenderer.get(ItemFTWeapon.get(stack)) : null;
    }
}
