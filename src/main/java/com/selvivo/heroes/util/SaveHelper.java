/*
 * Converts data var values between objects and two stored forms, network bytes and NBT tags, for
 * booleans, the six boxed number types and strings. toBytes and fromBytes pair up: the writer
 * picks the encoding from the value's runtime class, and the reader must be given that same class,
 * in the same order, because the bytes hold no type marker. writeToNBT and readFromNBT pair up the
 * same way, except that a boolean is stored as a byte and numbers are read back through the
 * primitive tag accessors whatever number tag stored them.
 */
package com.selvivo.heroes.util;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagByte;
import net.minecraft.nbt.NBTTagDouble;
import net.minecraft.nbt.NBTTagFloat;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.nbt.NBTTagLong;
import net.minecraft.nbt.NBTTagShort;
import net.minecraft.nbt.NBTTagString;

/**
 * Writes and reads the values of data vars: booleans, numbers and strings. The bytes carry no type,
 * so the reader must know the type of what it reads.
 */
public class SaveHelper
{
    public static void toBytes(ByteBuf buf, Object value)
    {
        // Chosen by runtime class; a value of any other class, and null, reach the throw at the
        // end.
        if (value instanceof Boolean)
        {
            buf.writeBoolean((Boolean) value);
        }
        else if (value instanceof Byte)
        {
            buf.writeByte((Byte) value);
        }
        else if (value instanceof Short)
        {
            buf.writeShort((Short) value);
        }
        else if (value instanceof Integer)
        {
            buf.writeInt((Integer) value);
        }
        else if (value instanceof Long)
        {
            buf.writeLong((Long) value);
        }
        else if (value instanceof Float)
        {
            buf.writeFloat((Float) value);
        }
        else if (value instanceof Double)
        {
            buf.writeDouble((Double) value);
        }
        else if (value instanceof String)
        {
            // ByteBufUtils writes the string with a length prefix, so readUTF8String knows where
            // it ends.
            ByteBufUtils.writeUTF8String(buf, (String) value);
        }
        else
        {
            throw new IllegalArgumentException("Can't write " + value + " as bytes");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromBytes(ByteBuf buf, Class<T> type)
    {
        Object value;

        // Compared by identity with the boxed classes, so a primitive class token such as
        // boolean.class matches nothing and reaches the throw.
        if (type == Boolean.class)
        {
            value = buf.readBoolean();
        }
        else if (type == Byte.class)
        {
            value = buf.readByte();
        }
        else if (type == Short.class)
        {
            value = buf.readShort();
        }
        else if (type == Integer.class)
        {
            value = buf.readInt();
        }
        else if (type == Long.class)
        {
            value = buf.readLong();
        }
        else if (type == Float.class)
        {
            value = buf.readFloat();
        }
        else if (type == Double.class)
        {
            value = buf.readDouble();
        }
        else if (type == String.class)
        {
            value = ByteBufUtils.readUTF8String(buf);
        }
        else
        {
            throw new IllegalArgumentException("Can't read " + type.getName() + " from bytes");
        }

        // The unchecked cast holds because each branch stores a value of exactly the requested
        // type.
        return (T) value;
    }

    /**
     * Returns null for a value that has no tag form; it is then not saved.
     */
    public static NBTBase writeToNBT(Object value)
    {
        if (value instanceof Boolean)
        {
            // Stored as 1 or 0; readFromNBT reads any nonzero value back as true.
            return new NBTTagByte((byte) ((Boolean) value ? 1 : 0));
        }
        else if (value instanceof Byte)
        {
            return new NBTTagByte((Byte) value);
        }
        else if (value instanceof Short)
        {
            return new NBTTagShort((Short) value);
        }
        else if (value instanceof Integer)
        {
            return new NBTTagInt((Integer) value);
        }
        else if (value instanceof Long)
        {
            return new NBTTagLong((Long) value);
        }
        else if (value instanceof Float)
        {
            return new NBTTagFloat((Float) value);
        }
        else if (value instanceof Double)
        {
            return new NBTTagDouble((Double) value);
        }
        else if (value instanceof String)
        {
            return new NBTTagString((String) value);
        }
        // Null also comes back for a null value; the caller then leaves the value out of the save.
        return null;
    }

    /**
     * Numbers are read whatever number tag holds them.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readFromNBT(NBTBase tag, Class<T> type)
    {
        if (type == String.class)
        {
            // The tag must be a string tag here, or the cast throws ClassCastException.
            return (T) ((NBTTagString) tag).func_150285_a_();
        }

        // This cast runs before the type is checked, so for any type other than String a
        // non-number tag throws ClassCastException, even for a type that would otherwise reach the
        // IllegalArgumentException below.
        NBTBase.NBTPrimitive number = (NBTBase.NBTPrimitive) tag;
        Object value;

        if (type == Boolean.class)
        {
            // Read through the same accessor as Byte and true for any nonzero result, which
            // matches the 1 or 0 that writeToNBT stores.
            value = number.func_150290_f() != 0;
        }
        else if (type == Byte.class)
        {
            value = number.func_150290_f();
        }
        else if (type == Short.class)
        {
            value = number.func_150289_e();
        }
        else if (type == Integer.class)
        {
            value = number.func_150287_d();
        }
        else if (type == Long.class)
        {
            value = number.func_150291_c();
        }
        else if (type == Float.class)
        {
            value = number.func_150288_h();
        }
        else if (type == Double.class)
        {
            value = number.func_150286_g();
        }
        else
        {
            // Strings were handled before the cast above, so only other classes end up here.
            throw new IllegalArgumentException("Can't read " + type.getName() + " from a tag");
        }

        return (T) value;
    }
}
