package com.selvivo.heroes.common.data.type;

/**
 * Which of a pair of hands something is for, such as the shot of a weapon held in both.
 */
public enum SplitShort
{
    /**
     * Declaration order sets ordinal(): LEFT is 0 and RIGHT is 1.
     */
    LEFT,
    RIGHT;
}
