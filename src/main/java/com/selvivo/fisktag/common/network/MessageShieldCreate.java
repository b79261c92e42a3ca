/*
 * Network message that carries a ShieldBarrier and an owner id, writing the id first and then the
 * barrier, and reading them back in that same order. On receipt it adds the barrier to the current
 * match's shields. When the id matches the local player from FiskHeroes.proxy, it also starts that
 * player's shield cooldown and calls func_71038_i on them.
 */
package com.selvivo.fisktag.common.network;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.hero.power.ModifierEntry;
import com.selvivo.heroes.common.network.AbstractMessage;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class MessageShieldCreate extends AbstractMessage<MessageShieldCreate>
{
    private ShieldBarrier shield;
    private int id;

    /**
     * Both fields stay unset until fromBytes fills them from the buffer.
     */
    public MessageShieldCreate()
    {
    }

    public MessageShieldCreate(EntityLivingBase entity, ShieldBarrier shd)
    {
        id = entity.func_145782_y();
        shield = shd;
    }

    @Override
    public void fromBytes(ByteBuf buf)
    {
        id = buf.readInt();
        shield = new ShieldBarrier(buf);
    }

    @Override
    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(id);
        shield.toBytes(buf);
    }

    @Override
    public void receive()
    {
        // If the world has no session or the session has no match, nothing happens, and the shield
        // is not even added.
        FiskTagSession.get(getWorld()).map(FiskTagSession::getMatch).ifPresent(t -> {
            EntityPlayer player = FiskHeroes.proxy.getPlayer();

            t.shields.add(shield);

            // Only the client whose player id was sent gets the cooldown and func_71038_i; every
            // other client just records the shield.
            if (player.func_145782_y() == id)
            {
                Hero hero = HeroTracker.get(player);
                ModifierEntry e;

                // The cooldown needs the SHIELD modifier entry, so it is skipped when the player
                // has no hero or that modifier is not enabled; func_71038_i still runs in either
                // case.
                if (hero != null && (e = hero.getEnabledModifier(player, FTModifiers.SHIELD)) != null)
                {
                    FTPlayerData.getData(player).triggerShieldCooldown(e);
                }

                player.func_71038_i();
            }
        });
    }
}
