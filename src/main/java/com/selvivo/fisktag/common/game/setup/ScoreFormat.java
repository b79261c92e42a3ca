/*
 * Defines how a team score is drawn and measured on the client. of wraps a score-to-text function
 * in DefaultScoreFormat. That class renders the text in bold and measures its width with the same
 * bold prefix, so draw and getWidth always agree.
 */
package com.selvivo.fisktag.common.game.setup;

import com.selvivo.fisktag.common.game.match.FiskTagMatch;

import java.util.function.IntFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.util.EnumChatFormatting;

public interface ScoreFormat
{
    void draw(FiskTagMatch match, ScoreTeam team, int score, int color, boolean rightToLeft);

    int getWidth(int score);
    
    static ScoreFormat of(IntFunction<String> format)
    {
        return new DefaultScoreFormat(format);
    }
    
    class DefaultScoreFormat implements ScoreFormat
    {
        private final IntFunction<String> format;
        
        public DefaultScoreFormat(IntFunction<String> format)
        {
            this.format = format;
        }

        @Override
        public void draw(FiskTagMatch match, ScoreTeam team, int score, int color, boolean rightToLeft)
        {
            // Text is drawn at 0,0 and match, team and rightToLeft are not consulted here, so
            // positioning is left to the caller.
            Minecraft.func_71410_x().field_71466_p.func_78261_a(EnumChatFormatting.BOLD + format.apply(score), 0, 0, color);
        }

        @Override
        public int getWidth(int score)
        {
            return Minecraft.func_71410_x().field_71466_p.func_78256_a(EnumChatFormatting.BOLD + format.apply(score));
        }
    }
}
