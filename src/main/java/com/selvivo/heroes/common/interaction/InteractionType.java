package com.selvivo.heroes.common.interaction;

/**
 * What the player did to start an interaction.
 */
public enum InteractionType
{
    /**
     * Sent as its ordinal, so new constants go at the end to keep the existing values.
     */
    RIGHT_CLICK_AIR,
    RIGHT_CLICK_BLOCK,
    /**
     * The key of a KeyPressBase was pressed.
     */
    KEY_PRESS
}
