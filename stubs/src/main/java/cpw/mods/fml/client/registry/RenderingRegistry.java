/* Stand-in for the loader's rendering registry: the loader can't be had here. Hands out render ids
   after the engine's own and keeps the block handlers by their id. */
package cpw.mods.fml.client.registry;

import java.util.HashMap;
import java.util.Map;

public class RenderingRegistry
{
    private static int nextRenderId = 42;
    private static final Map<Integer, ISimpleBlockRenderingHandler> blockRenderers = new HashMap<>();

    public static int getNextAvailableRenderId()
    {
        return nextRenderId++;
    }

    public static void registerBlockHandler(ISimpleBlockRenderingHandler handler)
    {
        blockRenderers.put(handler.getRenderId(), handler);
    }
}
