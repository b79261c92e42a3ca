/*
 * Builds control points from the map's objectives when the match starts, and stops the match once
 * either team's score reaches the number of points.
 */
package com.selvivo.fisktag.common.game.mode;

import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.setup.WinCondition;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

public class GamemodeController extends Gamemode
{
    public GamemodeController(String name, WinCondition winCondition)
    {
        super(name, winCondition);
    }

    @Override
    public void onStartMatch(ServerFiskTagMatch match, ChunkCoordinates coords, FTMap map)
    {
        // An atomic counter is used because the lambda cannot change a local int; it numbers the
        // points 0, 1, 2 in objective order.
        AtomicInteger index = new AtomicInteger();
        map.getObjectives().stream().map(t -> t.makeControlPoint(coords, map.getSchematic(), index.getAndIncrement()))
                .forEach(match.controlPoints::add);
    }

    @Override
    public FiskTagMatch.Result onUpdateMatch(ServerFiskTagMatch match, World world, int redScore, int blueScore)
    {
        // For example, with 3 points, red reaching 3 gives STOP. A map with no objectives never
        // stops the match from here.
        return !match.controlPoints.isEmpty() && (redScore >= match.controlPoints.size() || blueScore >= match.controlPoints.size())
                ? FiskTagMatch.Result.STOP : FiskTagMatch.Result.CONTINUE;
    }

    @Override
    public int getCaptureTime(FiskTagConfig config)
    {
        return config.captureTicks.controller;
    }
}
