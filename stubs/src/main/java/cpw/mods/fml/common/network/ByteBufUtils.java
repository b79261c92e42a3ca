/* Stand-in for the loader's buffer helpers: the loader can't be had here. Varints (7 bits a byte), UTF-8 strings with a varint length, NBT compounds as compressed bytes. */
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTTagCompound;

public class ByteBufUtils
{
    /** How many bytes the varint takes, 1 to 5. */
    public static int varIntByteCount(int toCount)
    {
        return (toCount & 0xFFFFFF80) == 0 ? 1 : (toCount & 0xFFFFC000) == 0 ? 2 : (toCount & 0xFFE00000) == 0 ? 3 : (toCount & 0xF0000000) == 0 ? 4 : 5;
    }

    /** Reads a varint of at most maxSize bytes (1 to 5). */
    public static int readVarInt(ByteBuf buf, int maxSize)
    {
        if (maxSize < 1 || maxSize > 5)
        {
            throw new IllegalArgumentException("Varint length is between 1 and 5, not " + maxSize);
        }

        int i = 0;
        int j = 0;
        byte b;

        do
        {
            b = buf.readByte();
            i |= (b & 127) << j++ * 7;

            if (j > maxSize)
            {
                throw new RuntimeException("VarInt too big");
            }
        }
        while ((b & 128) == 128);

        return i;
    }

    /** Writes a varint that must fit in maxSize bytes (1 to 5). */
    public static void writeVarInt(ByteBuf to, int toWrite, int maxSize)
    {
        if (varIntByteCount(toWrite) > maxSize)
        {
            throw new IllegalArgumentException("Integer is too big for " + maxSize + " bytes");
        }

        while ((toWrite & -128) != 0)
        {
            to.writeByte(toWrite & 127 | 128);
            toWrite >>>= 7;
        }

        to.writeByte(toWrite);
    }

    public static String readUTF8String(ByteBuf from)
    {
        int len = readVarInt(from, 2);
        String s = from.toString(from.readerIndex(), len, StandardCharsets.UTF_8);
        from.readerIndex(from.readerIndex() + len);
        return s;
    }

    /** The byte length goes first as a varint of up to 2 bytes, so a string holds at most 32767 bytes. */
    public static void writeUTF8String(ByteBuf to, String string)
    {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        writeVarInt(to, bytes.length, 2);
        to.writeBytes(bytes);
    }

    /** A compound written by writeTag, or null. */
    public static NBTTagCompound readTag(ByteBuf from)
    {
        short len = from.readShort();

        if (len < 0)
        {
            return null;
        }

        try
        {
            return CompressedStreamTools.func_74796_a(new ByteBufInputStream(from.readSlice(len)));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The compressed length as a short (-1 for null), then the compressed compound. */
    public static void writeTag(ByteBuf to, NBTTagCompound tag)
    {
        if (tag == null)
        {
            to.writeShort(-1);
            return;
        }

        int lengthIndex = to.writerIndex();
        to.writeShort(0);

        try (ByteBufOutputStream out = new ByteBufOutputStream(to))
        {
            CompressedStreamTools.func_74799_a(tag, out);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }

        to.setShort(lengthIndex, to.writerIndex() - lengthIndex - 2);
    }
}
