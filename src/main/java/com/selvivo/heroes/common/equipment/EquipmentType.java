package com.selvivo.heroes.common.equipment;

/**
 * The kinds of equipment a hero can carry.
 */
public enum EquipmentType
{
    GRENADE;

    /**
     * The type of that name, in any case, or null.
     */
    public static EquipmentType getEquipmentFromName(String name)
    {
        // A null name matches nothing, since equalsIgnoreCase(null) is false, so null comes back.
        for (EquipmentType type : values())
        {
            if (type.name().equalsIgnoreCase(name))
            {
                return type;
            }
        }

        return null;
    }
}
