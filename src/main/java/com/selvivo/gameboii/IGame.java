package com.selvivo.gameboii;

/**
 * A game playable on the Gameboii.
 */
public interface IGame
{
    /**
     * Draws the current frame onto the console screen, in screen space.
     */
    void draw(float partialTicks);
}
