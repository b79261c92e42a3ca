package com.selvivo.heroes.common.damage.property;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.client.pack.json.NBTType;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.Entity;
import net.minecraft.util.DamageSource;

/**
 * An effect a damage profile adds to its hits, with a value of type T read from the profile's
 * JSON by jsonType and kept in NBT as nbtType.
 */
public abstract class DamageProperty<T>
{
    /**
     * DamageProfile.read reads the property's value with this; a null result there counts as an
     * invalid property, and the value is skipped.
     */
    public final JsonType jsonType;
    public final NBTType nbtType;

    public DamageProperty(JsonType jsonType, NBTType nbtType)
    {
        this.jsonType = jsonType;
        this.nbtType = nbtType;
    }

    /**
     * Runs after the hit; success tells whether it did damage. When hasNotify is set, buf takes
     * what the clients are to be told, and is null otherwise.
     */
    public abstract void post(Entity target, Entity attacker, T value, DamageSource source, boolean success, boolean hasNotify, ByteBuf buf);
}
