/*
 * Experience stored in two scoreboard objectives for one entity, so changes made to those scores
 * elsewhere are picked up here. update compares the current scores with the last values it saw,
 * and on any change normalizes them. An XP score above the bar cap is re-added from zero so it
 * rolls into levels, a negative one is taken off through lower levels, and at MAX_LEVEL the XP is
 * forced to 0. The setters write only when the entity's world field_72995_K flag is false, and
 * they record the written value as the last seen.
 */
package com.selvivo.fisktag.common.game.experience;

import com.selvivo.fisktag.common.game.setup.FTScoreObjective;

import net.minecraft.entity.Entity;
import net.minecraft.scoreboard.Score;

public class ScoreboardExperience implements Experience
{
    private final Entity entity;
    private boolean isDirty;
    private int lastTotal;
    private int lastLevel;
    
    public ScoreboardExperience(Entity entity)
    {
        this.entity = entity;
    }
    
    public void update()
    {
        int total = getTotal();
        int level = getLevel();
        
        if (total != lastTotal || level != lastLevel)
        {
            // E.g. level 0 with an XP score of 2500, above the cap of 2000: setting 0 then adding
            // 2500 leaves level 1 with 500.
            if (total > Experience.xpBarCap(level))
            {
                setTotal(0);
                add(total);
                total = 0;
            }
            
            // E.g. level 2 with -300: removing 300 from 0 steps to level 1 at 2049, then leaves
            // 1750.
            if (total < 0)
            {
                setTotal(0);
                remove(-total);
                total = 0;
            }
            
            // getLevel caps at MAX_LEVEL, so this only matches the cap itself.
            if (level >= MAX_LEVEL)
            {
                total = 0;
                setTotal(0);
            }
            
            // Any change flags dirty, even one that needed no normalizing.
            isDirty = true;
        }
        
        lastLevel = level;
        lastTotal = total;
    }
    
    @Override
    public int getTotal()
    {
        return FTScoreObjective.XP.getScore(entity).func_96652_c();
    }

    @Override
    public int getLevel()
    {
        return Math.min(FTScoreObjective.LEVELS.getScore(entity).func_96652_c(), MAX_LEVEL);
    }
    
    /**
     * Writes and flags dirty only when the value differs, so repeated equal writes leave the flag
     * alone.
     */
    private void set(Score score, int value)
    {
        if (score.func_96652_c() != value)
        {
            score.func_96647_c(value);
            isDirty = true;
        }
    }

    @Override
    public void setTotal(int total)
    {
        if (!entity.field_70170_p.field_72995_K)
        {
            // Positive XP is not kept at the cap; the bar stays empty.
            if (total > 0 && getLevel() >= MAX_LEVEL)
            {
                total = 0;
            }
            
            Score score = FTScoreObjective.XP.getScore(entity);
            lastTotal = total;
            set(score, total);
        }
    }

    @Override
    public void setLevel(int level)
    {
        // When the flag is true, the write is skipped entirely, while the getters still read the
        // scores.
        if (!entity.field_70170_p.field_72995_K)
        {
            if (level > MAX_LEVEL)
            {
                // Clamping a level above the cap also clears the XP.
                level = MAX_LEVEL;
                setTotal(0);
            }
            
            Score score = FTScoreObjective.LEVELS.getScore(entity);
            lastLevel = level;
            set(score, level);
        }
    }
    
    @Override
    public boolean isDirty()
    {
        return isDirty;
    }

    @Override
    public void markDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }
}
