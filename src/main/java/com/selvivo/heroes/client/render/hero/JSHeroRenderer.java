package com.selvivo.heroes.client.render.hero;

import com.selvivo.heroes.client.pack.js.hero.InitializableResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A hero renderer driven by a pack script, and the resources the script has bound to it.
 */
public class JSHeroRenderer extends HeroRenderer
{
    private final List<InitializableResource> resources = new ArrayList<>();

    /**
     * Keeps the resource for the renderer to set up, load and draw with.
     */
    public <T extends InitializableResource> T bindResource(T resource)
    {
        // The same resource may be bound more than once.
        resources.add(resource);
        return resource;
    }

    /**
     * Drops a resource nothing draws with any more.
     */
    public void unbindResource(InitializableResource resource)
    {
        // Removes one occurrence, so each bind needs its own unbind; a resource never bound leaves
        // the list unchanged.
        resources.remove(resource);
    }
}
