/*
 * Serializes a player's synced state for subclasses to send. The player constructor takes a
 * snapshot of the player's data. toBytes writes the fields in a fixed order and fromBytes reads
 * them back in that same order, so a field added or moved must change both methods alike.
 * Subclasses supply receive and decide what to do with the decoded state.
 */
package com.selvivo.heroes.common.network;

import com.selvivo.heroes.common.data.SHEntityData;
import com.selvivo.heroes.common.data.SHPlayerData;
import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.data.var.DataSyncer;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.util.TemperatureHelper;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Base for messages that carry a player's whole state of this mod: data vars, arrows, vanity
 * items, worn suit, status effects and temperature.
 */
public abstract class MessageSyncBase<T extends MessageSyncBase<T>> extends AbstractMessage<T>
{
    protected DataContainer dataContainer;
    protected NBTTagCompound arrowCollection;
    protected NBTTagCompound vanityCollection;
    protected HeroIteration wornSuit;
    protected List<String> activeEffects;
    protected float temperature;

    public MessageSyncBase()
    {
    }

    public MessageSyncBase(EntityPlayer player)
    {
        SHPlayerData data = SHPlayerData.getData(player);

        // The container, both tag compounds and the suit are kept by reference, not copied, so
        // anything changed in them before the message is written goes out with it; only the effect
        // list is copied.
        dataContainer = data.dataContainer;
        arrowCollection = data.arrowCollection;
        vanityCollection = data.vanityCollection;
        wornSuit = data.wornSuit;
        activeEffects = new ArrayList<>(SHEntityData.getData(player).activeEffects);
        temperature = TemperatureHelper.getTemperature(player);
    }

    /**
     * The suit goes by its id, an empty string standing for none.
     */
    @Override
    public void fromBytes(ByteBuf buf)
    {
        // A new container, with its own syncer, to read the received values into.
        dataContainer = new DataContainer(new DataSyncer());
        dataContainer.fromBytes(buf);
        arrowCollection = ByteBufUtils.readTag(buf);
        vanityCollection = ByteBufUtils.readTag(buf);

        String suit = ByteBufUtils.readUTF8String(buf);
        wornSuit = suit.isEmpty() ? null : HeroIteration.get(suit);
        activeEffects = new ArrayList<>();

        // The effect count is an unsigned 16-bit number, matching writeShort in toBytes; zero
        // reads no effects.
        for (int i = buf.readUnsignedShort(); i > 0; --i)
        {
            activeEffects.add(ByteBufUtils.readUTF8String(buf));
        }

        temperature = buf.readFloat();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        dataContainer.toBytes(buf);
        ByteBufUtils.writeTag(buf, arrowCollection);
        ByteBufUtils.writeTag(buf, vanityCollection);
        ByteBufUtils.writeUTF8String(buf, wornSuit != null ? wornSuit.toString() : "");
        buf.writeShort(activeEffects.size());

        for (String effect : activeEffects)
        {
            ByteBufUtils.writeUTF8String(buf, effect);
        }

        buf.writeFloat(temperature);
    }
}
