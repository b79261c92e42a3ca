package com.selvivo.heroes.client.pack.json.hero;

/**
 * The parts of the player model effects can be anchored to.
 */
public enum BodyPart
{
    HEAD("head"),
    HEADWEAR("headwear"),
    BODY("body"),
    RIGHT_ARM("rightArm"),
    LEFT_ARM("leftArm"),
    RIGHT_LEG("rightLeg"),
    LEFT_LEG("leftLeg");

    /**
     * The name as written in scripts and JSON. getOrDefault matches it exactly, case included.
     */
    public final String name;

    BodyPart(String name)
    {
        this.name = name;
    }

    /**
     * The part on the other side of the body; a part in the middle is its own opposite.
     */
    public BodyPart opposite()
    {
        switch (this)
        {
        case RIGHT_ARM:
            return LEFT_ARM;
        case LEFT_ARM:
            return RIGHT_ARM;
        case RIGHT_LEG:
            return LEFT_LEG;
        case LEFT_LEG:
            return RIGHT_LEG;
        default:
            // HEAD, HEADWEAR and BODY are their own opposites.
            return this;
        }
    }

    /**
     * The part by its name, such as "rightArm", or the default if no part has that name.
     */
    public static BodyPart getOrDefault(String name, BodyPart defaultValue)
    {
        for (BodyPart part : values())
        {
            // A null name matches no part and gives the default.
            if (part.name.equals(name))
            {
                return part;
            }
        }

        return defaultValue;
    }
}
