package com.selvivo.heroes.common.interaction.key;

import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.interaction.InteractionBase;
import com.selvivo.heroes.common.interaction.InteractionType;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;

/**
 * An interaction started by pressing a key of the player's hero. Unless it syncs with the
 * server, it runs on the client alone.
 */
public abstract class KeyPressBase extends InteractionBase
{
    public KeyPressBase()
    {
        // Listens to KEY_PRESS only, which the tick handler in Interaction counts on when it skips
        // listensTo.
        super(InteractionType.KEY_PRESS);
    }

    /**
     * The key that starts it, or null when the hero has none.
     */
    @SideOnly(Side.CLIENT)
    public abstract KeyBinding getKey(EntityPlayer player, Hero hero);

    @Override
    public boolean syncWithServer()
    {
        // Off by default: a key press runs only on the client unless a subclass returns true.
        return false;
    }
}
