package com.selvivo.heroes.common.data.var;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.pack.IRestorableRegistry;
import com.selvivo.heroes.pack.ReloadContainer;

import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.entity.Entity;

/**
 * A named value kept per entity in its DataContainer. Its id is its place in REGISTRY, so both
 * sides must register the same vars in the same order.
 */
public class DataVar<T>
{
    public static final Registry REGISTRY = new Registry();

    static
    {
        // Loading Vars creates the built-in vars, which register themselves, so the registry
        // holds them before it is first read.
        Vars.load();
    }

    private final String key;
    public final Class<T> typeClass;
    public final DefaultValue<T> defaultValue;
    /**
     * A var given no sides may be sent by neither.
     */
    private final Set<Side> perms = EnumSet.noneOf(Side.class);

    private boolean saveNBT;
    private boolean syncBytes = true;

    /**
     * Doesn't register the var; only the built-in constructor below does.
     */
    private DataVar(String key, Class<T> type, DefaultValue<T> defaultValue, Side... perms)
    {
        this.key = key;
        this.typeClass = type;
        this.defaultValue = defaultValue;
        this.perms.addAll(Arrays.asList(perms));
    }

    /**
     * A built-in var of this mod, registered at once under "fiskheroes:" + name.
     */
    DataVar(String name, Class<T> type, T defaultValue, Side... perms)
    {
        this(FiskHeroes.MODID + ":" + name, type, DefaultValue.of(defaultValue), perms);
        // Registering here makes creation order the id order, so reordering the vars in Vars
        // changes every later id on that side.
        REGISTRY.registerNative(this);
    }

    /**
     * Marks the var to be saved with the entity.
     */
    @SuppressWarnings("unchecked")
    <V extends DataVar<T>> V saveNBT()
    {
        saveNBT = true;
        // V is inferred at the call site, so a chain keeps the caller's var type; the cast isn't
        // checked.
        return (V) this;
    }

    /**
     * Leaves the var out of the whole-container sync, for a var each side works out for itself.
     */
    @SuppressWarnings("unchecked")
    <V extends DataVar<T>> V local()
    {
        syncBytes = false;
        return (V) this;
    }

    public String getRegistryName()
    {
        return key;
    }

    public Class<T> getTypeClass()
    {
        return typeClass;
    }

    public T getDefault()
    {
        return defaultValue.get();
    }

    public boolean shouldSaveNBT()
    {
        return saveNBT;
    }

    public boolean shouldSyncBytes()
    {
        return syncBytes;
    }

    /**
     * Whether the given side may change this var and send it to the other side.
     */
    public boolean hasPerms(Side side)
    {
        return perms.contains(side);
    }

    /**
     * A client may only send the vars of its own player; the server may send those of any entity.
     */
    public boolean legalUpdate(Entity entity)
    {
        // The world's client flag: always true on the server, and on a client only for that
        // client's own player.
        return !entity.field_70170_p.field_72995_K || FiskHeroes.proxy.isClientPlayer(entity);
    }

    public boolean isRegistered()
    {
        // Linear search by identity.
        return REGISTRY.getIDForObject(this) >= 0;
    }

    /**
     * The entity's value, or the default for an entity that holds no data.
     */
    public T get(Entity entity)
    {
        DataContainer container = DataContainer.get(entity);
        return container != null ? container.get(this) : getDefault();
    }

    /**
     * Stores the value on this side only; call sync() on the result to send it to the other side.
     */
    public Update set(Entity entity, T value)
    {
        DataContainer container = DataContainer.get(entity);

        if (container != null)
        {
            // With no container the value is dropped, and sync on the result gives false.
            container.put(this, value);
        }

        return () -> container != null && container.sync(entity, this);
    }

    /**
     * Adds the amount to the entity's value; only for vars holding numbers.
     */
    public Update incr(Entity entity, T amount)
    {
        // Both go through double and back through cast: an Integer 5 plus 2 gives 7.0, stored as
        // 7. Longs are exact only up to 2^53 in size.
        return set(entity, cast(((Number) get(entity)).doubleValue() + ((Number) amount).doubleValue()));
    }

    /**
     * Turns a number back into this var's own number type.
     */
    @SuppressWarnings("unchecked")
    T cast(double value)
    {
        Object obj;

        if (typeClass == Float.class)
        {
            obj = (float) value;
        }
        else if (typeClass == Integer.class)
        {
            // Truncates toward zero and clamps outside the int range: 2.9 gives 2, -2.9 gives -2.
            obj = (int) value;
        }
        else if (typeClass == Short.class)
        {
            // Narrows through int and then wraps: 40000.0 gives -25536.
            obj = (short) value;
        }
        else if (typeClass == Byte.class)
        {
            // Narrows through int and then wraps: 200.0 gives -56.
            obj = (byte) value;
        }
        else if (typeClass == Long.class)
        {
            obj = (long) value;
        }
        else if (typeClass == Double.class)
        {
            obj = value;
        }
        else
        {
            // Reached for every var whose type is not one of the six boxed number types, so incr
            // fails the same way.
            throw new UnsupportedOperationException("Data variable " + key + " does not hold a number");
        }

        return (T) obj;
    }

    @Override
    public String toString()
    {
        return key;
    }

    /**
     * The default value of the var with that key, as scripts see it.
     *
     * @throws IllegalArgumentException if no var has that key
     */
    public static Object getDefaultDataValue(String key)
    {
        return wrap(find(key).getDefault());
    }

    /**
     * Reads the var with that key through the function and hands the value over as scripts see
     * it.
     *
     * @throws IllegalArgumentException if no var has that key
     */
    public static Object getJSWrappedDataValue(String key, Entity entity, Function<DataVar, Object> func)
    {
        return wrap(func.apply(find(key)));
    }

    private static DataVar find(String key)
    {
        DataVar var = REGISTRY.get(key);

        if (var == null)
        {
            throw new IllegalArgumentException("Unknown data variable '" + key + "'");
        }

        return var;
    }

    /**
     * Scripts take numbers as doubles; every other value goes as it is.
     */
    private static Object wrap(Object value)
    {
        // An Integer 3 goes out as 3.0.
        return value instanceof Number ? ((Number) value).doubleValue() : value;
    }

    /**
     * What set and incr return: sync() sends the new value, when this side may.
     */
    public interface Update
    {
        boolean sync();
    }

    /**
     * A var's default. One that can be compared is a single shared value; one that can't is made
     * anew for each entity, which then keeps it.
     */
    public static class DefaultValue<T>
    {
        private final Supplier<T> supplier;
        private final boolean canEqual;

        private DefaultValue(Supplier<T> supplier, boolean canEqual)
        {
            this.supplier = supplier;
            this.canEqual = canEqual;
        }

        public static <T> DefaultValue<T> of(T value)
        {
            // Every entity gets this very object, so the value is shared.
            return new DefaultValue<>(() -> value, true);
        }

        public static <T> DefaultValue<T> of(Supplier<T> supplier)
        {
            // supplier.get() runs on every get.
            return new DefaultValue<>(supplier, false);
        }

        public T get()
        {
            return supplier.get();
        }

        public boolean canEqual()
        {
            return canEqual;
        }
    }

    /**
     * The vars by id. The built-in vars always come first; the vars of hero packs follow them
     * and are replaced on every reload.
     */
    public static class Registry implements IRestorableRegistry, Iterable<DataVar>
    {
        /**
         * Kept apart so reset can rebuild the list with the built-in vars first.
         */
        private final List<DataVar> natives = new ArrayList<>();
        private final List<DataVar> vars = new ArrayList<>();
        /**
         * A var whose key is already taken replaces the first in byKey, but both keep an id in
         * vars.
         */
        private final Map<String, DataVar> byKey = new LinkedHashMap<>();

        private List<DataVar> backup = new ArrayList<>();

        private Registry()
        {
        }

        private void registerNative(DataVar var)
        {
            natives.add(var);
            add(var);
        }

        private void add(DataVar var)
        {
            vars.add(var);
            byKey.put(var.key, var);
        }

        private void clear()
        {
            vars.clear();
            byKey.clear();
        }

        /**
         * The keys of all registered vars.
         */
        public Set<String> func_148742_b()
        {
            // A live view of byKey: it changes with the registry, and removing from it removes the
            // var from byKey.
            return byKey.keySet();
        }

        public DataVar get(String key)
        {
            return byKey.get(key);
        }

        public DataVar getObjectById(int id)
        {
            // Null for any id out of range, negative ones included.
            return id >= 0 && id < vars.size() ? vars.get(id) : null;
        }

        /**
         * Returns -1 for a var that is not registered.
         */
        public int getIDForObject(DataVar var)
        {
            return vars.indexOf(var);
        }

        @Override
        public Iterator<DataVar> iterator()
        {
            return vars.iterator();
        }

        /**
         * Puts the current vars aside and keeps only the built-in ones.
         */
        @Override
        public void reset()
        {
            // Taken before clearing, so restore brings back the same vars in the same order and
            // ids match again.
            backup = new ArrayList<>(vars);
            clear();
            // The built-in vars go back first, so their ids stay the same across reloads.
            natives.forEach(this::add);
        }

        @Override
        public void restore()
        {
            clear();
            backup.forEach(this::add);
        }

        /**
         * Adds the packs' vars after the built-in ones, in the order the packs were read.
         */
        @Override
        public void inject(ReloadContainer reload)
        {
            // Nothing is cleared here; unless reset ran first, the vars already held keep their
            // ids and the new ones follow them.
            reload.getObjects(DataVar.class).values().forEach(this::add);
        }
    }
}
