package com.selvivo.heroes.common.hero;

import com.selvivo.heroes.client.keybinds.SHKeyBinds;
import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.selvivo.heroes.common.entity.attribute.ArmorAttribute;
import com.selvivo.heroes.common.entity.attribute.AttributeWrapper;
import com.selvivo.heroes.common.fabricator.FabricatorRecipe;
import com.selvivo.heroes.common.fabricator.FabricatorRegistry;
import com.selvivo.heroes.common.hero.modifier.Modifier;
import com.selvivo.heroes.common.hero.power.ModifierEntry;
import com.selvivo.heroes.common.hero.power.PowerRegistry;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.JSHero;
import com.selvivo.heroes.pack.accessor.entity.JSEntity;
import com.selvivo.heroes.util.FiskServerUtils;
import com.google.gson.JsonElement;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;

import org.openjdk.nashorn.api.scripting.JSObject;
import org.openjdk.nashorn.api.scripting.ScriptObjectMirror;

/**
 * A hero, as its hero script set it up: its suit's iterations, powers, attributes, key binds and
 * the functions it supplies.
 */
public class Hero
{
    public static final HeroRegistry REGISTRY = new HeroRegistry();

    private final String key;
    private final JSHero js;
    private final List<HeroIteration> iterations = new ArrayList<>();

    public Hero(String key, JSHero js)
    {
        this.key = key;
        this.js = js;

        // The default iteration goes in first with a null id: getDefault reads index 0, and
        // getIteration(null) finds it through Objects.equals.
        iterations.add(new HeroIteration(this, null, null));
        // Added iterations follow, in the order the script's map hands them over.
        js.getIterations().forEach((id, name) -> iterations.add(new HeroIteration(this, id, name)));
    }

    /**
     * The namespaced id, such as "fisktag:scout".
     */
    public String getKey()
    {
        return key;
    }

    public String getName()
    {
        return js.getName();
    }

    public JSHero getScript()
    {
        return js;
    }

    public HeroIteration getDefault()
    {
        return iterations.get(0);
    }

    /**
     * The iteration of that id, the default one for null, or null when there is none.
     */
    public HeroIteration getIteration(String id)
    {
        // Objects.equals lets a null id match the default iteration. An id the script never added
        // gives null.
        return iterations.stream().filter(t -> Objects.equals(t.id, id)).findFirst().orElse(null);
    }

    public List<HeroIteration> getIterations()
    {
        return Collections.unmodifiableList(iterations);
    }

    public boolean isCosmic()
    {
        return js.isCosmic();
    }

    /**
     * The suit fabricator's recipe for this hero, or null when it can't be made there.
     */
    public FabricatorRecipe getRecipe()
    {
        return FabricatorRegistry.get(key);
    }

    public AttributeWrapper getAttribute(ArmorAttribute attribute)
    {
        return js.getAttributes().get(attribute);
    }

    /**
     * The modifier entries of this hero's powers that are enabled for the entity, in power order.
     * Powers that no loaded pack has are left out.
     */
    public Stream<ModifierEntry> getEnabledModifiers(Entity entity)
    {
        // A power key with no loaded Power maps to null and is dropped before flatMap. Entries
        // keep their power's order, and the script is asked once per entry.
        return js.getPowers().stream().map(PowerRegistry::get).filter(Objects::nonNull).flatMap(t -> t.modifiers.stream()).filter(t -> isModifierEnabled(entity, t));
    }

    /**
     * The first enabled entry of the modifier, or null.
     */
    public ModifierEntry getEnabledModifier(Entity entity, Modifier modifier)
    {
        return getEnabledModifiers(entity).filter(t -> t.modifier == modifier).findFirst().orElse(null);
    }

    private boolean isModifierEnabled(Entity entity, ModifierEntry entry)
    {
        JSObject func = js.getModifierEnabled();
        // With no modifierEnabled function, every entry is enabled. A failed call gives null, so
        // the default of true applies and the entry stays enabled.
        return func == null || FiskServerUtils.getAsBoolean(call(func, entity, entry.modifier.getName()), true);
    }

    public boolean isKeyBindEnabled(EntityPlayer player, String keyId)
    {
        JSObject func = js.getKeyBindEnabled();
        // The hero must declare the key bind before the script is asked at all. The script's
        // answer then follows the same default-true rule as modifiers.
        return js.getKeyBinds().containsKey(keyId) && (func == null || FiskServerUtils.getAsBoolean(call(func, player, keyId), true));
    }

    /**
     * The translation key of the key bind's name, or null when the hero has no such key bind.
     */
    public String getKeyName(String keyId)
    {
        JSHero.KeyBind keyBind = js.getKeyBinds().get(keyId);
        return keyBind != null ? keyBind.name : null;
    }

    /**
     * The ability key the key bind uses, or null when the hero has no such key bind.
     */
    @SideOnly(Side.CLIENT)
    public KeyBinding getKey(String keyId)
    {
        JSHero.KeyBind keyBind = js.getKeyBinds().get(keyId);
        // Slots are 1-based, so slot 1 reads KEY_MAPPINGS[0]. A slot outside 1 to
        // KEY_MAPPINGS.length throws ArrayIndexOutOfBoundsException.
        return keyBind != null ? SHKeyBinds.KEY_MAPPINGS[keyBind.slot - 1] : null;
    }

    /**
     * As getKey(keyId), but null too while the key bind is disabled for the player.
     */
    @SideOnly(Side.CLIENT)
    public KeyBinding getKey(EntityPlayer player, String keyId)
    {
        return isKeyBindEnabled(player, keyId) ? getKey(keyId) : null;
    }

    /**
     * The value of a supplied function for the entity, as JSON; empty when the hero supplies no
     * such function, it gives nothing or it fails.
     */
    public Optional<JsonElement> getFuncElement(Entity entity, String funcKey)
    {
        // call turns undefined and failures into null, so ofNullable makes both of them empty.
        return Optional.ofNullable(getFunc(entity, funcKey)).map(JsonHelper::elementFromJS);
    }

    /**
     * The value of a supplied function for the entity as a boolean (numbers are true when
     * nonzero); defValue when there is no such function or it gives no boolean or number.
     */
    public boolean getFuncBoolean(Entity entity, String funcKey, boolean defValue)
    {
        return FiskServerUtils.getAsBoolean(getFunc(entity, funcKey), defValue);
    }

    private Object getFunc(Entity entity, String funcKey)
    {
        Object value = js.getFunctions().get(funcKey);

        // A value that is not a function, such as a plain constant, is returned as it is. Scripts
        // may therefore supply fixed values as well as functions.
        if (value instanceof JSObject && ((JSObject) value).isFunction())
        {
            return call((JSObject) value, entity);
        }

        return value;
    }

    /**
     * Calls a script function with the entity first; no result or a failure (which is logged)
     * gives null.
     */
    private Object call(JSObject func, Entity entity, Object... args)
    {
        // The entity always goes first, wrapped for scripts, and the given arguments follow in
        // order. For example, call(func, player, "k") passes [wrapped player, "k"].
        Object[] array = new Object[args.length + 1];
        array[0] = JSEntity.wrap(entity);
        System.arraycopy(args, 0, array, 1, args.length);

        try
        {
            // Called with null as this.
            Object result = func.call(null, array);
            // Undefined is folded into null so callers have only one "nothing" to check.
            return ScriptObjectMirror.isUndefined(result) ? null : result;
        }
        catch (RuntimeException e)
        {
            // Only RuntimeExceptions end up here. The hero key in the log tells which hero's
            // script failed.
            HeroPackEngine.LOGGER.warn("Hero {} failed to run a script function", key, e);
            return null;
        }
    }

    @Override
    public String toString()
    {
        return key;
    }
}
