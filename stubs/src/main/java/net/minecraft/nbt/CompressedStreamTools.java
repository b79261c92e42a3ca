/* Stand-in for the engine's NBT (named binary tag) type: the engine can't be had here. Real data and binary format. */
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressedStreamTools
{
    public static NBTTagCompound func_74796_a(InputStream input) throws IOException
    {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(input))))
        {
            return func_74794_a(in);
        }
    }

    public static void func_74799_a(NBTTagCompound nbt, OutputStream output) throws IOException
    {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(output))))
        {
            func_74800_a(nbt, out);
        }
    }

    public static NBTTagCompound func_74794_a(DataInput in) throws IOException
    {
        byte id = in.readByte();

        if (id != 10)
        {
            throw new IOException("Root tag must be a named compound tag");
        }

        in.readUTF();
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.read(in, 0);
        return nbt;
    }

    public static void func_74800_a(NBTTagCompound nbt, DataOutput out) throws IOException
    {
        out.writeByte(nbt.func_74732_a());
        out.writeUTF("");
        nbt.write(out);
    }
}
