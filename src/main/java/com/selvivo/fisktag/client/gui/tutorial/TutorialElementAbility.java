package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.fisktag.common.event.ClientEventHandlerFT;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroTracker;

import net.minecraft.entity.player.EntityPlayer;

/**
 * The mouse wheel switches between the weapon and the suit's ability, for suits that allow it;
 * the scroll handler closes this step when the player scrolls.
 */
public class TutorialElementAbility extends TutorialElementKeybind
{
    public TutorialElementAbility()
    {
        // No binding is needed because getKeyType never returns KEY here. So render never asks the
        // null supplier for a key.
        super(null);
    }

    @Override
    protected KeyType getKeyType()
    {
        return KeyType.SCROLL;
    }

    @Override
    protected boolean isAvailable(EntityPlayer player)
    {
        Hero hero;
        // Shown only to a playing player whose suit turns the function on. No suit, or a suit
        // without the function (default false), keeps the step hidden.
        return FTHelper.isPlaying(player) && (hero = HeroTracker.get(player)) != null && hero.getFuncBoolean(player, ClientEventHandlerFT.SCROLL_ABILITY_FUNC, false);
    }
}
