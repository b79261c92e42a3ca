/* Stand-in for the engine's list of entity kinds by name: the engine can't be had here. */
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;

public class EntityList
{
    private static final Map<Class<? extends Entity>, String> classToStringMapping = new HashMap<>();

    public static void func_75618_a(Class<? extends Entity> type, String name, int id)
    {
        classToStringMapping.put(type, name);
    }

    /** The registered name of the entity's kind, or null (players have none). */
    public static String func_75621_b(Entity entity)
    {
        return classToStringMapping.get(entity.getClass());
    }
}
