/*
 * Draws a billboard tag above each living entity that has recorded eliminations during a
 * RESURGENCE match, with one player-head icon per elimination. onRenderWorldLast builds its
 * entries through PlayerEntry.list and takes the highest elimination count for each team to mark
 * MVPs. For each entity that passes the visibility checks, it interpolates the position with
 * partialTicks and sizes the tag from getDistance and the hand FOV values. It then draws a dark
 * panel, a team-coloured band and the heads with the Tessellator. GL state is changed once before
 * the loop and restored after it, and each tag draws inside its own pushed matrix.
 */
package com.selvivo.fisktag.client.render.world;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.SHReflection;
import com.selvivo.heroes.compat.AngelicaCompat;
import com.selvivo.heroes.util.FiskMath;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.client.event.RenderWorldLastEvent;

import org.lwjgl.opengl.GL11;

/**
 * Single-constant enum, so exactly one instance exists to register for the event; it holds no
 * per-frame state between calls.
 */
public enum EliminationTagRenderer
{
    INSTANCE;

    /**
     * Fetched once when the enum constant is created, then reused on every frame.
     */
    private final Minecraft mc = Minecraft.func_71410_x();

    @SubscribeEvent
    public void onRenderWorldLast(RenderWorldLastEvent event)
    {
        // When this static check fails, the whole pass is skipped before any session or world
        // lookup.
        if (!Minecraft.func_71382_s())
        {
            return;
        }
        
        // A missing session and a session without a match both end up as null here.
        FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);
        
        if (match == null || match.getGamemode() != Gamemode.RESURGENCE)
        {
            return;
        }
        
        // Kept as an Optional; when no config is present, every tag falls back to opaque white at
        // the colour lookup below.
        Optional<FiskTagConfig> config = FTMapData.get(mc.field_71441_e).config();
        List<PlayerEntry> list = PlayerEntry.list(mc.field_71441_e, match);
        
        // PlayerEntry.list already drops entities with no eliminations, so an empty list means
        // nothing to draw, and GL state is left untouched.
        if (list.isEmpty())
        {
            return;
        }
        
        // Highest elimination count among red-team entries, or 0 if there are none. An entry whose
        // count equals its team's maximum is an MVP, so ties give several MVPs: red counts 3, 1
        // and 3 give maxRed 3 and two MVPs.
        int maxRed = list.stream().filter(entry -> ScoreTeam.RED.isMember(entry.entity)).mapToInt(entry -> entry.eliminations.size()).max().orElse(0);
        int maxBlue = list.stream().filter(entry -> ScoreTeam.BLUE.isMember(entry.entity)).mapToInt(entry -> entry.eliminations.size()).max().orElse(0);
        
        // Interpolated position of field_71451_h, passed to the per-entity visibility check below.
        double camX = FiskMath.lerp(mc.field_71451_h.field_70169_q, mc.field_71451_h.field_70165_t, event.partialTicks);
        double camY = FiskMath.lerp(mc.field_71451_h.field_70167_r, mc.field_71451_h.field_70163_u, event.partialTicks);
        double camZ = FiskMath.lerp(mc.field_71451_h.field_70166_s, mc.field_71451_h.field_70161_v, event.partialTicks);
        
        // Everything up to the matching pop at the end shares this matrix and these state changes,
        // so the restore block after the loop must mirror them.
        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.003921569F);
        // Translating by the negated static offsets lets each tag be placed at its interpolated
        // world coordinates.
        GL11.glTranslated(-TileEntityRendererDispatcher.field_147554_b, -TileEntityRendererDispatcher.field_147555_c, -TileEntityRendererDispatcher.field_147552_d);
        GL11.glShadeModel(GL11.GL_SMOOTH);
        
        for (PlayerEntry entry : list)
        {
            // Skips field_71451_h itself, and any entity that fails either of the two checks
            // against field_71439_g and the interpolated camera position.
            if (entry.entity != mc.field_71451_h && !entry.entity.func_98034_c(mc.field_71439_g) && entry.entity.func_145770_h(camX, camY, camZ))
            {
                ScoreTeam team = ScoreTeam.get(entry.entity);
                
                // An entity on no score team is skipped even when it has eliminations.
                if (team == null)
                {
                    continue;
                }
                
                Tessellator tessellator = Tessellator.field_78398_a;
                double x = FiskMath.lerp(entry.entity.field_70169_q, entry.entity.field_70165_t, event.partialTicks);
                // The anchor sits 0.3 above the entity's position raised by field_70131_O.
                double y = FiskMath.lerp(entry.entity.field_70167_r, entry.entity.field_70163_u, event.partialTicks) + entry.entity.field_70131_O + 0.3F;
                double z = FiskMath.lerp(entry.entity.field_70166_s, entry.entity.field_70161_v, event.partialTicks);
                
                // Measured from the viewer's interpolated position raised by func_70047_e; see
                // getDistance.
                float dist = getDistance(x, y, z, mc.field_71451_h, event.partialTicks);
                float fov = FiskMath.lerp(SHReflection.fovModifierHandPrevField.get(mc.field_71460_t), SHReflection.fovModifierHandField.get(mc.field_71460_t), event.partialTicks);
                // Scale grows with the square root of distance, and half of any FOV change is
                // folded in. With dist 8 and fov 1, the result is sqrt(256)/500 = 0.032; with fov
                // 1.2 it becomes 0.032 * 1.1 = 0.0352.
                float scale = MathHelper.func_76129_c(dist * 32) / 500 * (1 + (fov - 1) / 2);

                // The team's configured entry supplies the colour; with no config or no matching
                // entry, the tag is opaque white.
                int color = config.map(team::fromConfig).map(FTTeam::getGameColor).orElse(0xFFFFFFFF);
                // Compared with the maximum of the entity's own team; team is non-null here, so
                // any team other than red is compared against maxBlue.
                boolean mvp = entry.eliminations.size() == (ScoreTeam.get(entry.entity) == ScoreTeam.RED ? maxRed : maxBlue);
                // The see-through highlight applies only when the team has more than one member,
                // so an MVP alone on a team gets the label but no highlight.
                boolean highlight = mvp && team.streamMembers(mc.field_71441_e).count() > 1;
                
                float head = 4;
                
                // Half-width of the dark panel: 10 units per head plus a 0.5 margin. Three
                // eliminations give 15.5, so the panel spans -15.5..15.5 around heads centred at
                // -10, 0 and 10.
                float w = 10 * entry.eliminations.size() / 2.0F + 0.5F;
                float h = head + 1.0F;
                
                int alpha0 = 80;
                int alpha1 = 140;
                int index = 0;
                
                // Raises the tag by the head height plus 2, converted to world units by scale, so
                // the heads sit above the anchor.
                y += scale * (head + 2);
                
                if (entry.entity.func_142014_c(mc.field_71439_g))
                {
                    y += 0.3F;
                }
                
                GL11.glPushMatrix();
                GL11.glTranslated(x, y, z);
                GL11.glNormal3f(0.0F, 1.0F, 0.0F);
                GL11.glRotatef(-RenderManager.field_78727_a.field_78735_i, 0, 1, 0);
                GL11.glRotatef(RenderManager.field_78727_a.field_78732_j, 1, 0, 0);
                // Negative X and Y scale flip the tag space so that positive Y runs downward,
                // which is the direction the font drawing calls use.
                GL11.glScalef(-scale, -scale, scale);

                if (mvp)
                {
                    String s = I18n.func_135052_a("fisktag.ingame.gamemode.resurgence.mvp");
                    int width = mc.field_71466_p.func_78256_a(s);
                    
                    // The MVP label sits above the heads, offset by head height, a 4-unit gap and
                    // one line height, and centred by its measured width.
                    mc.field_71466_p.func_78261_a(s, -width / 2, -4 - (int)head - mc.field_71466_p.field_78288_b, -1);
                    
                    if (highlight)
                    {
                        // A second copy is drawn with depth testing off in half-transparent white,
                        // so the label shows through blocks. Depth testing then stays off for the
                        // panel drawn next.
                        GL11.glDisable(GL11.GL_DEPTH_TEST);
                        mc.field_71466_p.func_78261_a(s, -width / 2, -4 - (int)head - mc.field_71466_p.field_78288_b, 0x80FFFFFF);
                    }
                }
                
                // Texturing is off so the panel and band show only vertex colours.
                GL11.glDisable(GL11.GL_TEXTURE_2D);
                tessellator.func_78382_b();
                
                // When AngelicaCompat reports loaded, the band is one flat quad at alpha 80.
                // Otherwise it is two quads that fade from alpha0 at the centre to 0 at each end,
                // which relies on the smooth shading set before the loop.
                if (AngelicaCompat.isLoaded())
                {
                    tessellator.func_78384_a(0, 96);
                    // The dark panel comes first at offset 0.2, and the band uses 0.1, so the two
                    // never share a plane.
                    tessellator.func_78377_a(-w, h, 0.2F);
                    tessellator.func_78377_a(w, h, 0.2F);
                    tessellator.func_78377_a(w,  -h, 0.2F);
                    tessellator.func_78377_a(-w,  -h, 0.2F);
                    
                    // The band is wider than the panel but has a fixed half-height of 6, whatever
                    // the head size.
                    w += 6.0F;
                    h = 6.0F;
                    tessellator.func_78384_a(color, 80);
                    tessellator.func_78377_a(-w, h, 0.1F);
                    tessellator.func_78377_a(w, h, 0.1F);
                    tessellator.func_78377_a(w,  -h, 0.1F);
                    tessellator.func_78377_a(-w,  -h, 0.1F);
                }
                else
                {
                    tessellator.func_78384_a(0, 96);
                    tessellator.func_78377_a(-w, h, 0.2F);
                    tessellator.func_78377_a(w, h, 0.2F);
                    tessellator.func_78377_a(w,  -h, 0.2F);
                    tessellator.func_78377_a(-w,  -h, 0.2F);
                    
                    // The fading band extends 20 units past the panel on each side.
                    w += 20.0F;
                    h = 6.0F;
                    // Left half: alpha 0 at the outer edge, rising to alpha0 along the centre
                    // line.
                    tessellator.func_78384_a(color, 0);
                    tessellator.func_78377_a(-w, h, 0.1F);
                    tessellator.func_78384_a(color, alpha0);
                    tessellator.func_78377_a(0, h, 0.1F);
                    tessellator.func_78377_a(0,  -h, 0.1F);
                    tessellator.func_78384_a(color, 0);
                    tessellator.func_78377_a(-w,  -h, 0.1F);
    
                    // The right half mirrors the left, back to alpha 0 at the right edge.
                    tessellator.func_78384_a(color, alpha0);
                    tessellator.func_78377_a(0, h, 0.1F);
                    tessellator.func_78384_a(color, 0);
                    tessellator.func_78377_a(w,  h, 0.1F);
                    tessellator.func_78377_a(w,  -h, 0.1F);
                    tessellator.func_78384_a(color, alpha0);
                    tessellator.func_78377_a(0,  -h, 0.1F);
                }
                
                tessellator.func_78381_a();
                GL11.glEnable(GL11.GL_TEXTURE_2D);
                
                // One head per elimination, laid out left to right in the collection's iteration
                // order.
                for (EliminationMap.Elimination elim : entry.eliminations)
                {
                    GL11.glPushMatrix();
                    // Centres the row: slot i sits at 10 * (i - (n - 1) / 2). For n = 3 that gives
                    // -10, 0 and 10; for n = 2 it gives -5 and 5.
                    GL11.glTranslatef(10 * (index - (entry.eliminations.size() - 1) / 2.0F), 0, 0);
                    // Depth testing goes off here and comes back on only for players that resolve
                    // to AbstractClientPlayer.
                    GL11.glDisable(GL11.GL_DEPTH_TEST);
                    
                    // The player is looked up in the current world; any other result draws nothing
                    // in that slot, but the slot still advances index and keeps its spacing.
                    EntityPlayer player = elim.get(mc.field_71441_e);
                    
                    if (player instanceof AbstractClientPlayer)
                    {
                        // Pixel coordinates below are multiplied by these steps, so the face quad
                        // samples 8..16 by 8..16 and the larger overlay quad samples 40..48 by
                        // 8..16.
                        float texW = 0.015625f;
                        float texH = 0.03125f;
                        mc.func_110434_K().func_110577_a(((AbstractClientPlayer)player).func_110306_p());
                        
                        // Reset because the previous slot left head scaled by 1.125.
                        head = 4;
                        
                        // Highlight pass: grey at alpha1 with depth testing still off, so the head
                        // shows through walls; the normal pass after it draws with depth testing
                        // on.
                        if (highlight)
                        {
                            tessellator.func_78382_b();
                            tessellator.func_78384_a(0xCCCCCC, alpha1);
                            tessellator.func_78374_a(-head, head, 0, 8 * texW, 16 * texH);
                            tessellator.func_78374_a(head, head, 0, 16 * texW, 16 * texH);
                            tessellator.func_78374_a(head,  -head, 0, 16 * texW, 8 * texH);
                            tessellator.func_78374_a(-head,  -head, 0, 8 * texW, 8 * texH);
                            
                            // The overlay quad is 1.125 times the face size and sits 0.1 off its
                            // plane.
                            head *= 1.125F;
                            tessellator.func_78374_a(-head, head, -0.1F, 40 * texW, 16 * texH);
                            tessellator.func_78374_a(head, head, -0.1F, 48 * texW, 16 * texH);
                            tessellator.func_78374_a(head,  -head, -0.1F, 48 * texW, 8 * texH);
                            tessellator.func_78374_a(-head,  -head, -0.1F, 40 * texW, 8 * texH);
                            tessellator.func_78381_a();
                        }
                        
                        GL11.glEnable(GL11.GL_DEPTH_TEST);
                        
                        head = 4;
                        tessellator.func_78382_b();
                        // Normal pass in white at alpha 200, this time depth-tested.
                        tessellator.func_78384_a(0xFFFFFFFF, 200);
                        tessellator.func_78374_a(-head, head, 0, 8 * texW, 16 * texH);
                        tessellator.func_78374_a(head, head, 0, 16 * texW, 16 * texH);
                        tessellator.func_78374_a(head,  -head, 0, 16 * texW, 8 * texH);
                        tessellator.func_78374_a(-head,  -head, 0, 8 * texW, 8 * texH);
                        
                        head *= 1.125F;
                        tessellator.func_78374_a(-head, head, -0.1F, 40 * texW, 16 * texH);
                        tessellator.func_78374_a(head, head, -0.1F, 48 * texW, 16 * texH);
                        tessellator.func_78374_a(head,  -head, -0.1F, 48 * texW, 8 * texH);
                        tessellator.func_78374_a(-head,  -head, -0.1F, 40 * texW, 8 * texH);
                        tessellator.func_78381_a();
                    }
                    
                    GL11.glPopMatrix();
                    index++;
                }
                
                // Resets the current GL colour before this tag's matrix is popped.
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                GL11.glPopMatrix();
            }
        }
        
        // Restores the state changed before the loop, and re-enables the depth testing and
        // texturing that tag drawing may have left off.
        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glPopMatrix();
        RenderHelper.func_74518_a();
        
        mc.field_71460_t.func_78483_a(event.partialTicks);
    }
    
    /**
     * Straight-line distance from the point to the viewer's position raised by func_70047_e, both
     * interpolated with partialTicks. The differences are taken in double and only then narrowed
     * to float.
     */
    private float getDistance(double x, double y, double z, Entity viewer, float partialTicks)
    {
        float dx = (float) (x - FiskMath.lerp(viewer.field_70169_q, viewer.field_70165_t, partialTicks));
        float dy = (float) (y - FiskMath.lerp(viewer.field_70167_r, viewer.field_70163_u, partialTicks) - viewer.func_70047_e());
        float dz = (float) (z - FiskMath.lerp(viewer.field_70166_s, viewer.field_70161_v, partialTicks));
        
        return MathHelper.func_76129_c(dx * dx + dy * dy + dz * dz);
    }
    
    /**
     * Pairs a living entity with its eliminations for a single frame; the list is rebuilt on every
     * render call.
     */
    private static class PlayerEntry
    {
        private final EntityLivingBase entity;
        private final Collection<EliminationMap.Elimination> eliminations;
        
        public PlayerEntry(EntityLivingBase entity, Collection<EliminationMap.Elimination> eliminations)
        {
            this.entity = entity;
            this.eliminations = eliminations;
        }
        
        public static List<PlayerEntry> list(World world, FiskTagMatch match)
        {
            // Scans every entity in field_72996_f, keeps the living ones, looks up each one's
            // eliminations in the match and keeps entries with at least one. size() is called on
            // the lookup result directly, so it must never be null.
            return (List)world.field_72996_f.stream().filter(entity -> entity instanceof EntityLivingBase).map(entity -> new PlayerEntry((EntityLivingBase)entity, match.getEliminations().get(entity))).filter(entry -> ((PlayerEntry)entry).eliminations.size() > 0).collect(Collectors.toList());
        }
    }
}
