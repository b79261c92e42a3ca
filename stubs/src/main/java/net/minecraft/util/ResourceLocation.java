/* Stand-in for the engine's resource location (domain:path): the engine can't be had here. */
package net.minecraft.util;

public class ResourceLocation
{
    private final String domain;
    private final String path;

    public ResourceLocation(String domain, String path)
    {
        this.domain = domain.toLowerCase();
        this.path = path;
    }

    /**
     * "domain:path", or just a path in the "minecraft" domain.
     */
    public ResourceLocation(String location)
    {
        // ":path" gives an empty domain here; the engine keeps minecraft.
        this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft", location.substring(location.indexOf(':') + 1));
    }

    public String func_110624_b()
    {
        return domain;
    }

    public String func_110623_a()
    {
        return path;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ResourceLocation && domain.equals(((ResourceLocation) obj).domain) && path.equals(((ResourceLocation) obj).path);
    }

    @Override
    public int hashCode()
    {
        return 31 * domain.hashCode() + path.hashCode();
    }

    @Override
    public String toString()
    {
        return domain + ":" + path;
    }
}
