/*
 * Draws the handheld console item in every item-render context through one shared enum instance.
 * The constructor loads one texture per GameboiiColor, and renderItem picks one by the stack's
 * colour. In first person it rebuilds the view transform from the player's pitch and swing, draws
 * both arms, and shrinks the scale. Every context then applies its own transform and draws the
 * model. All contexts except the inventory add the Z, X, C and V key labels. When the local player
 * holds the item with GuiGameboii open, the running game is drawn onto the model's screen.
 */
package com.selvivo.heroes.client.render.item;

import com.selvivo.gameboii.IGame;
import com.selvivo.heroes.client.gui.GuiGameboii;
import com.selvivo.heroes.client.model.item.ModelGameboii;
import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.event.ClientRenderHandler;
import com.selvivo.heroes.common.gameboii.GameboiiButtons;
import com.selvivo.heroes.common.gameboii.GameboiiColor;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public enum RenderItemGameboii implements IItemRenderer
{
    INSTANCE;

    private final ResourceLocation[] texture;
    private final ModelGameboii model = new ModelGameboii();

    private RenderItemGameboii()
    {
        // One slot per colour; the lookup in renderItem indexes by ordinal, so this relies on
        // GameboiiColor.get(i) yielding the constant whose ordinal is i.
        this.texture = new ResourceLocation[GameboiiColor.values().length];

        for (int i = 0; i < texture.length; i++)
        {
            this.texture[i] = new ResourceLocation("fiskheroes", "textures/models/gameboii/gameboii_" + GameboiiColor.get(i).name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type)
    {
        // Claims every render type, so inventory and first-person views also come here instead of
        // the default item drawing.
        return true;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper)
    {
        // Only EQUIPPED and ENTITY take the helper's preset transform; the other types place the
        // model entirely with the transforms below.
        return type == ItemRenderType.EQUIPPED || type == ItemRenderType.ENTITY;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data)
    {
        Minecraft mc = Minecraft.func_71410_x();
        // 1/16, so model units map to sixteenths of a block.
        float scale = 0.0625F;

        if (type == ItemRenderType.EQUIPPED_FIRST_PERSON)
        {
            RenderPlayer render = (RenderPlayer) RenderManager.field_78727_a.func_78713_a(mc.field_71439_g);
            float partialTicks = ClientRenderHandler.renderTick;
            // Pitch is interpolated between the previous and current tick with partialTicks so the
            // hold angle moves smoothly between ticks.
            float pitch = mc.field_71439_g.field_70127_C + (mc.field_71439_g.field_70125_A - mc.field_71439_g.field_70127_C) * partialTicks;
            float swing = mc.field_71439_g.func_70678_g(partialTicks);
            float reach = 1.6F;

            // Pop then push discards the transform the caller applied and starts again from its
            // parent matrix; this assumes the caller pushed before calling and will pop
            // afterwards.
            GL11.glPopMatrix();
            GL11.glPushMatrix();

            GL11.glTranslatef(-reach - 1.0F, 0.8F, reach - 1.0F);
            GL11.glRotatef(-45.0F, 0.0F, 1.0F, 0.0F);
            GL11.glScalef(4.0F, 4.0F, 4.0F);
            // Swing offsets are sine curves of the swing progress, so at swing 0 all three offsets
            // are zero.
            GL11.glTranslatef(-MathHelper.func_76126_a(MathHelper.func_76129_c(swing) * (float) Math.PI) * 0.4F, MathHelper.func_76126_a(MathHelper.func_76129_c(swing) * (float) Math.PI * 2.0F) * 0.2F, -MathHelper.func_76126_a(swing * (float) Math.PI) * 0.2F);

            // Reuses swing as a pitch-based hold factor: pitch 0 gives 1.1, clamped to 1, then
            // eased to 1; pitch 45 gives 0.1, eased to about 0.024; pitch 49.5 or more gives 0.
            // Looking down therefore lowers and tilts the device less.
            swing = 1.0F - pitch / 45.0F + 0.1F;
            if (swing < 0.0F)
            {
                swing = 0.0F;
            }
            if (swing > 1.0F)
            {
                swing = 1.0F;
            }
            swing = -MathHelper.func_76134_b(swing * (float) Math.PI) * 0.5F + 0.5F;

            GL11.glTranslatef(0.0F, -swing * 0.5F + 0.04F, -0.72F);
            GL11.glRotatef(90.0F, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(swing * -85.0F, 0.0F, 0.0F, 1.0F);

            GL11.glTranslatef(-0.225F, 0.3F, 0.0F);

            GL11.glEnable(GL12.GL_RESCALE_NORMAL);
            // The player's own texture is bound before the arms are drawn, and the device texture
            // is rebound later.
            mc.func_110434_K().func_110577_a(mc.field_71439_g.func_110306_p());

            // Render both of the player's arms holding the device
            for (int i = 0; i < 2; ++i)
            {
                // The side is -1 for the first arm and +1 for the second, which mirrors every
                // offset and rotation across the device.
                int side = i * 2 - 1;
                GL11.glPushMatrix();
                GL11.glTranslatef(0.0F, -0.65F, 1.225F * side);
                GL11.glRotatef(-45 * side, 1.0F, 0.0F, 0.0F);
                GL11.glRotatef(-90.0F, 0.0F, 0.0F, 1.0F);
                GL11.glRotatef(59.0F, 0.0F, 0.0F, 1.0F);
                GL11.glRotatef(-65 * side, 0.0F, 1.0F, 0.0F);
                render.func_82441_a(mc.field_71439_g);
                GL11.glPopMatrix();
            }

            GL11.glRotatef(90.0F, 0.0F, 1.0F, 0.0F);

            GL11.glTranslatef(0.0F, -0.175F, 0.15F);

            // 0.0625 × 0.625 = 0.0390625, so the device is smaller in this close-up view.
            scale *= 0.625F;
        }

        GL11.glPushMatrix();

        if (type == ItemRenderType.INVENTORY)
        {
            // A negative scale here is negated again by glScalef below, giving (0.5625, 0.5625,
            // -0.5625), which flips only z for the GUI's coordinate space.
            scale *= -9.0F;

            GL11.glTranslatef(8.0F, 7.5F, 0.0F);
        }
        else if (type == ItemRenderType.EQUIPPED)
        {
            GL11.glRotatef(45.0F, 0.0F, 1.0F, 0.0F);
            GL11.glTranslatef(-0.2F, 0.0F, 1.1F);
            GL11.glRotatef(-70.0F, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(100.0F, 0.0F, 1.0F, 0.0F);
        }
        else if (type == ItemRenderType.ENTITY)
        {
            scale *= 0.5F;

            GL11.glRotatef(-90.0F, 0.0F, 1.0F, 0.0F);
            GL11.glTranslatef(0.0F, 0.05F, -0.05F);
        }

        // X and y are negated so the model is drawn upright in every view.
        GL11.glScalef(-scale, -scale, scale);
        mc.func_110434_K().func_110577_a(texture[GameboiiColor.get(item).ordinal()]);
        // Animated parts run only in first person and only when the client config allows it.
        model.render(1.0F, SHClientConfig.gameboiiAnimations && type == ItemRenderType.EQUIPPED_FIRST_PERSON);

        if (type != ItemRenderType.INVENTORY)
        {
            // Labels use their own scale inside the model's frame, and a push/pop keeps it from
            // leaking into the screen drawing below.
            scale = 0.1F;

            GL11.glPushMatrix();
            GL11.glTranslatef(8.75F, 0.65F, -0.86F);
            GL11.glScalef(-scale, -scale, -scale);
            GL11.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);

            if (SHClientConfig.gameboiiAnimations && type == ItemRenderType.EQUIPPED_FIRST_PERSON)
            {
                // max = 0.2 / 0.1 = 2 label units, so a button value of 1 sinks its label 2 units,
                // which is 0.2 in the outer frame.
                float max = 0.2F / scale;

                GL11.glPushMatrix();
                GL11.glTranslatef(0.0F, 0.0F, -max * GameboiiButtons.z());
                mc.field_71466_p.func_78276_b("Z", 0, 0, -1);
                GL11.glPopMatrix();
                GL11.glPushMatrix();
                GL11.glTranslatef(0.0F, 0.0F, -max * GameboiiButtons.x());
                mc.field_71466_p.func_78276_b("X", 15, 15, -1);
                GL11.glPopMatrix();
                GL11.glPushMatrix();
                GL11.glTranslatef(0.0F, 0.0F, -max * GameboiiButtons.c());
                mc.field_71466_p.func_78276_b("C", 15, -15, -1);
                GL11.glPopMatrix();
                GL11.glPushMatrix();
                GL11.glTranslatef(0.0F, 0.0F, -max * GameboiiButtons.v());
                mc.field_71466_p.func_78276_b("V", 30, 0, -1);
                GL11.glPopMatrix();
            }
            else
            {
                mc.field_71466_p.func_78276_b("Z", 0, 0, -1);
                mc.field_71466_p.func_78276_b("X", 15, 15, -1);
                mc.field_71466_p.func_78276_b("C", 15, -15, -1);
                mc.field_71466_p.func_78276_b("V", 30, 0, -1);
            }
            GL11.glPopMatrix();
        }

        // data[1] is compared with the local player, so only that player's own device shows the
        // game, and only while its GUI is open.
        if (data.length > 1 && data[1] == mc.field_71439_g && mc.field_71462_r instanceof GuiGameboii)
        {
            IGame game = ((GuiGameboii) mc.field_71462_r).game;

            scale = 16.0F;
            model.screen.func_78794_c(1.0F);
            GL11.glScalef(scale, scale, scale);
            // Lighting is turned off and a fixed lightmap value is set so the game's drawing does
            // not depend on world light; both are restored right after drawing.
            GL11.glDisable(GL11.GL_LIGHTING);
            SHRenderHelper.setLighting(0xF000F0);

            game.draw(ClientRenderHandler.renderTick);

            SHRenderHelper.resetLighting();
            GL11.glEnable(GL11.GL_LIGHTING);
        }

        // This pop matches the push above; the matrix pushed in the first-person branch is left
        // for the caller to pop.
        GL11.glPopMatrix();
    }
}
