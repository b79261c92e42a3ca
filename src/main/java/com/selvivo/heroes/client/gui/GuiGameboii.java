package com.selvivo.heroes.client.gui;

import com.selvivo.gameboii.IGame;

import net.minecraft.client.gui.GuiScreen;

/**
 * Open while a game is played on a held Gameboii. It draws nothing itself: the item renderer draws
 * the game on the console's screen.
 */
public class GuiGameboii extends GuiScreen
{
    /**
     * Fixed for the life of the screen; playing another game takes a new screen.
     */
    public final IGame game;

    public GuiGameboii(IGame game)
    {
        this.game = game;
    }
}
