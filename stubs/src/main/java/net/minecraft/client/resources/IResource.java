/* Stand-in for the engine's resource (a file of a resource pack): the engine can't be had here. */
package net.minecraft.client.resources;

import java.io.InputStream;

public interface IResource
{
    InputStream func_110527_b();
}
