/*
 * Shows short-lived fading discs where laser shots hit. Callers add impacts through the static
 * addImpact methods, the client tick ages them and drops expired ones, and the world-last render
 * pass draws each one as a disc that grows, brightens and fades. Each impact lazily takes its
 * colour from the beam colour of the weapon its thrower is holding.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.item.FTItems;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.util.ForgeDirection;

import org.lwjgl.opengl.GL11;

public enum LaserImpactRenderer
{
    INSTANCE;

    private final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Impacts are shared between the tick handler, the renderer and the static adders.
     */
    private final List<ImpactPoint> impacts = new ArrayList<>();

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Impacts age only at the end of a client tick, and only while the game is unpaused and a
        // world is loaded.
        if (event.phase == TickEvent.Phase.END && !mc.func_147113_T() && mc.field_71441_e != null)
        {
            // tick() reports expiry, so each impact is removed once it reaches its maxTicks.
            impacts.removeIf(ImpactPoint::tick);
        }
    }

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        mc.field_71460_t.func_78463_b(event.partialTicks);
        RenderHelper.func_74519_b();
        SHRenderHelper.setupRenderLightning();

        GL11.glPushMatrix();
        GL11.glTranslated(-TileEntityRendererDispatcher.field_147554_b, -TileEntityRendererDispatcher.field_147555_c, -TileEntityRendererDispatcher.field_147552_d);
        GL11.glDisable(GL11.GL_CULL_FACE);

        for (ImpactPoint impact : impacts)
        {
            // progress() runs from 0 to about 1 over the impact's life.
            float f = impact.progress();
            // The radius grows with progress, scaled by √(radius/10); an impact of radius 10 ends
            // at 1 block.
            float scale = f * MathHelper.func_76129_c(impact.radius / 10F);
            GL11.glPushMatrix();
            GL11.glTranslated(impact.pos.field_72450_a, impact.pos.field_72448_b, impact.pos.field_72449_c);
            SHRenderHelper.faceVec(impact.dir);
            GL11.glRotatef(90F, 1, 0, 0);
            // The fade is sin(π(1 - (1 - f)²)). It is 0 at f = 0 and f = 1 and peaks at f = 1 -
            // √0.5 ≈ 0.29, so the disc flashes early and fades slowly.
            drawCircle(impact.color(), MathHelper.func_76126_a((float) (Math.PI * (1 - Math.pow(1 - f, 2)))), scale);
            GL11.glPopMatrix();
        }

        GL11.glPopMatrix();
        GL11.glEnable(GL11.GL_CULL_FACE);
        SHRenderHelper.finishRenderLightning();
        RenderHelper.func_74518_a();
        mc.field_71460_t.func_78483_a(event.partialTicks);
    }

    private void drawCircle(int color, float fade, float scale)
    {
        Tessellator tessellator = Tessellator.field_78398_a;

        final int corners = 24;
        final float angle = (float) Math.toRadians(360F / corners);

        int a1 = Math.round(190F * fade);
        float x = 0;
        float y = 0;

        // A triangle fan with a transparent centre and a rim at alpha 190 × fade. Each vertex
        // keeps the last colour set, which gives a soft radial gradient.
        tessellator.func_78371_b(GL11.GL_TRIANGLE_FAN);
        tessellator.func_78384_a(color, 0);
        tessellator.func_78377_a(x, y, 0);
        tessellator.func_78384_a(color, a1);

        // The loop adds 25 rim points for 24 segments. Offsetting by half a step makes the first
        // and last points meet, closing the ring.
        for (int i = 0; i <= corners; i++)
        {
            float a = (i - 0.5F) * angle;
            double xPos = x + MathHelper.func_76134_b(a) * scale;
            double zPos = y + MathHelper.func_76126_a(a) * scale;

            tessellator.func_78377_a(xPos, y, zPos);
        }

        tessellator.func_78384_a(color, 0);
        tessellator.func_78377_a(x, y, 0);
        tessellator.func_78381_a();
    }

    public static void addImpact(Vec3 pos, Vec3 dir, float size, Entity thrower)
    {
        // Every impact lasts 6 ticks.
        INSTANCE.impacts.add(new ImpactPoint(pos, dir, size, 6, thrower));
    }

    public static void addImpact(Vec3 pos, int side, float size, Entity thrower)
    {
        float f = 0.05F;
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        // The point is nudged 0.05 along the hit face's normal so the disc sits just off the
        // surface.
        pos = pos.func_72441_c(dir.offsetX * f, dir.offsetY * f, dir.offsetZ * f);

        addImpact(pos, Vec3.func_72443_a(dir.offsetX, dir.offsetY, dir.offsetZ), size, thrower);
    }

    /**
     * One impact: where it hit, which way its disc faces, its size, its lifetime in ticks, and the
     * entity that fired the shot.
     */
    private static class ImpactPoint
    {
        private final Vec3 pos;
        private final Vec3 dir;
        private final float radius;
        private final int maxTicks;
        private final Entity thrower;

        private Integer color;
        private int ticks;

        public ImpactPoint(Vec3 pos, Vec3 dir, float radius, int maxTicks, Entity thrower)
        {
            this.pos = pos;
            this.dir = dir;
            this.radius = radius;
            this.maxTicks = maxTicks;
            this.thrower = thrower;
        }

        public boolean tick()
        {
            // The tick count is raised first, so the impact expires on the tick it reaches
            // maxTicks.
            return ++ticks >= maxTicks;
        }

        public float progress()
        {
            // Adding the proxy's render tick to the whole ticks keeps the animation smooth between
            // ticks.
            return (ticks + FiskHeroes.proxy.getRenderTick()) / maxTicks;
        }

        /**
         * A beam colour found once is cached. When none can be found, -1 is returned uncached, so
         * later frames try again.
         */
        public int color()
        {
            if (color == null)
            {
                if (thrower instanceof EntityLivingBase)
                {
                    ItemStack stack = ((EntityLivingBase) thrower).func_70694_bm();
                    WeaponRenderer renderer;

                    // A colour comes only from an FT weapon in the thrower's hand that has a
                    // registered weapon renderer.
                    if (stack != null && stack.func_77973_b() == FTItems.weapon && (renderer = WeaponRenderer.get(ItemFTWeapon.get(stack))) != null)
                    {
                        color = renderer.getBeamColor(thrower);
                    }
                    else
                    {
                        return -1;
                    }
                }
                else
                {
                    return -1;
                }
            }

            return color;
        }
    }
}
