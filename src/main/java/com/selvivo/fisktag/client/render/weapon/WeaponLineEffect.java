/*
 * Draws glowing line effects on a weapon model. renderAll walks the renderer's lineEffects in
 * order and tests each effect's condition against the entity holding the weapon. It draws every
 * effect that passes as GL line segments taken from its shape. One SHRenderHelper setup and finish
 * pair wraps all the drawn effects.
 */
package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.pack.js.hero.HolderAccess;
import com.selvivo.heroes.client.pack.js.hero.ShapeHolder;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.function.Predicate;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;

import org.lwjgl.opengl.GL11;

/**
 * Glowing lines drawn along a shape on the weapon model while its condition holds for the entity
 * holding it.
 */
public class WeaponLineEffect
{
    public final ShapeHolder shape;
    public int color;
    /**
     * Passed straight to glLineWidth, so it is in pixels on screen, not model units.
     */
    public float width = 2.0F;

    /**
     * Null means always shown.
     */
    private final Predicate<EntityLivingBase> condition;

    public WeaponLineEffect(ShapeHolder shape, int color, Predicate<EntityLivingBase> condition)
    {
        this.shape = shape;
        this.color = color;
        this.condition = condition;
    }

    /**
     * Draws the renderer's active line effects in model space, where the model was just drawn.
     */
    public static void renderAll(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon, JSWeaponRenderer js)
    {
        // Setup runs lazily before the first effect that passes, so a frame where no effect is
        // shown makes neither the setup call nor the finish call.
        boolean started = false;

        for (WeaponLineEffect effect : js.lineEffects)
        {
            if (effect.condition == null || effect.condition.test(entity))
            {
                if (!started)
                {
                    SHRenderHelper.setupRenderLightning();
                    started = true;
                }

                effect.render();
            }
        }

        // Finish is called only when setup was called, keeping the two calls paired.
        if (started)
        {
            SHRenderHelper.finishRenderLightning();
        }
    }

    private void render()
    {
        GL11.glLineWidth(width);
        SHRenderHelper.setGlColor(color, 1.0F);
        GL11.glBegin(GL11.GL_LINES);

        for (ShapeHolder.Line line : HolderAccess.getLines(shape))
        {
            // Shape coordinates are scaled by 1/16 (0.0625) into model space, so a point at 8
            // lands at 0.5.
            GL11.glVertex3f(line.start.x * 0.0625F, line.start.y * 0.0625F, line.start.z * 0.0625F);
            GL11.glVertex3f(line.end.x * 0.0625F, line.end.y * 0.0625F, line.end.z * 0.0625F);
        }

        GL11.glEnd();
        // Resets the colour to opaque white so whatever is drawn next is not tinted by this
        // effect's colour.
        GL11.glColor4f(1, 1, 1, 1);
    }
}
