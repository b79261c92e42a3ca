/*
 * Packs the FiskTag state a joining player needs into one buffer: the map-data flag, the config
 * and weapon keys, class data, shield cooldowns, bounty target and experience. The player
 * constructor and toBytes run on the sending side. The ByteBuf constructor and accept run on the
 * receiver, and the constructor must read the fields in exactly the order toBytes writes them.
 * accept pushes the values into both the world's FTMapData and the player's FTPlayerData.
 */
package com.selvivo.fisktag;

import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayer;

public class FTJoinData
{
    private final boolean enabled;

    private final String configKey;
    private final String weaponKey;

    private final FTClassData classData;

    private final int shieldCooldown;
    private final int maxShieldCooldown;

    private final String bountyTarget;

    private final Experience experience;

    public FTJoinData(EntityPlayer player)
    {
        FTPlayerData data = FTPlayerData.getData(player);
        FTMapData mapData = FTMapData.get(player.field_70170_p);

        // This sends isActive rather than the raw enabled flag, so the receiver gets false
        // whenever isActive's world check fails, even if the mode is enabled.
        enabled = mapData.isActive();
        configKey = mapData.getConfigKey();
        weaponKey = data.weapon.getKey();
        classData = data.classData;
        shieldCooldown = data.shieldCooldown;
        maxShieldCooldown = data.maxShieldCooldown;
        bountyTarget = data.bountyTarget;
        experience = data.getExperience();
    }

    public FTJoinData(ByteBuf buf)
    {
        enabled = buf.readBoolean();

        configKey = readKey(buf);
        weaponKey = readKey(buf);

        classData = new FTClassData();
        classData.fromBytes(buf);

        // Cooldowns travel as unsigned shorts, so only 0–65535 survives the round trip and higher
        // bits are dropped.
        shieldCooldown = buf.readUnsignedShort();
        maxShieldCooldown = buf.readUnsignedShort();

        bountyTarget = readKey(buf);

        experience = new ExperienceImpl();
        experience.fromBytes(buf);
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeBoolean(enabled);

        writeKey(buf, configKey);
        writeKey(buf, weaponKey);

        classData.toBytes(buf);

        buf.writeShort(shieldCooldown);
        buf.writeShort(maxShieldCooldown);

        writeKey(buf, bountyTarget);

        experience.toBytes(buf);
    }

    /**
     * Strings cannot be null on the wire, so writeKey sends null as an empty string and readKey
     * turns an empty string back into null; a key that really is empty also arrives as null.
     */
    private String readKey(ByteBuf buf)
    {
        String s = ByteBufUtils.readUTF8String(buf);
        return s.isEmpty() ? null : s;
    }

    private void writeKey(ByteBuf buf, String key)
    {
        ByteBufUtils.writeUTF8String(buf, key != null ? key : "");
    }

    public void accept(EntityPlayer player)
    {
        FTPlayerData data = FTPlayerData.getData(player);
        FTMapData mapData = FTMapData.get(player.field_70170_p);

        mapData.setEnabled(enabled);
        mapData.setConfig(configKey);

        data.weapon.set(weaponKey);
        data.classData.copyFrom(classData);

        data.shieldCooldown = shieldCooldown;
        data.maxShieldCooldown = maxShieldCooldown;

        data.bountyTarget = bountyTarget;

        // The received copy is marked not dirty before its values are copied into the player's own
        // experience object.
        experience.markDirty(false);
        data.getExperience().copyFrom(experience);
    }
}
