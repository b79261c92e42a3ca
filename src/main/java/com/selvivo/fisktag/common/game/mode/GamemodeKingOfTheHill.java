/*
 * Runs king-of-the-hill. On match start each neutral objective of the map becomes a control point,
 * and the match stops once either score passes FiskTag.KOTH_CONTROL_TICKS. Capture time comes from
 * the koth entry of the config. SCORE_FORMAT draws each team's score as a bold bar of square
 * segments: the empty part pulses while that team holds any control point, and the whole bar is
 * dimmed when it holds none.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ObjectiveLocation;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreFormat;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.game.setup.WinCondition;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class GamemodeKingOfTheHill extends GamemodeController
{
    public GamemodeKingOfTheHill(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public void onStartMatch(ServerFiskTagMatch match, ChunkCoordinates coords, FTMap map)
    {
        // The counter gives each control point an index from 0 upward in stream order, so three
        // neutral objectives get 0, 1 and 2; AtomicInteger lets the lambda advance it.
        AtomicInteger index = new AtomicInteger();
        map.getObjectives().stream().filter(t -> t.type == ObjectiveLocation.ObjectiveType.NEUTRAL)
                .map(t -> t.makeControlPoint(coords, map.getSchematic(), index.getAndIncrement())).forEach(match.controlPoints::add);
    }

    @Override
    public FiskTagMatch.Result onUpdateMatch(ServerFiskTagMatch match, World world, int redScore, int blueScore)
    {
        // A score equal to KOTH_CONTROL_TICKS still continues; only exceeding it on either side
        // stops the match.
        return redScore <= FiskTag.KOTH_CONTROL_TICKS && blueScore <= FiskTag.KOTH_CONTROL_TICKS ? FiskTagMatch.Result.CONTINUE : FiskTagMatch.Result.STOP;
    }

    @Override
    public int getCaptureTime(FiskTagConfig config)
    {
        return config.captureTicks.koth;
    }

    public static final ScoreFormat SCORE_FORMAT = new ScoreFormat()
    {
        // A team has control when any control point's state reports it as the capture team.
        private boolean hasControl(FiskTagMatch match, ScoreTeam team)
        {
            return match.controlPoints.stream().anyMatch(t -> t.getState().getCaptureTeam() == team);
        }

        @Override
        public void draw(FiskTagMatch match, ScoreTeam team, int score, int color, boolean rightToLeft)
        {
            Minecraft mc = Minecraft.func_71410_x();

            StringBuilder s = new StringBuilder();
            // The filled count is score divided by KOTH_CONTROL_TICKS, times
            // KOTH_CONTROL_SEGMENTS, passed through func_76141_d; for example, with 10 segments a
            // score at half the ticks gives 5.0.
            int prog = MathHelper.func_76141_d((float) score / FiskTag.KOTH_CONTROL_TICKS * FiskTag.KOTH_CONTROL_SEGMENTS);

            for (int i = 0; i < prog; i++)
            {
                s.append('\u25A0');
            }
            String filled = EnumChatFormatting.BOLD + s.toString();

            s = new StringBuilder();
            // The blank part starts at prog, so the filled and blank parts together span the bar;
            // if prog exceeds the segment count this loop appends nothing.
            for (int i = prog; i < FiskTag.KOTH_CONTROL_SEGMENTS; i++)
            {
                s.append('\u25A0');
            }
            String blank = EnumChatFormatting.BOLD + s.toString();

            int c = 0x404040;
            if (hasControl(match, team))
            {
                // The sine term runs between 0 and 1, so the blank segments swing between dark
                // grey and the team colour's shadow about once every 942 ms (2π × 150).
                c = SHRenderHelper.blend(c, SHRenderHelper.getShadowColor(color), (1F + (float) Math.sin(System.currentTimeMillis() / 150D)) / 2F);
            }
            else
            {
                // Without control, both the filled colour and the grey are dimmed with
                // getHalfShadowColor.
                color = SHRenderHelper.getHalfShadowColor(color);
                c = SHRenderHelper.getHalfShadowColor(c);
            }
            // Right-to-left draws the blank part at 0 and the filled part after the blank width,
            // which puts the filled segments on the right.
            if (rightToLeft)
            {
                mc.field_71466_p.func_78261_a(filled, mc.field_71466_p.func_78256_a(blank), 0, color);
                mc.field_71466_p.func_78261_a(blank, 0, 0, c);
            }
            else
            {
                mc.field_71466_p.func_78261_a(filled, 0, 0, color);
                mc.field_71466_p.func_78261_a(blank, mc.field_71466_p.func_78256_a(filled), 0, c);
            }
        }

        @Override
        public int getWidth(int score)
        {
            // The width is always that of the full bold bar, whatever the score, so the layout
            // does not shift as the bar fills.
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < FiskTag.KOTH_CONTROL_SEGMENTS; i++)
            {
                s.append('\u25A0');
            }
            return Minecraft.func_71410_x().field_71466_p.func_78256_a(EnumChatFormatting.BOLD + s.toString());
        }
    };
}
