/*
 * Holds four ints, the maximum and current health and the maximum and current armor; toBytes
 * writes them in that order, fromBytes reads them back, and receive passes them to the player's
 * FTPlayerData through updateHealth.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

/**
 * The local player's game health and armor with their maxima, as the server counts them.
 */
public class MessageSyncHealth extends AbstractMessage<MessageSyncHealth>
{
    private int maxHealth;
    private int health;
    private int maxArmor;
    private int armor;

    public MessageSyncHealth()
    {
    }

    public MessageSyncHealth(int maxHealth, int health, int maxArmor, int armor)
    {
        this.maxHealth = maxHealth;
        this.health = health;
        this.maxArmor = maxArmor;
        this.armor = armor;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        // The reads must follow the order toBytes writes, or the values land in the wrong fields.
        maxHealth = buf.readInt();
        health = buf.readInt();
        maxArmor = buf.readInt();
        armor = buf.readInt();
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(maxHealth);
        buf.writeInt(health);
        buf.writeInt(maxArmor);
        buf.writeInt(armor);
    }

    @Override
    public void receive()
    {
        // The values are passed as they arrive, with no range check.
        FTPlayerData.getData(getPlayer()).updateHealth(maxHealth, health, maxArmor, armor);
    }
}
