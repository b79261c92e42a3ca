package com.selvivo.heroes.client.pack.js.hero;

import java.io.IOException;

import net.minecraft.client.resources.IResourceManager;

/**
 * A resource read from the resource packs once the renderer's script has set it up.
 */
public abstract class LoadableResource extends InitializableResource
{
    /**
     * An IOException here means the resource failed to load.
     */
    protected abstract void load(IResourceManager manager) throws IOException;
}
