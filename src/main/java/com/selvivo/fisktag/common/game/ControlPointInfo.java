package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FiskTag;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;

/**
 * How a map's control points of one objective type look and reach: an optional name (a lang key),
 * the capture range around the point, the height of its area, and the number of edges of its
 * outline, where 4 means a square area and any other number a round one.
 */
public class ControlPointInfo
{
    /**
     * No name, and the FiskTag defaults for range, height and edges.
     */
    public static final ControlPointInfo EMPTY = new ControlPointInfo(null, FiskTag.CAPTURE_RANGE, FiskTag.CAPTURE_HEIGHT, FiskTag.CONTROL_POINT_EDGES);

    private final String unlocalizedName;
    private final float range;
    private final float height;
    private final int edges;

    public ControlPointInfo(String unlocalizedName, float range, float height, int edges)
    {
        this.unlocalizedName = unlocalizedName;
        this.range = range;
        this.height = height;
        this.edges = edges;
    }

    /**
     * Values missing from the tag keep the defaults of EMPTY.
     */
    public ControlPointInfo(NBTTagCompound nbt)
    {
        // Type 8 is a string tag. Type 99 accepts any numeric tag, so an int Range or a float
        // Edges still counts.
        unlocalizedName = nbt.func_150297_b("Name", 8) ? nbt.func_74779_i("Name") : null;
        range = nbt.func_150297_b("Range", 99) ? nbt.func_74760_g("Range") : FiskTag.CAPTURE_RANGE;
        height = nbt.func_150297_b("Height", 99) ? nbt.func_74760_g("Height") : FiskTag.CAPTURE_HEIGHT;
        edges = nbt.func_150297_b("Edges", 99) ? nbt.func_74762_e("Edges") : FiskTag.CONTROL_POINT_EDGES;
    }

    /**
     * Reads the fields in the order toBytes writes them; an empty name comes back as null.
     */
    public ControlPointInfo(ByteBuf buf)
    {
        String s = ByteBufUtils.readUTF8String(buf);

        // An empty name and no name arrive the same way.
        unlocalizedName = s.isEmpty() ? null : s;
        range = buf.readFloat();
        height = buf.readFloat();
        // Edges arrive as 0 to 255.
        edges = buf.readUnsignedByte();
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        if (unlocalizedName != null)
        {
            // The name is left out when null, so the NBT constructor reads it back as null.
            nbt.func_74778_a("Name", unlocalizedName);
        }

        nbt.func_74776_a("Range", range);
        nbt.func_74776_a("Height", height);
        nbt.func_74768_a("Edges", edges);

        return nbt;
    }

    /**
     * The edge count travels as one unsigned byte, so counts above 255 wrap.
     */
    public void toBytes(ByteBuf buf)
    {
        ByteBufUtils.writeUTF8String(buf, unlocalizedName != null ? unlocalizedName : "");
        buf.writeFloat(range);
        buf.writeFloat(height);
        // For example, 260 edges arrive as 4, which reads as a square area, and -1 arrives as 255.
        buf.writeByte(edges);
    }

    @Nullable
    public String getUnlocalizedName()
    {
        return unlocalizedName;
    }

    public String getLocalizedName()
    {
        return StatCollector.func_74838_a(unlocalizedName);
    }

    public float getRange()
    {
        return range;
    }

    public float getHeight()
    {
        return height;
    }

    public int getEdges()
    {
        return edges;
    }

    /**
     * Always consumes the value. Returns null for anything but an object; missing or mistyped
     * fields keep the defaults of EMPTY, and a fractional edge count is truncated.
     */
    @Nullable
    public static ControlPointInfo read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            // Skipping leaves the reader just past the value, so the caller can go on with the
            // next one.
            in.skipValue();
            return null;
        }

        String name = null;
        float range = FiskTag.CAPTURE_RANGE;
        float height = FiskTag.CAPTURE_HEIGHT;
        int edges = FiskTag.CONTROL_POINT_EDGES;

        in.beginObject();

        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NAME)
            {
                String prop = in.nextName();

                if (prop.equals("name") && in.peek() == JsonToken.STRING)
                {
                    name = in.nextString();
                    continue;
                }

                if (prop.equals("range") && in.peek() == JsonToken.NUMBER)
                {
                    // Narrowed to float, so digits beyond float precision are dropped.
                    range = (float) in.nextDouble();
                    continue;
                }

                if (prop.equals("height") && in.peek() == JsonToken.NUMBER)
                {
                    height = (float) in.nextDouble();
                    continue;
                }

                if (prop.equals("edges") && in.peek() == JsonToken.NUMBER)
                {
                    // The cast truncates toward zero (5.9 gives 5, -2.5 gives -2) and clamps
                    // values beyond the int range.
                    edges = (int) in.nextDouble();
                    continue;
                }
            }

            // Reached for an unknown name, or a known name whose value has the wrong type. Either
            // way the value after the name is skipped.
            in.skipValue();
        }

        in.endObject();
        return new ControlPointInfo(name, range, height, edges);
    }
}
