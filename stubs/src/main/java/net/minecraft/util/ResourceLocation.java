/* Stand-in for the engine's resource location (domain:path): the engine can't be had here. */
package net.minecraft.util;

public class ResourceLocation
{
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path)
    {
        this.domain = domain;
        this.path = path;
    }

    public ResourceLocation(String location)
    {
        int i = location.indexOf(':');
        this.domain = i < 0 ? "minecraft" : location.substring(0, i);
        this.path = location.substring(i + 1);
    }

    @Override
    public String toString()
    {
        return domain + ":" + path;
    }
}
