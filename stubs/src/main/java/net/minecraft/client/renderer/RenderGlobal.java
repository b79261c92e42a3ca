/* Stand-in for the engine's world renderer: drawing can't be had here. It keeps its section
   renderers, the list of those waiting to be rebuilt and the blocks being broken (by breaker id). */
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RenderGlobal
{
    private WorldRenderer[] field_72765_l = new WorldRenderer[0];
    private List field_72767_j = new ArrayList();
    private final Map field_72738_E = new HashMap();

    /** Rebuilds every section: each is marked for update and queued. */
    @SuppressWarnings("unchecked")
    public void func_72712_a()
    {
        field_72767_j.clear();

        for (WorldRenderer renderer : field_72765_l)
        {
            renderer.func_78914_f();
            field_72767_j.add(renderer);
        }
    }
}
