/* Stand-in for the engine's registry of named objects with numeric ids: the engine can't be had here. Names without a domain are in "minecraft". */
package net.minecraft.util;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RegistryNamespaced extends RegistrySimple
{
    private final Map<Integer, Object> byId = new HashMap<>();
    private final Map<Object, Integer> ids = new IdentityHashMap<>();

    public void func_148756_a(int id, String name, Object value)
    {
        byId.put(id, value);
        ids.put(value, id);
        func_82595_a(name, value);
    }

    @Override
    public Object func_82594_a(Object name)
    {
        return super.func_82594_a(func_148755_c(String.valueOf(name)));
    }

    @Override
    public void func_82595_a(Object name, Object value)
    {
        super.func_82595_a(func_148755_c(String.valueOf(name)), value);
    }

    /** The id of the object, or -1 if it is not registered. */
    public int func_148757_b(Object value)
    {
        Integer id = ids.get(value);
        return id == null ? -1 : id;
    }

    public Object func_148754_a(int id)
    {
        return byId.get(id);
    }

    /** The name the object was registered under, or null. */
    public String func_148750_c(Object value)
    {
        for (Map.Entry<Object, Object> entry : field_82596_a.entrySet())
        {
            if (entry.getValue() == value)
            {
                return (String) entry.getKey();
            }
        }

        return null;
    }

    private static String func_148755_c(String name)
    {
        return name.indexOf(':') == -1 ? "minecraft:" + name : name;
    }
}
