/*
 * Records where an objective marker sits inside a map's schematic and what kind it is, and turns
 * that local position into a world control point. ObjectiveType names the three kinds and supplies
 * the lowercase keys used for localisation, JSON and NBT lookups.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.schematic.Schematic;
import com.selvivo.heroes.util.FiskServerUtils;

import java.util.Locale;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.StatCollector;

public class ObjectiveLocation
{
    public final FTMap map;
    public final ObjectiveType type;
    public final int x, y, z;

    public ObjectiveLocation(FTMap map, ObjectiveType type, int x, int y, int z)
    {
        this.map = map;
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public ObjectiveLocation(FTMap map, NBTTagCompound nbt)
    {
        // The type is stored as its ordinal in a byte and read back through fromOrdinal().
        type = ObjectiveType.fromOrdinal(nbt.func_74771_c("Type"));
        x = nbt.func_74762_e("x");
        y = nbt.func_74762_e("y");
        z = nbt.func_74762_e("z");

        this.map = map;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74774_a("Type", (byte) type.ordinal());
        nbt.func_74768_a("x", x);
        nbt.func_74768_a("y", y);
        nbt.func_74768_a("z", z);

        return nbt;
    }

    /**
     * Offsets the given origin by this marker's local position, shifting x and z by half the
     * schematic size with integer division so the schematic is centred on the origin. With origin
     * x 100, width 5 and local x 0, the point lands at x 98. The copy keeps the caller's
     * coordinates unchanged.
     */
    public ControlPoint makeControlPoint(ChunkCoordinates coords, Schematic s, int index)
    {
        coords = new ChunkCoordinates(coords);
        coords.field_71574_a += x - s.width / 2;
        coords.field_71572_b += y;
        coords.field_71573_c += z - s.length / 2;
        return new ControlPoint(coords, type, map.getControlPointInfo(type), index);
    }

    public enum ObjectiveType
    {
        NEUTRAL(0), RED(FiskTag.M_RED), BLUE(FiskTag.M_BLUE);

        public final int metadata;
        public final String key;

        private ObjectiveType(int metadata)
        {
            this.metadata = metadata;
            // Gives neutral, red and blue, matching the strings fromKey() accepts.
            key = name().toLowerCase(Locale.ROOT);
        }

        public String getLocalizedName()
        {
            return StatCollector.func_74838_a("gui.ingame.controlPoint." + key);
        }

        public String getLocalizedIcon()
        {
            return StatCollector.func_74838_a("gui.ingame.controlPoint." + key + ".icon");
        }

        public ObjectiveType cycle()
        {
            return FiskServerUtils.get(values(), ordinal() + 1);
        }

        /**
         * Returns null for any string other than the three lowercase keys.
         */
        public static ObjectiveType fromKey(String key)
        {
            switch (key)
            {
            case "red":
                return RED;
            case "blue":
                return BLUE;
            case "neutral":
                return NEUTRAL;
            default:
                return null;
            }
        }

        public static ObjectiveType fromOrdinal(int ordinal)
        {
            return FiskServerUtils.get(values(), ordinal);
        }
    }
}
