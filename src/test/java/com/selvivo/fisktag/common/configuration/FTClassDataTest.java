/*
 * Tests for FTClassData, which keeps a chosen class index and a separate alt index for each class.
 * The tests cover growth when setting classes, reads that fall out of range, copying, and round
 * trips through a ByteBuf and NBT.
 */
package com.selvivo.fisktag.common.configuration;

import static org.junit.Assert.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.nbt.NBTTagCompound;
import org.junit.Test;

public class FTClassDataTest
{
    @Test
    public void remembersAnAltPerClassAndGrowsToFit()
    {
        FTClassData data = new FTClassData();
        data.set(1, 4);
        // Setting class 3 after class 1 has to grow the alt storage to at least four slots.
        // index() and altIndex() then report the class set last, and its alt.
        data.set(3, 2);

        assertEquals(3, data.index());
        assertEquals(2, data.altIndex());
        assertEquals(4, data.altIndex(1));
        // Class 2 was never set, so it reads 0. Indices -1 and 9 are out of range and also read 0
        // instead of throwing.
        assertEquals(0, data.altIndex(2));
        assertEquals(0, data.altIndex(-1));
        assertEquals(0, data.altIndex(9));
    }

    @Test
    public void copyDoesNotShareTheAltArray()
    {
        FTClassData a = new FTClassData();
        a.set(0, 1);
        FTClassData b = new FTClassData();
        b.copyFrom(a);
        // Changing b after copyFrom must leave a's alt at 1, so copyFrom has to copy the alt array
        // and not share it.
        b.set(0, 5);

        assertEquals(1, a.altIndex(0));
        assertEquals(5, b.altIndex(0));
    }

    @Test
    public void travelsAsUnsignedBytesAndThroughNBT()
    {
        FTClassData data = new FTClassData();
        // An alt of 200 is too large for a signed byte, so reading 200 back shows the byte is read
        // unsigned.
        data.set(2, 200);

        ByteBuf buf = Unpooled.buffer();
        data.toBytes(buf);
        FTClassData read = new FTClassData();
        read.fromBytes(buf);
        assertEquals(2, read.index());
        assertEquals(200, read.altIndex());

        NBTTagCompound nbt = new NBTTagCompound();
        data.set(200, 1);
        data.writeToNBT(nbt);
        FTClassData loaded = new FTClassData();
        loaded.readFromNBT(nbt);
        assertEquals(200, loaded.index());
        assertEquals(1, loaded.altIndex());
        assertEquals(200, loaded.altIndex(2));
    }
}
