/*
 * Keeps a feed of kill messages drawn down the top-right of the screen, with the newest at the
 * top. add, or the static addMessage via the proxy overlay, appends a DeathMessage. updateTick
 * advances each entry's fade and forces entries into fade-out once they fall outside the newest
 * MAX_COUNT or pass TICKS ticks. It then drops entries whose fade-out has ended. preRender walks
 * the list newest first, stacking rows whose spacing grows with their fade-in. Each row shows the
 * target's name right-aligned, a weapon silhouette or damage-type icon, and the attacker's name,
 * over a translucent strip.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

public class HudElementDeathMessages extends HudElement
{
    public static final ResourceLocation TYPE_ICONS = new ResourceLocation("fisktag", "textures/gui/icons.png");

    /**
     * A message starts fading out after 400 ticks and vanishes roughly 40 ticks later; fading in
     * takes 6.
     */
    private static final int TICKS = 400;
    private static final int TICKS_FADEOUT = 40;
    private static final int TICKS_FADEIN = 6;

    /**
     * Only the newest 8 stay fully shown; older entries are made to fade out.
     */
    private static final int MAX_COUNT = 8;

    private final List<DeathMessage> messages = new ArrayList<>();

    public HudElementDeathMessages(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type == RenderGameOverlayEvent.ElementType.HOTBAR)
        {
            int w = 200;
            int h = 18;
            float scale = 1;
            float padding = 20;

            setupAlpha();

            GL11.glPushMatrix();
            {
                // When field_74335_Z is 0 the feed is drawn at 0.75 scale; dividing width by scale
                // below keeps rows anchored to the screen's right edge.
                if (mc.field_71474_y.field_74335_Z == 0)
                {
                    scale *= 0.75F;
                    GL11.glScalef(scale, scale, scale);
                }

                float y = padding;

                // Iterating from the end puts the newest message at the top.
                for (int i = messages.size() - 1; i >= 0; --i)
                {
                    DeathMessage message = messages.get(i);
                    float t = FiskMath.curve(message.getTimer());

                    GL11.glPushMatrix();
                    {
                        // While a row is entering, its offset and the space it takes are both
                        // scaled by its eased timer, so it slides in and pushes the rows below
                        // down. A finished row keeps its full 18 px spacing while it fades.
                        GL11.glTranslatef(width / scale - padding, message.finished ? y : y * t, 0);
                        message.render(type, mouseX, mouseY, partialTicks);
                    }
                    GL11.glPopMatrix();

                    y += message.finished ? h : h * t;
                }
            }
            GL11.glPopMatrix();

            finishAlpha();
        }

        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            for (int i = 0; i < messages.size(); ++i)
            {
                DeathMessage message = messages.get(i);

                // With 10 messages, indices 0 and 1 (the two oldest) are sent to fade out, leaving
                // the newest 8.
                if (i + MAX_COUNT < messages.size())
                {
                    message.exit();
                }

                if (message.tick())
                {
                    // Stepping i back after removal means the element that shifts into this slot
                    // is not skipped.
                    messages.remove(i--);
                }
            }
        }
    }

    public void add(EntityLivingBase attacker, EntityLivingBase target, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        messages.add(new DeathMessage(attacker, target, damageType, weapon));
    }

    public static void addMessage(EntityLivingBase attacker, EntityLivingBase target, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        ClientProxyFT.GUI_OVERLAY.hudDeathMessages.add(attacker, target, damageType, weapon);
    }

    private class DeathMessage
    {
        private float timer;
        private float prevTimer;
        private boolean finished;

        private int ticks;

        private final EntityLivingBase attacker;
        private final EntityLivingBase target;
        private final FTPlayerData.FTDamageType damageType;
        private final FiskTagWeapon weapon;

        public DeathMessage(EntityLivingBase attacker, EntityLivingBase target, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
        {
            this.attacker = attacker;
            this.target = target;
            this.damageType = damageType;
            this.weapon = weapon;
        }

        private float getTimer()
        {
            return SHRenderHelper.interpolate(timer, prevTimer);
        }

        /**
         * Returns true once the fade-out takes the timer below 0, which tells updateTick to remove
         * the entry.
         */
        private boolean tick()
        {
            prevTimer = timer;

            // Passing TICKS starts the fade-out even for messages within the newest MAX_COUNT.
            if (++ticks > TICKS)
            {
                exit();
            }

            if (finished)
            {
                // After exit the timer drops 1/40 per tick; the >= 0 check stops it once it is
                // below zero.
                if (timer >= 0 && (timer -= 1.0F / TICKS_FADEOUT) < 0)
                {
                    return true;
                }
            }
            else if (timer < 1)
            {
                timer += 1.0F / TICKS_FADEIN;
            }

            return timer < 0;
        }

        private void exit()
        {
            finished = true;
        }

        /**
         * Works right-to-left from the row origin: x moves left past the target name, then the
         * weapon or icon, then the attacker's name. The final x sets the backdrop's left edge.
         */
        private void render(RenderGameOverlayEvent.ElementType type, int mouseX, int mouseY, float partialTicks)
        {
            Tessellator tessellator = Tessellator.field_78398_a;

            String s = target.func_70005_c_();
            // Starting at minus the name's width makes the target's name end at the row origin.
            int x = -mc.field_71466_p.func_78256_a(s);

            float f = getTimer();
            // Text is skipped at alpha 4 or below; & 255 keeps the alpha in one byte for the
            // colour's top byte.
            int alpha = Math.round(255.0F * f) & 255;

            if (alpha > 4)
            {
                func_73731_b(mc.field_71466_p, s, x, 0, getColor(target) | alpha << 24);
            }

            int gap = 7;

            if (weapon != null)
            {
                WeaponRenderer renderer = WeaponRenderer.get(weapon);
                TblModelBase model;

                if (renderer != null && (model = renderer.getModel()) != null)
                {
                    AxisAlignedBB size = model.getBounds();
                    float scale = 0.6F;

                    // Placement uses the model's bounds at 0.6 scale. y1 centres the field_72338_b
                    // to field_72337_e span around y = 4. gap becomes the field_72339_c to
                    // field_72334_f extent plus 7 px on each side, which pushes the attacker's
                    // name clear of the model.
                    float x1 = x + (float) (size.field_72339_c * scale - gap);
                    float y1 = (float) (4 - size.field_72338_b * scale - (size.field_72337_e - size.field_72338_b) / 2.0D * scale);
                    gap = (int) ((size.field_72334_f - size.field_72339_c) * scale + gap * 2);
                    scale *= 16;

                    GL11.glPushMatrix();
                    {
                        GL11.glTranslatef(x1, y1, field_73735_i);
                        GL11.glScalef(scale, scale, scale);
                        // Turning -90 degrees about the y axis lays the model's z extent across
                        // the row, matching the extent used for gap.
                        GL11.glRotatef(-90.0F, 0, 1, 0);
                        GL11.glDisable(GL11.GL_LIGHTING);
                        GL11.glDisable(GL11.GL_CULL_FACE);
                        renderer.renderSilhouette(mc.field_71439_g, weapon.create(), 0x999999, f);
                        GL11.glEnable(GL11.GL_CULL_FACE);
                        GL11.glDisable(GL11.GL_LIGHTING);
                    }
                    GL11.glPopMatrix();
                }
            }
            else
            {
                gap = 12;

                float outlineThickness = 0.5F;

                // The icon texture holds three equal columns, one per damage-type ordinal; ordinal
                // 1 uses u from 1/3 to 2/3.
                float u0 = damageType.ordinal() / 3.0F;
                float u1 = u0 + 1 / 3.0F;

                // The icon is a 12 px square centred at half the font height, one gap left of the
                // target name.
                float y = mc.field_71466_p.field_78288_b / 2.0F;
                float w = gap / 2.0F;

                x -= gap;

                mc.func_110434_K().func_110577_a(TYPE_ICONS);

                tessellator.func_78382_b();
                {
                    // Cubing the fade makes the grey outline vanish sooner than the icon: at f =
                    // 0.5 its alpha is 32, against 128 for the icon.
                    tessellator.func_78384_a(0x6B6B6B, Math.round(f * f * f * 255.0F));

                    // Outline: the icon drawn offset in each direction
                    for (int i = -1; i <= 1; ++i)
                    {
                        for (int j = -1; j <= 1; ++j)
                        {
                            // Each of the nine copies is shifted half a pixel. Translation is
                            // reset afterwards so the black icon drawn last is not offset.
                            tessellator.func_78373_b(i * outlineThickness, j * outlineThickness, 0);

                            tessellator.func_78374_a(x - w, y + w, field_73735_i, u0, 1);
                            tessellator.func_78374_a(x + w, y + w, field_73735_i, u1, 1);
                            tessellator.func_78374_a(x + w, y - w, field_73735_i, u1, 0);
                            tessellator.func_78374_a(x - w, y - w, field_73735_i, u0, 0);

                            tessellator.func_78373_b(0, 0, 0);
                        }
                    }

                    tessellator.func_78384_a(0, Math.round(f * 255.0F));
                    tessellator.func_78374_a(x - w, y + w, field_73735_i, u0, 1);
                    tessellator.func_78374_a(x + w, y + w, field_73735_i, u1, 1);
                    tessellator.func_78374_a(x + w, y - w, field_73735_i, u1, 0);
                    tessellator.func_78374_a(x - w, y - w, field_73735_i, u0, 0);
                }
                tessellator.func_78381_a();
            }

            // Moves x left past the gap and the attacker's name, so that name ends gap px before
            // the icon or model.
            x -= gap + mc.field_71466_p.func_78256_a(s = attacker.func_70005_c_());

            if (alpha > 4)
            {
                func_73731_b(mc.field_71466_p, s, x, 0, getColor(attacker) | alpha << 24);
            }

            int y = -1;
            int h = 10;
            int pad = 6;
            int padY = 3;

            // Lowering field_73735_i by 100 places the backdrop behind the text and icons drawn
            // above; the value is restored afterwards.
            field_73735_i -= 100;
            tessellator.func_78382_b();
            {
                tessellator.func_78369_a(0, 0, 0, 0.3F * f);
                // The strip spans from 6 px right of the origin to 6 px left of the attacker's
                // name, 3 px above and below the text, at 0.3 * f alpha.
                tessellator.func_78377_a(pad, y + padY + h, field_73735_i);
                tessellator.func_78377_a(pad, y - padY, field_73735_i);
                tessellator.func_78377_a(x - pad, y - padY, field_73735_i);
                tessellator.func_78377_a(x - pad, y + padY + h, field_73735_i);
            }
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            tessellator.func_78381_a();
            GL11.glShadeModel(GL11.GL_FLAT);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            field_73735_i += 100;
        }

        /**
         * Returns the entity's team UI colour, or white when it has no team.
         */
        private int getColor(EntityLivingBase entity)
        {
            return ScoreTeam.optional(entity).map(FTTeam::getUIColor, 0xFFFFFF);
        }
    }
}
