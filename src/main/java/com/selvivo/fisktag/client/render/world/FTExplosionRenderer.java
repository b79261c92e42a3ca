/*
 * Keeps a short-lived list of explosion effects and draws each one as an expanding, fading sphere
 * tinted with the thrower's team colour. addExplosion appends entries that last 6 ticks.
 * onClientTick ages them at the end of each client tick and removes expired ones.
 * onRenderWorldLast draws whatever remains, using a progress value smoothed with the render tick.
 * Both handlers share the list through the single enum instance.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.model.ModelSphere;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

public enum FTExplosionRenderer
{
    INSTANCE;
    
    /**
     * One unit sphere shared by all explosions and scaled for each draw.
     */
    private static final ModelSphere SPHERE = new ModelSphere(1.0F, 36, 18);
    private final Minecraft mc = Minecraft.func_71410_x();
    
    private final List<FTExplosion> explosions = new ArrayList<>();
    
    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event)
    {
        // Ages effects only in the END phase with a world loaded and the func_147113_T check
        // false; otherwise every effect keeps its age.
        if (event.phase == TickEvent.Phase.END && !mc.func_147113_T() && mc.field_71441_e != null)
        {
            // tick returns true once the count passes maxTicks, and that removes the entry.
            explosions.removeIf(FTExplosion::tick);
        }
    }
    
    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        mc.field_71460_t.func_78463_b(event.partialTicks);
        RenderHelper.func_74519_b();
        SHRenderHelper.setupRenderLightning();
        
        // The translation is pushed and popped, so later world-last renderers keep their matrix.
        GL11.glPushMatrix();
        GL11.glTranslated(-TileEntityRendererDispatcher.field_147554_b, -TileEntityRendererDispatcher.field_147555_c, -TileEntityRendererDispatcher.field_147552_d);
        GL11.glDisable(GL11.GL_CULL_FACE);
        
        for (FTExplosion explosion : explosions)
        {
            float progress = explosion.progress();
            // The radius grows linearly with progress.
            float scale = progress * explosion.radius;

            // Used when the thrower is not a player, has no team, or the team yields no colour.
            int color = 0xFFBB00;
            ScoreTeam team;
            
            if (explosion.thrower instanceof EntityPlayer && (team = ScoreTeam.get((EntityPlayer)explosion.thrower)) != null)
            {
                color = team.getTeam(mc.field_71441_e).map(FTTeam::getGameColor).orElse(color);
            }
            
            // Alpha falls as 1 minus progress squared: progress 0.5 gives 0.75, and progress 1
            // gives 0.
            SHRenderHelper.setGlColor(color, 1.0F - progress * progress);
            
            GL11.glPushMatrix();
            GL11.glTranslated(explosion.x, explosion.y, explosion.z);
            GL11.glScalef(scale, scale, scale);
            SPHERE.render(1.0F);
            GL11.glPopMatrix();
        }
        
        GL11.glPopMatrix();
        GL11.glEnable(GL11.GL_CULL_FACE);
        SHRenderHelper.finishRenderLightning();
        RenderHelper.func_74518_a();
        mc.field_71460_t.func_78483_a(event.partialTicks);
    }
    
    public static void addExplosion(double x, double y, double z, float radius, Entity thrower)
    {
        // Every explosion added here lasts 6 ticks.
        INSTANCE.explosions.add(new FTExplosion(x, y, z, radius, 6, thrower));
    }
    
    private static class FTExplosion
    {
        private final double x;
        private final double y;
        private final double z;
        private final float radius;
        
        private final int maxTicks;
        private final Entity thrower;
        
        private int ticks;
        
        public FTExplosion(double x, double y, double z, float radius, int maxTicks, Entity thrower)
        {
            this.x = x;
            this.y = y;
            this.z = z;
            this.radius = radius;
            this.maxTicks = maxTicks;
            this.thrower = thrower;
        }
        
        public boolean tick()
        {
            // Pre-increment: with maxTicks 6, the entry survives six calls and is removed on the
            // seventh.
            return ++ticks > maxTicks;
        }
        
        public float progress()
        {
            // Adds FiskHeroes.proxy.getRenderTick() to the whole tick count, so size and fade
            // change between client ticks.
            return (ticks + FiskHeroes.proxy.getRenderTick()) / maxTicks;
        }
    }
}
