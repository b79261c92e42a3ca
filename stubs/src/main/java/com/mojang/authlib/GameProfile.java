/* Stand-in for the account library's player profile (id and name): the library can't be had here. */
package com.mojang.authlib;

import java.util.UUID;

public class GameProfile
{
    private final UUID id;
    private final String name;

    /**
     * Unlike authlib, a null id with a blank name isn't refused.
     */
    public GameProfile(UUID id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public UUID getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
}
