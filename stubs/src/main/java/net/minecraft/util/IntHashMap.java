/* Stand-in for the engine's int-keyed map: the engine can't be had here. */
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

public class IntHashMap
{
    private final Map<Integer, Object> map = new HashMap<>();

    public Object func_76041_a(int key)
    {
        return map.get(key);
    }

    public void func_76038_a(int key, Object value)
    {
        map.put(key, value);
    }

    public Object func_76049_d(int key)
    {
        return map.remove(key);
    }
}
