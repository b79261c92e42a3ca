package com.selvivo.heroes;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.WorldRenderer;

/**
 * Access to members the engine keeps private or that other mods may or may not have, looked up by
 * name once and then reused.
 */
public class SHReflection
{
    /**
     * Every field is looked up when this class loads; a name that is not found throws there, so
     * the whole class fails to initialise.
     */
    private static final GenericField<GuiMultiplayer, ServerList> savedServerListField = new GenericField<>(GuiMultiplayer.class, "field_146804_i");

    /**
     * The hand's field of view factor at this tick and at the last one, to interpolate between.
     */
    public static final GenericField<EntityRenderer, Float> fovModifierHandField = new GenericField<>(EntityRenderer.class, "field_78507_R");
    public static final GenericField<EntityRenderer, Float> fovModifierHandPrevField = new GenericField<>(EntityRenderer.class, "field_78506_S");

    /**
     * The world's section renderers, and the blocks being broken by breaker id.
     */
    public static final GenericField<RenderGlobal, WorldRenderer[]> worldRenderersField = new GenericField<>(RenderGlobal.class, "field_72765_l");
    @SuppressWarnings("rawtypes")
    public static final GenericField<RenderGlobal, Map> damagedBlocksField = new GenericField<>(RenderGlobal.class, "field_72738_E");
    @SuppressWarnings("rawtypes")
    private static final GenericField<RenderGlobal, List> worldRenderersToUpdateField = new GenericField<>(RenderGlobal.class, "field_72767_j");

    /**
     * Appends the server to the multiplayer screen's saved list and writes the list to disk, as the
     * screen's own "Add Server" does.
     */
    public static void addServer(GuiMultiplayer gui, ServerData data)
    {
        ServerList list = savedServerListField.get(gui);
        list.func_78849_a(data);
        list.func_78855_b();
    }

    /**
     * The section renderers waiting to be rebuilt; adding to it queues a rebuild.
     */
    @SuppressWarnings("rawtypes")
    public static List getWorldRenderersToUpdate(RenderGlobal renderGlobal)
    {
        return worldRenderersToUpdateField.get(renderGlobal);
    }

    /**
     * A field of owner made accessible once. get casts without a check, so a wrong T only fails
     * with ClassCastException where the value is used.
     */
    public static class GenericField<O, T>
    {
        private final Field field;

        public GenericField(Class<O> owner, String name)
        {
            try
            {
                // getDeclaredField finds only fields owner declares itself, not inherited ones.
                field = owner.getDeclaredField(name);
                field.setAccessible(true);
            }
            catch (NoSuchFieldException e)
            {
                // Unchecked, so a static field initialiser can build one without a try block.
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        public T get(O obj)
        {
            try
            {
                // A null obj works only for a static field; an instance field then throws
                // NullPointerException.
                return (T) field.get(obj);
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A method of no parameters made accessible; only MethodBuilder.find builds one.
     */
    public static class GenericMethod<O, R>
    {
        private final Method method;

        private GenericMethod(Method method)
        {
            this.method = method;
        }

        /**
         * Exceptions thrown by the method itself come out unchanged when unchecked and wrapped
         * otherwise.
         */
        @SuppressWarnings("unchecked")
        public R invoke(O obj)
        {
            try
            {
                // Called with no arguments; obj is ignored when the method is static.
                return (R) method.invoke(obj);
            }
            catch (InvocationTargetException e)
            {
                if (e.getCause() instanceof RuntimeException)
                {
                    throw (RuntimeException) e.getCause();
                }

                // Checked exceptions and errors are wrapped around the method's own cause, not
                // around the InvocationTargetException.
                throw new IllegalStateException(e.getCause());
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class MethodBuilder<O, R>
    {
        private final Class<?> owner;
        private final Class<R> returnType;

        private MethodBuilder(Class<?> owner, Class<R> returnType)
        {
            this.owner = owner;
            this.returnType = returnType;
        }

        /**
         * O is not tied to owner, so the caller picks the receiver type.
         */
        public static <O, R> MethodBuilder<O, R> in(Class<?> owner, Class<R> returnType)
        {
            return new MethodBuilder<>(owner, returnType);
        }

        /**
         * Finds the method the owner declares under this name with no parameters; a different
         * return type counts as not found.
         */
        public GenericMethod<O, R> find(String name) throws NoSuchMethodException
        {
            // Only a method with no parameters declared on owner itself; an inherited one throws
            // NoSuchMethodException.
            Method method = owner.getDeclaredMethod(name);

            // An exact match is needed: a subtype of returnType counts as not found, and so does
            // int against Integer.class.
            if (method.getReturnType() != returnType)
            {
                throw new NoSuchMethodException(returnType.getName() + " " + owner.getName() + "." + name + "()");
            }

            method.setAccessible(true);
            return new GenericMethod<>(method);
        }
    }
}
