/* Stand-in for the engine's name-to-object registry: the engine can't be had here. */
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RegistrySimple
{
    protected final Map<Object, Object> field_82596_a = new HashMap<>();

    public Object func_82594_a(Object name)
    {
        return field_82596_a.get(name);
    }

    public void func_82595_a(Object name, Object value)
    {
        field_82596_a.put(name, value);
    }

    public Set<Object> func_148742_b()
    {
        return field_82596_a.keySet();
    }
}
