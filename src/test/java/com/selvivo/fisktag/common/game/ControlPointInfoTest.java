/*
 * Tests ControlPointInfo's name, range, height and edge count across NBT, ByteBuf and JSON. Values
 * that are missing fall back to FiskTag's capture defaults.
 */
package com.selvivo.fisktag.common.game;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FiskTag;
import com.google.gson.stream.JsonReader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.StringReader;

import net.minecraft.nbt.NBTTagCompound;
import org.junit.Test;

public class ControlPointInfoTest
{
    /**
     * Range and height are compared with a delta of zero, so the floats must round-trip exactly.
     */
    static void assertInfo(String name, float range, float height, int edges, ControlPointInfo info)
    {
        assertEquals(name, info.getUnlocalizedName());
        assertEquals(range, info.getRange(), 0);
        assertEquals(height, info.getHeight(), 0);
        assertEquals(edges, info.getEdges());
    }

    @Test
    public void travelsThroughNBTAndBytes()
    {
        ControlPointInfo info = new ControlPointInfo("fisktag.point.a", 2.5F, 3, 4);
        assertInfo("fisktag.point.a", 2.5F, 3, 4, new ControlPointInfo(info.writeToNBT(new NBTTagCompound())));

        ByteBuf buf = Unpooled.buffer();
        info.toBytes(buf);
        ControlPointInfo.EMPTY.toBytes(buf);
        assertInfo("fisktag.point.a", 2.5F, 3, 4, new ControlPointInfo(buf));
        assertInfo(null, FiskTag.CAPTURE_RANGE, FiskTag.CAPTURE_HEIGHT, FiskTag.CONTROL_POINT_EDGES, new ControlPointInfo(buf));
        assertEquals(0, buf.readableBytes());

        NBTTagCompound partial = new NBTTagCompound();
        // Only Range is stored, so the name reads as null and height and edges use the defaults.
        partial.func_74776_a("Range", 6);
        assertInfo(null, 6, FiskTag.CAPTURE_HEIGHT, FiskTag.CONTROL_POINT_EDGES, new ControlPointInfo(partial));
    }

    @Test
    public void readsJsonAndSkipsAnythingElse() throws Exception
    {
        // An edges value of 6.8 gives 6, a numeric name gives null, and the unknown "extra" object
        // is skipped. The string "point" gives null and is consumed, so the reader then reaches 1.
        JsonReader in = new JsonReader(new StringReader("[{\"edges\": 6.8, \"name\": 3, \"range\": 4, \"extra\": {}}, \"point\", 1]"));
        in.beginArray();

        assertInfo(null, 4, FiskTag.CAPTURE_HEIGHT, 6, ControlPointInfo.read(in));
        assertNull(ControlPointInfo.read(in));
        assertEquals(1, in.nextInt());
    }
}
