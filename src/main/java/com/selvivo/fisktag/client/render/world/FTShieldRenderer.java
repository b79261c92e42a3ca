/*
 * Draws the shields of the current match as curved, coloured barriers, floats a health bar over
 * each nearby one, and shows a pulsing preview of where the local player would place a shield. All
 * of it runs in one world-last render pass that sets up lighting, translates into world
 * coordinates and turns off face culling, then undoes each step at the end. Shields are read from
 * the match's shared list; both of its loops cull each shield against a frustum placed at the
 * camera. The preview uses the player's enabled shield modifier for its size, with the crosshair
 * hit or a downward ray as its anchor.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.render.shader.ShieldShader;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.fisktag.common.interaction.InteractionPlaceShield;
import com.selvivo.heroes.client.SHResourceHandler;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.hero.power.ModifierEntry;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.util.FiskMath;
import com.selvivo.heroes.util.SHRenderHelper;
import com.selvivo.heroes.util.Vectors;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.culling.Frustrum;
import net.minecraft.client.renderer.culling.ICamera;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.util.ForgeDirection;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public enum FTShieldRenderer
{
    INSTANCE;

    /**
     * Indexed by ForgeDirection ordinal (DOWN, UP, NORTH, SOUTH, WEST, EAST, UNKNOWN) and used as
     * quarter turns about Y: NORTH, DOWN, UP and UNKNOWN give 0, SOUTH gives 180°, WEST 90° and
     * EAST -90°.
     */
    private static final int[] ROT_MATRIX = {0, 0, 0, 2, 1, -1, 0};

    private final Minecraft mc = Minecraft.func_71410_x();
    private final ICamera camera = new Frustrum();

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        // With no session or no running match there is nothing to draw, so the method returns
        // before any GL state is changed.
        final FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);

        if (match == null)
        {
            return;
        }

        camera.func_78547_a(TileEntityRendererDispatcher.field_147554_b, TileEntityRendererDispatcher.field_147555_c, TileEntityRendererDispatcher.field_147552_d);
        mc.field_71460_t.func_78463_b(event.partialTicks);
        RenderHelper.func_74519_b();
        SHRenderHelper.setupRenderLightning();

        GL11.glPushMatrix();
        GL11.glTranslated(-TileEntityRendererDispatcher.field_147554_b, -TileEntityRendererDispatcher.field_147555_c, -TileEntityRendererDispatcher.field_147552_d);
        // Culling is off so both sides of each quad show; it is turned back on after the final
        // pop.
        GL11.glDisable(GL11.GL_CULL_FACE);

        EntityLivingBase player = RenderManager.field_78727_a.field_78734_h;

        if (!match.shields.isEmpty())
        {
            final ShieldShader shader = SHResourceHandler.getShieldShader();

            if (shader != null)
            {
                shader.start();
                // The shader's time is in seconds: ticks plus the partial tick, divided by 20
                // ticks per second.
                shader.setTime((mc.field_71439_g.field_70173_aa + event.partialTicks) / 20F);
            }

            for (ShieldBarrier shield : match.shields)
            {
                if (!camera.func_78546_a(shield.getRenderBounds()))
                {
                    continue;
                }

                float h = shield.getHeight() / 2F;

                GL11.glPushMatrix();
                // drawShield builds the barrier centred on the origin, from -h to +h, so the
                // origin is raised by half the height to put the bottom edge at shield.pos.
                GL11.glTranslatef((float) shield.pos.field_72450_a, (float) shield.pos.field_72448_b + h, (float) shield.pos.field_72449_c);
                GL11.glRotatef(90 * ROT_MATRIX[shield.facing.ordinal()], 0, 1, 0);
                drawShield(shield, shield.getColor(mc.field_71441_e), shader, event.partialTicks);
                GL11.glPopMatrix();
            }

            if (shader != null)
            {
                shader.stop();
            }

            // Health bars are drawn only when a view entity exists and the GUI is not hidden.
            if (player != null && !mc.field_71474_y.field_74319_N)
            {
                // Depth testing is off so bars show through terrain; it is turned back on after
                // the loop.
                GL11.glDisable(GL11.GL_DEPTH_TEST);
                GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

                for (ShieldBarrier shield : match.shields)
                {
                    if (!camera.func_78546_a(shield.getRenderBounds()))
                    {
                        continue;
                    }

                    double dist = shield.getDistanceSqToEntity(player);
                    double range = 64.0D;

                    // Squared distances are compared, so the 64-block range becomes 4096.
                    if (dist > range * range)
                    {
                        continue;
                    }

                    float h = shield.getHeight() / 2F;

                    GL11.glPushMatrix();
                    // The bar sits at 2.5 × half the height, which is 1.25 × the full height; a
                    // shield 4 high gets its bar 5 above its base.
                    GL11.glTranslatef((float) shield.pos.field_72450_a, (float) shield.pos.field_72448_b + h * 2.5F, (float) shield.pos.field_72449_c);
                    renderHealth(shield, shield.getUIColor(mc.field_71441_e), event.partialTicks);
                    GL11.glPopMatrix();
                }

                GL11.glEnable(GL11.GL_DEPTH_TEST);
                GL11.glColor4f(1, 1, 1, 1);
            }
        }

        // The preview shows only for a player with an empty hand whose shield cooldown has run out
        // and whose hero has the shield modifier enabled.
        if (player != null && player.func_70694_bm() == null && player instanceof EntityPlayer && FTPlayerData.getData((EntityPlayer) player).shieldCooldown <= 0)
        {
            MovingObjectPosition mop = mc.field_71476_x;
            Hero hero = HeroTracker.get(player);
            ModifierEntry e;

            if (hero != null && (e = hero.getEnabledModifier(player, FTModifiers.SHIELD)) != null)
            {
                // When the crosshair is not on the top face (side 1) of a block, a fallback point
                // 3 blocks along the look vector, at eye offset, is traced straight down by the
                // modifier's max height to find a floor.
                if (mop == null || mop.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK || mop.field_72310_e != 1)
                {
                    float r = 3F;
                    Vec3 look = player.func_70676_i(event.partialTicks);
                    Vec3 src = Vectors.getPosition(player, event.partialTicks).func_72441_c(look.field_72450_a * r, look.field_72448_b * r + Vectors.getOffset(player), look.field_72449_c * r);
                    Vec3 dst = src.func_72441_c(0, -e.get(PowerProperty.MAX_HEIGHT).floatValue(), 0);

                    mop = player.field_70170_p.func_147447_a(src, dst, false, false, true);
                }

                // Only a top-face block hit can anchor the preview. The fallback trace can still
                // miss, or hit a side.
                if (mop != null && mop.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK && mop.field_72310_e == 1)
                {
                    // A player with no team gets white.
                    int color = ScoreTeam.optional(player).map(FTTeam::getGameColor, 0xFFFFFF);

                    // The 0.5 added here cancels the -0.5 in drawPreview, so the preview's bottom
                    // edge sits on the hit point and its top is 0.5 plus the max height above it.
                    drawPreview(player, e, color, mop.field_72307_f.field_72450_a, mop.field_72307_f.field_72448_b + 0.5D, mop.field_72307_f.field_72449_c, event.partialTicks);
                }
            }
        }

        // The setup steps are undone in reverse order.
        GL11.glPopMatrix();
        GL11.glEnable(GL11.GL_CULL_FACE);
        SHRenderHelper.finishRenderLightning();
        RenderHelper.func_74518_a();
        mc.field_71460_t.func_78483_a(event.partialTicks);
    }

    /**
     * Draws one flat quad, its full max width wide, facing where the shield would be placed and
     * centred on x, z.
     */
    private void drawPreview(EntityLivingBase entity, ModifierEntry e, int color, double x, double y, double z, float partialTicks)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        // The facing's Z offset drives X and its X offset drives Z, so the quad runs across the
        // facing. For NORTH (offsetX 0, offsetZ -1), x spans ±w and z stays fixed.
        ForgeDirection dir = InteractionPlaceShield.getFacing(entity);
        float w = e.get(PowerProperty.MAX_WIDTH).floatValue() / 2F;
        float h = e.get(PowerProperty.MAX_HEIGHT).floatValue();

        float t = entity.field_70173_aa + partialTicks;
        // Alpha swings between 60 and 100. sin(πt/10) repeats every 20 ticks, so the pulse lasts
        // one second.
        int a = Math.round(80 + 20 * MathHelper.func_76126_a(3.1415927F * t / 10F));

        GL11.glDisable(GL11.GL_TEXTURE_2D);
        // Texturing is turned off because the quad is a plain colour.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL14.GL_ONE_MINUS_CONSTANT_ALPHA);

        tessellator.func_78382_b();
        tessellator.func_78384_a(color, a);
        tessellator.func_78377_a(x - dir.offsetZ * w, y + h, z - dir.offsetX * w);
        tessellator.func_78377_a(x + dir.offsetZ * w, y + h, z + dir.offsetX * w);
        tessellator.func_78377_a(x + dir.offsetZ * w, y - 0.5D, z + dir.offsetX * w);
        tessellator.func_78377_a(x - dir.offsetZ * w, y - 0.5D, z - dir.offsetX * w);
        tessellator.func_78381_a();
    }

    /**
     * Draws a camera-facing health bar through the shield's own renderer. Its opacity rises from
     * 0.3 toward 1.0 while healthDisplayTicks is counting down.
     */
    private void renderHealth(ShieldBarrier shield, int color, float partialTicks)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        RenderManager.field_78727_a.func_78716_a();

        final float scale = 0.0125F;
        float opacity = 0.3F;
        int h = 30;

        if (shield.healthDisplayTicks > 0)
        {
            float t = shield.healthDisplayTicks - partialTicks;
            t = FiskMath.animate(t, 60F, 0F, 10F, 4F);
            // The curve adds up to 0.7 to the 0.3 base.
            opacity += 0.7F * FiskMath.curve(t);
        }

        GL11.glNormal3f(0.0F, 1.0F, 0.0F);
        // Undoing the view yaw and pitch turns the bar toward the camera.
        GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0, 1, 0);
        GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1, 0, 0);
        // The negative X and Y scale flip the axes to screen orientation; 0.0125 per unit makes
        // the 30-unit bar 0.375 blocks tall.
        GL11.glScalef(-scale, -scale, scale);

        // Starting at -h/2 centres the bar on the translated point.
        shield.getRenderer().render(0, -h / 2, 0, h, color, opacity);
    }

    /**
     * Draws the barrier as a centre panel with four angled flaps and four corner triangles filling
     * the gaps, all at one colour and alpha.
     */
    private void drawShield(ShieldBarrier shield, int color, ShieldShader shader, float partialTicks)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        float w = shield.getWidth() / 2F;
        float h = shield.getHeight() / 2F;
        // t is the shield's interpolated timer, used as animation progress from 0 to 1.
        float t = SHRenderHelper.interpolate(shield.timer, shield.prevTimer);

        float opacity = 1.0F;

        if (shield.isDestroyed())
        {
            // A destroyed shield simply fades out with t.
            opacity *= t;
        }
        else
        {
            final double c4 = (2 * Math.PI) / 3;
            // Elastic ease-out, pinned to 0 and 1 at the ends, so the shield overshoots and
            // settles as it appears.
            opacity *= (float) (t == 0 ? 0 : t == 1 ? 1 : (Math.pow(2, -10 * t) * Math.sin((t * 10 - 0.75) * c4) + 1));
            // Health scales opacity linearly from 0.4 at zero health to 1.0 at full.
            opacity *= 0.4F + 0.6F * shield.getHealth() / shield.getMaxHealth();

            t = Math.min(t * 3, 1F);
            // Width grows cubically over the first third of the timer; at t = 0.1, t×3 = 0.3 and
            // the width is scaled by 0.027.
            w *= t * t * t;
        }

        if (shield.damageFlash > 0)
        {
            t = (shield.damageFlash - partialTicks) / 6;
            // t runs from 1 down to 0 as the flash ticks down from 6. At t = 1/6 the factor is 1 -
            // 0.2 - 0.1 = 0.7; at t = 0.5 the two sines cancel and the factor is 1.
            opacity *= 1F - 0.2F * MathHelper.func_76126_a(3.1415927F * t * 3F) - 0.2F * MathHelper.func_76126_a(3.1415927F * t);
        }

        // bx and by are the flaps' reach as fractions of the half-width and half-height, and
        // indent is how far the flaps bend along Z.
        float bx = 0.3F;
        float by = 0.5F;

        float indent = 0.3F;

        // Each flap's slanted length is expressed in half-width (or half-height) units. With w = h
        // = 1, xbendLength = √(0.09 + 0.09) ≈ 0.424.
        final float xbendLength = MathHelper.func_76129_c(bx * bx * w * w + indent * indent) / w;
        final float ybendLength = MathHelper.func_76129_c(by * by * h * h + indent * indent) / h;
        final float totU = 2 + xbendLength * 2;
        final float totV = 2 + ybendLength * 2;
        // totU counts the whole unrolled surface: the centre's 2 half-widths plus two flaps. ux is
        // one flap's share of U; with w = 1 that is 0.424 / 2.849 ≈ 0.149.
        final float ux = xbendLength / totU;
        final float uy = ybendLength / totV;

        // From here on, bx and by are the flaps' outer reach as multiples of the half-extent, e.g.
        // 1.3w.
        bx += 1.0F;
        by += 1.0F;

        if (shader != null)
        {
            // The aspect ratio is that of the unrolled surface, so the shader's pattern is not
            // stretched.
            shader.setAR((w / h) * totU / totV);
            shader.setSize(5F * h);
        }

        int a = Math.round(255F * opacity);

        // The first batch holds five quads: the centre panel, then the left, right, top and bottom
        // flaps. Inner UVs meet the panel's UVs at the edges they share.
        tessellator.func_78382_b();
        tessellator.func_78384_a(color, a);
        tessellator.func_78374_a(-w, h, 0, ux, 1F - uy);
        tessellator.func_78374_a(w, h, 0, 1F - ux, 1F - uy);
        tessellator.func_78374_a(w, -h, 0, 1F - ux, uy);
        tessellator.func_78374_a(-w, -h, 0, ux, uy);

        tessellator.func_78374_a(-w * bx, h, indent, 0, 1F - uy);
        tessellator.func_78374_a(-w, h, 0, ux, 1F - uy);
        tessellator.func_78374_a(-w, -h, 0, ux, uy);
        tessellator.func_78374_a(-w * bx, -h, indent, 0, uy);

        tessellator.func_78374_a(w * bx, h, indent, 1, 1F - uy);
        tessellator.func_78374_a(w, h, 0, 1F - ux, 1F - uy);
        tessellator.func_78374_a(w, -h, 0, 1F - ux, uy);
        tessellator.func_78374_a(w * bx, -h, indent, 1, uy);

        tessellator.func_78374_a(-w, h, 0, ux, 1F - uy);
        tessellator.func_78374_a(w, h, 0, 1F - ux, 1F - uy);
        tessellator.func_78374_a(w, h * by, indent, 1F - ux, 1);
        tessellator.func_78374_a(-w, h * by, indent, ux, 1);

        tessellator.func_78374_a(-w, -h, 0, ux, uy);
        tessellator.func_78374_a(w, -h, 0, 1F - ux, uy);
        tessellator.func_78374_a(w, -h * by, indent, 1F - ux, 0);
        tessellator.func_78374_a(-w, -h * by, indent, ux, 0);
        tessellator.func_78381_a();

        // The second batch holds four triangles, one per corner, joining a panel corner to the two
        // flap corners next to it.
        tessellator.func_78371_b(GL11.GL_TRIANGLES);
        tessellator.func_78384_a(color, a);
        tessellator.func_78374_a(-w, h, 0, ux, 1F - uy);
        tessellator.func_78374_a(-w * bx, h, indent, 0, 1F - uy);
        tessellator.func_78374_a(-w, h * by, indent, ux, 1);

        tessellator.func_78374_a(w, h, 0, 1F - ux, 1F - uy);
        tessellator.func_78374_a(w * bx, h, indent, 1, 1F - uy);
        tessellator.func_78374_a(w, h * by, indent, 1F - ux, 1);

        tessellator.func_78374_a(-w, -h, 0, ux, uy);
        tessellator.func_78374_a(-w * bx, -h, indent, 0, uy);
        tessellator.func_78374_a(-w, -h * by, indent, ux, 0);

        tessellator.func_78374_a(w, -h, 0, 1F - ux, uy);
        tessellator.func_78374_a(w * bx, -h, indent, 1, uy);
        tessellator.func_78374_a(w, -h * by, indent, 1F - ux, 0);
        tessellator.func_78381_a();
    }
}
