/*
 * Carries one kill-feed entry. It holds the attacker and target entity ids, the damage type and
 * the name of the weapon used, if any. The receiver looks the ids up as loaded entities and the
 * name up in FiskTagWeaponRegistry, then adds the entry to HudElementDeathMessages.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.HudElementDeathMessages;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.common.network.AbstractMessage;
import com.selvivo.heroes.util.FiskServerUtils;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * A kill for the kill feed: who killed whom, how, and with which weapon, if any.
 */
public class MessageDeathMessage extends AbstractMessage<MessageDeathMessage>
{
    private int attackerId;
    private int targetId;
    private FTPlayerData.FTDamageType damageType;
    /**
     * Null when the kill used no weapon.
     */
    private String weaponKey;

    /**
     * Used when decoding; fromBytes then fills the fields.
     */
    public MessageDeathMessage()
    {
    }

    public MessageDeathMessage(EntityLivingBase attacker, EntityPlayer target, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon)
    {
        attackerId = attacker.func_145782_y();
        targetId = target.func_145782_y();
        this.damageType = damageType;
        // A null weapon gives a null key, which is sent as an empty string.
        weaponKey = weapon != null ? weapon.getName() : null;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        attackerId = buf.readInt();
        targetId = buf.readInt();
        damageType = FiskServerUtils.get(FTPlayerData.FTDamageType.values(), buf.readUnsignedByte());
        weaponKey = ByteBufUtils.readUTF8String(buf);

        // An empty key stands for no weapon.
        if (weaponKey.isEmpty())
        {
            weaponKey = null;
        }
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(attackerId);
        buf.writeInt(targetId);
        // The damage type goes as its ordinal in one byte, read back as an unsigned byte, so the
        // field order here (int, int, byte, string) must match fromBytes exactly.
        buf.writeByte(damageType.ordinal());
        ByteBufUtils.writeUTF8String(buf, weaponKey != null ? weaponKey : "");
    }

    @Override
    public void receive()
    {
        EntityLivingBase attacker = getEntity(EntityLivingBase.class, attackerId);
        EntityLivingBase target = getEntity(EntityLivingBase.class, targetId);

        // A kill between entities this client has not loaded is left out of the feed.
        if (attacker != null && target != null)
        {
            HudElementDeathMessages.addMessage(attacker, target, damageType, FiskTagWeaponRegistry.get(weaponKey));
        }
    }
}
