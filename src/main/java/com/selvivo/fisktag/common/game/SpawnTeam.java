/*
 * Maps score teams and stored ordinals to spawn sides, using NEUTRAL for anything else.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.common.game.setup.ScoreTeam;

import javax.annotation.Nonnull;

public enum SpawnTeam
{
    RED,
    BLUE,
    NEUTRAL;

    public static final SpawnTeam[] TEAMS = { RED, BLUE };

    /**
     * NEUTRAL swaps to RED, like BLUE does.
     */
    public SpawnTeam swap()
    {
        return this == NEUTRAL || this == BLUE ? RED : BLUE;
    }

    @Nonnull
    public static SpawnTeam from(ScoreTeam team)
    {
        // Any non-null team other than ScoreTeam.RED maps to BLUE.
        return team == null ? NEUTRAL : team == ScoreTeam.RED ? RED : BLUE;
    }

    @Nonnull
    public static SpawnTeam fromOrdinal(int ordinal)
    {
        switch (ordinal)
        {
            case 0:
                return RED;
            case 1:
                return BLUE;
            default:
                return NEUTRAL;
        }
    }
}
