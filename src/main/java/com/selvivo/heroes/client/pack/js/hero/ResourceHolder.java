package com.selvivo.heroes.client.pack.js.hero;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

/**
 * A resource file named by a namespaced key, and what was read from it; the value is null until
 * it loads.
 */
public abstract class ResourceHolder<T> extends LoadableResource
{
    public final String key;

    /**
     * Null until loaded; users check for null before using it.
     */
    T value;

    public ResourceHolder(String key)
    {
        this.key = key;
    }

    /**
     * The animation script a key names: "domain:path" is assets/domain/animations/path.anim.
     * Nothing here runs the script: the file is only checked to exist and the animation stays
     * unset; its users skip an unset animation.
     */
    static void checkAnimation(IResourceManager manager, String key) throws IOException
    {
        // A key with no "domain:" part takes ResourceLocation's default domain.
        ResourceLocation location = new ResourceLocation(key);

        // Only the opening matters; try-with-resources closes the stream straight away.
        try (InputStream in = manager.func_110536_a(new ResourceLocation(location.func_110624_b(), "animations/" + location.func_110623_a() + ".anim")).func_110527_b())
        {
            // Opening it is enough: a missing file fails the load.
        }
    }
}
