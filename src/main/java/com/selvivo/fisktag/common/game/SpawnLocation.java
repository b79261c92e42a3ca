/*
 * Holds one team spawn point stored relative to a map schematic, plus a facing of 0 to 3 quarter
 * turns. The point becomes world coordinates by adding the world's map origin from FTMapData and
 * subtracting half the schematic width and length. The result is used either to measure an
 * entity's distance or to teleport a server player there.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.schematic.Schematic;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;

public class SpawnLocation
{
    private final FTMap map;

    public final SpawnTeam team;
    public final ChunkCoordinates spawnpoint;
    /**
     * Quarter turns, kept to 0..3 when read from NBT; getYaw turns it into degrees.
     */
    public final int direction;

    public SpawnLocation(FTMap map, SpawnTeam team, ChunkCoordinates spawnpoint, int direction)
    {
        this.map = map;
        this.team = team;

        this.spawnpoint = spawnpoint;
        this.direction = direction;
    }

    public SpawnLocation(FTMap map, NBTTagCompound nbt)
    {
        this.map = map;
        team = SpawnTeam.fromOrdinal(nbt.func_74771_c("Team"));

        spawnpoint = new ChunkCoordinates(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
        // Only the low two bits are kept, so any stored byte yields a direction from 0 to 3.
        direction = nbt.func_74771_c("dir") & 3;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        // Saved by ordinal, which SpawnTeam.fromOrdinal reads back.
        nbt.func_74774_a("Team", (byte)team.ordinal());

        nbt.func_74768_a("x", spawnpoint.field_71574_a);
        nbt.func_74768_a("y", spawnpoint.field_71572_b);
        nbt.func_74768_a("z", spawnpoint.field_71573_c);

        nbt.func_74774_a("dir", (byte)direction);

        return nbt;
    }

    public float getYaw()
    {
        // Direction 0 gives 180, 1 gives 270, 2 gives 360 and 3 gives 450 degrees.
        return 180 + direction * 90;
    }

    public float distanceToSq(Entity entity)
    {
        FTMapData data = FTMapData.get(entity.field_70170_p);
        Schematic s = map.getSchematic();

        // Example: spawnpoint x 5, map origin x 100, schematic width 21 gives 5 + 100 - 10 = 95,
        // since the halving is integer division.
        int x = spawnpoint.field_71574_a + data.mapCoords.field_71574_a - s.width / 2;
        int y = spawnpoint.field_71572_b + data.mapCoords.field_71572_b;
        int z = spawnpoint.field_71573_c + data.mapCoords.field_71573_c - s.length / 2;

        // Measured to the block centre in x and z and to the block's bottom face in y.
        float dx = (float)(entity.field_70165_t - x - 0.5);
        float dy = (float)(entity.field_70163_u - y);
        float dz = (float)(entity.field_70161_v - z - 0.5);

        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceTo(Entity entity)
    {
        return MathHelper.func_76129_c(distanceToSq(entity));
    }

    public void setToLocation(EntityPlayerMP player)
    {
        FTMapData data = FTMapData.get(player.field_70170_p);
        Schematic s = map.getSchematic();

        int x = spawnpoint.field_71574_a + data.mapCoords.field_71574_a - s.width / 2;
        int y = spawnpoint.field_71572_b + data.mapCoords.field_71572_b;
        int z = spawnpoint.field_71573_c + data.mapCoords.field_71573_c - s.length / 2;

        // Teleports through the player's network handler to the block centre, with pitch 0.
        player.field_71135_a.func_147364_a(x + 0.5, y, z + 0.5, getYaw(), 0.0F);
    }
}
