package com.selvivo.heroes;

import java.io.File;

/**
 * The mod's own files outside the world saves: the game runs in its own folder, on the client as
 * on a server, and the mod keeps its files in the fiskutils folder there.
 */
public class FiskHeroesCore
{
    public static File getSaveDir()
    {
        // A relative path, so it resolves against the working directory, the game's run folder.
        return new File("fiskutils");
    }
}
