package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;

import io.netty.buffer.ByteBuf;

import java.util.function.Function;

/**
 * The kinds of sound targets and how each is read back from the network. The ordinal is packed
 * into four bits of the flags byte, so at most sixteen kinds fit and their order is part of the
 * wire format.
 */
public enum DispatchTargetFormat
{
    /**
     * The ordinal goes over the network, so new kinds go at the end and the existing order must
     * not change; at most sixteen kinds fit.
     */
    FISKTAG(FiskTagConfig::fromBytes),
    WEAPON(FiskTagWeapon::fromBytes);

    private final Function<ByteBuf, IDispatchTarget> func;

    private DispatchTargetFormat(Function<ByteBuf, IDispatchTarget> function)
    {
        func = function;
    }

    public IDispatchTarget fromBytes(ByteBuf buf)
    {
        // Reads what the matching target's dispatchToBytes wrote, so the buffer must be positioned
        // at those bytes.
        return func.apply(buf);
    }
}
