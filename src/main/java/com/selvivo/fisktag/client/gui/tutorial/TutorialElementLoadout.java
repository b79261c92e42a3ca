package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.fisktag.client.gui.GuiSelectWeapon;
import com.selvivo.fisktag.util.FTHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * Holding the inventory key opens the class and weapon picker; done once it has been opened.
 */
public class TutorialElementLoadout extends TutorialElementKeybind
{
    public TutorialElementLoadout()
    {
        super(() -> Minecraft.func_71410_x().field_71474_y.field_151445_Q);
    }

    @Override
    protected boolean isAvailable(EntityPlayer player)
    {
        // Unlike the other steps, this one shows during any game in progress, whether or not the
        // player is playing.
        return FTHelper.isGameInProgress(player.field_70170_p);
    }

    @Override
    protected void tick(EntityPlayer player)
    {
        // Done when the picker is the open screen. This is checked only while this step is the one
        // shown.
        if (mc.field_71462_r == GuiSelectWeapon.INSTANCE)
        {
            close();
        }
    }
}
