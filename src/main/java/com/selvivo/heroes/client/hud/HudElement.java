package com.selvivo.heroes.client.hud;

import com.selvivo.heroes.FiskHeroes;

import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;

/**
 * Base of the parts of the heads-up display.
 */
public class HudElement extends Gui
{
    /**
     * The sheet of small HUD widgets, badges and icons shared by the elements and other screens.
     */
    public static final ResourceLocation WIDGETS = new ResourceLocation(FiskHeroes.MODID, "textures/gui/widgets.png");
}
