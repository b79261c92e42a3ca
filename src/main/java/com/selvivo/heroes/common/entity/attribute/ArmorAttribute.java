package com.selvivo.heroes.common.entity.attribute;

/**
 * Values a hero suit sets for whoever wears it.
 */
public enum ArmorAttribute
{
    /**
     * SHAttributes.getAttribute looks up a hero's change by these constants.
     */
    FISKTAG_HEALTH,
    FISKTAG_ARMOR
}
