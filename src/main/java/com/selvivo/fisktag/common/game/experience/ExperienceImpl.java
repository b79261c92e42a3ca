/*
 * In-memory Experience holding level, total and a dirty flag. The setters raise the flag only when
 * a value actually changes, and markDirty is the only way to clear it. The level is clamped to
 * MAX_LEVEL both when it is written and when it is read.
 */
package com.selvivo.fisktag.common.game.experience;

public class ExperienceImpl implements Experience
{
    private int level;
    private int total;
    private boolean isDirty;
    
    @Override
    public int getTotal()
    {
        return total;
    }
    
    @Override
    public int getLevel()
    {
        return Math.min(level, MAX_LEVEL);
    }
    
    @Override
    public void setTotal(int total)
    {
        if (this.total != total)
        {
            this.total = total;
            isDirty = true;
        }
    }
    
    @Override
    public void setLevel(int level)
    {
        if (level > MAX_LEVEL)
        {
            level = MAX_LEVEL;
        }
        
        if (this.level != level)
        {
            this.level = level;
            isDirty = true;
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
