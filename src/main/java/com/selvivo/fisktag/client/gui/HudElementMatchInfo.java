/*
 * Draws a match panel at the top center of the screen during the hotbar pass, showing the gamemode
 * name with its win condition, the remaining time and, in team modes, both team scores. updateTick
 * runs a warning countdown from the match timer and plays tick sounds. preRender reads the same
 * warningTime field to make the time flash. Both methods look up the current match from the
 * session on every call: without one, preRender draws nothing and updateTick resets the warning.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreFormat;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.client.hud.HudElement;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StringUtils;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.lwjgl.opengl.GL11;

public class HudElementMatchInfo extends HudElement
{
    /**
     * Ticks left in the current warning; 0 means no warning is running.
     */
    private int warningTime;

    public HudElementMatchInfo(Minecraft mc)
    {
        super(mc);
    }

    @Override
    public boolean preRender(ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        if (type != ElementType.HOTBAR)
        {
            return true;
        }

        FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);

        if (match == null)
        {
            return true;
        }

        Tessellator tessellator = Tessellator.field_78398_a;
        Gamemode gamemode = match.getGamemode();
        int timer = match.getTimeRemaining();

        int x = width / 2;
        int y = 8;
        // Alternates every 10 ticks while a warning runs: warningTime 55 gives 15 and flashes, 45
        // gives 5 and does not.
        boolean flashing = warningTime % 20 >= 10;

        final String bold = EnumChatFormatting.BOLD.toString();
        final String reset = EnumChatFormatting.RESET.toString();

        String timeText = EnumChatFormatting.YELLOW + I18n.func_135052_a("gui.ingame.time", (flashing ? EnumChatFormatting.DARK_RED : reset) + bold + StringUtils.func_76337_a(timer));
        String winText = gamemode.winCondition.getLocalizedName();
        String header = bold + gamemode.getLocalizedName() + reset + ": " + winText;

        ScoreFormat format = gamemode.winCondition.scoreFormat();

        final int pad = 16;
        // Width of the widest row: either the time line plus both score widths and padding, or the
        // header.
        int panelHalf = Math.max(mc.field_71466_p.func_78256_a(timeText) + pad * 2 + format.getWidth(match.getRedScore()) + format.getWidth(match.getBlueScore()), mc.field_71466_p.func_78256_a(header));
        int panelHeight = mc.field_71466_p.field_78288_b * 2 + 8;
        final int alpha = 96;
        // Turned into the panel's half-width: a content width of 100 gives 58 plus 30, so 88.
        panelHalf = (panelHalf + 16) / 2 + 30;

        setupAlpha();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glShadeModel(GL11.GL_SMOOTH);

        // Two quads share the center column at alpha 96 and fade to 0 at the outer edges, so the
        // panel darkens toward the middle.
        tessellator.func_78382_b();
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x - panelHalf, y + panelHeight, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, alpha);
        tessellator.func_78377_a(x, y + panelHeight, field_73735_i);
        tessellator.func_78377_a(x, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x - panelHalf, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, alpha);
        tessellator.func_78377_a(x, y + panelHeight, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, 0);
        tessellator.func_78377_a(x + panelHalf, y + panelHeight, field_73735_i);
        tessellator.func_78377_a(x + panelHalf, y, field_73735_i);
        tessellator.func_78370_a(0, 0, 0, alpha);
        tessellator.func_78377_a(x, y, field_73735_i);
        tessellator.func_78381_a();

        GL11.glShadeModel(GL11.GL_FLAT);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        finishAlpha();

        func_73732_a(mc.field_71466_p, header, x, y + 4, -1);
        // Moves down to the second row for the time line.
        y += mc.field_71466_p.field_78288_b + 2;

        func_73732_a(mc.field_71466_p, timeText, x, y + 4, -1);

        if (match.getGamemode().isTeamBased())
        {
            Optional<FiskTagConfig> config = FTMapData.get(mc.field_71441_e).config();
            // panelHalf is reused as the time text's width so that the scores sit just outside it.
            panelHalf = mc.field_71466_p.func_78256_a(timeText);

            GL11.glPushMatrix();
            // Red is shifted left by its own width so it ends pad pixels left of the time text,
            // while blue starts pad pixels to its right.
            GL11.glTranslatef(x - panelHalf / 2 - pad - format.getWidth(match.getRedScore()), y + 4, 0);
            format.draw(match, ScoreTeam.RED, match.getRedScore(), config.map(ScoreTeam.RED::fromConfig).map(FTTeam::getUIColor).orElse(-1), true);
            GL11.glPopMatrix();

            GL11.glPushMatrix();
            GL11.glTranslatef(x + panelHalf / 2 + pad, y + 4, 0);
            format.draw(match, ScoreTeam.BLUE, match.getBlueScore(), config.map(ScoreTeam.BLUE::fromConfig).map(FTTeam::getUIColor).orElse(-1), false);
            GL11.glPopMatrix();
        }
        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T())
        {
            // The counter drops before the new timer is read, so a warning started this tick plays
            // its first sound at once.
            boolean warning = warningTime > 0;

            if (warning)
            {
                warningTime--;
            }

            FiskTagMatch match = FiskTagSession.get(mc.field_71441_e).map(FiskTagSession::getMatch).orElse(null);

            if (match == null)
            {
                warningTime = 0;
                return;
            }

            int timer = match.getTimeRemaining();

            if (warningTime == 0)
            {
                // A timer in (1140, 1200] starts a 60-tick warning with a snare on every tenth
                // tick, at 60, 50, 40, 30, 20 and 10, six in all.
                if (timer > 1140 && timer <= 1200)
                {
                    warningTime = 60;
                }
                else if (timer <= 200)
                {
                    // At 200 or below, the warning length is taken from the timer itself.
                    warningTime = timer;
                }
            }

            if (warningTime > 0)
            {
                if (timer <= 200)
                {
                    if (warningTime % 20 == 0)
                    {
                        // Pitch climbs from 0.5 at a timer of 200 to 0.9 at 0; at 100 it is 0.5 +
                        // 0.354 × 0.4, about 0.64.
                        mc.field_71439_g.func_85030_a("note.hat", 1.0F, 0.5F + (float) Math.pow((200 - timer) / 200F, 1.5D) * 0.4F);
                    }
                }
                else if (warningTime % 10 == 0)
                {
                    mc.field_71439_g.func_85030_a("note.snare", 1.0F, 1.0F);
                }
            }
        }
    }
}
