/*
 * Collects what a hero script's init sets up. Scripts call the annotated setters and adders, and
 * the mod reads the result through the plain getters. Those getters hand out unmodifiable views,
 * so the collections change only through the script-facing methods. The name starts out equal to
 * the key until setName replaces it. Adders that take a key put into maps, so repeating a key
 * replaces the earlier value.
 */
package com.selvivo.heroes.pack;

import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.entity.attribute.ArmorAttribute;
import com.selvivo.heroes.common.entity.attribute.AttributeWrapper;
import com.selvivo.heroes.mapper.Accessor;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.openjdk.nashorn.api.scripting.JSObject;

/**
 * The hero a hero script builds: its init(hero) function is called with one of these and sets
 * the hero up through it.
 */
@Accessor
public class JSHero
{
    private final String key;
    private String name;
    private boolean cosmic;
    private JSObject keyBindEnabled;
    private JSObject modifierEnabled;

    /**
     * LinkedHashMap keeps iterations in the order they were first added; re-adding an id keeps its
     * place but takes the new name.
     */
    private final Map<String, String> iterations = new LinkedHashMap<>();
    /**
     * A list, so a power id added twice appears twice.
     */
    private final List<String> powers = new ArrayList<>();
    /**
     * EnumMap holds one modifier per attribute: a second addAttribute for the same attribute
     * replaces the first.
     */
    private final Map<ArmorAttribute, AttributeWrapper> attributes = new EnumMap<>(ArmorAttribute.class);
    private final Map<String, KeyBind> keyBinds = new LinkedHashMap<>();
    /**
     * Values are either script functions or plain values, as supplyFunction allows; they are
     * stored as given.
     */
    private final Map<String, Object> functions = new HashMap<>();
    private final Map<String, DamageProfile> damageProfiles = new HashMap<>();

    public JSHero(String key)
    {
        this.key = key;
        this.name = key;
    }

    @Accessor.Desc("Gets the namespaced id of this hero.")
    public String getKey()
    {
        return key;
    }

    @Accessor.ParamNames("name")
    @Accessor.ParamDescs("The translation key of the name")
    @Accessor.Desc("Sets the name of this hero.")
    public void setName(String name)
    {
        this.name = name;
    }

    @Accessor.ParamNames("cosmic")
    @Accessor.ParamDescs("Whether the suit needs a cosmic fabricator")
    @Accessor.Desc("Sets whether only a cosmic suit fabricator can make this hero's suit.")
    public void setCosmic(boolean cosmic)
    {
        this.cosmic = cosmic;
    }

    @Accessor.ParamNames({ "id", "name" })
    @Accessor.ParamDescs({ "The id of the iteration, used after a # in its key (e.g., \"fisktag:scout#blue\")", "The translation key of the iteration's name" })
    @Accessor.Desc("Adds another version of this hero's suit.")
    public void addIteration(String id, String name)
    {
        iterations.put(id, name);
    }

    @Accessor.ParamNames("powers")
    @Accessor.ParamDescs("The namespaced ids of the powers")
    @Accessor.Desc("Gives this hero the specified powers.")
    public void addPowers(String... powers)
    {
        // Appends in argument order without merging: addPowers("a", "a") adds "a" twice.
        this.powers.addAll(Arrays.asList(powers));
    }

    @Accessor.ParamNames({ "attribute", "amount", "operation" })
    @Accessor.ParamDescs({ "The name of the attribute (e.g., \"FISKTAG_HEALTH\")", "The amount", "0 adds the amount to the base value, 1 adds the amount times the base value" })
    @Accessor.Desc("Makes this hero's suit change the specified attribute of its wearer.")
    public void addAttribute(String attribute, double amount, int operation)
    {
        // valueOf throws IllegalArgumentException for a name outside ArmorAttribute, so a misspelt
        // attribute makes init fail. The amount is narrowed to float.
        attributes.put(ArmorAttribute.valueOf(attribute), new AttributeWrapper((float) amount, operation));
    }

    @Accessor.ParamNames({ "key", "name", "slot" })
    @Accessor.ParamDescs({ "The id of the key bind (e.g., \"GUN_RELOAD\")", "The translation key of its name", "The ability key it is bound to, 1-5" })
    @Accessor.Desc("Adds a key bind to this hero.")
    public void addKeyBind(String key, String name, int slot)
    {
        // The check comes before the put, so a slot of 0 or 6 throws and leaves any earlier bind
        // with the same key untouched.
        if (slot < 1 || slot > 5)
        {
            throw new IllegalArgumentException("Key bind slot must be 1-5, not " + slot);
        }

        keyBinds.put(key, new KeyBind(name, slot));
    }

    @Accessor.ParamNames("func")
    @Accessor.ParamDescs("A function (entity, keyBind) returning whether the key bind is enabled")
    @Accessor.Desc("Decides when this hero's key binds are enabled; they all are if this is never called.")
    public void setKeyBindEnabled(JSObject func)
    {
        keyBindEnabled = func;
    }

    @Accessor.ParamNames("func")
    @Accessor.ParamDescs("A function (entity, modifier) returning whether the modifier is enabled")
    @Accessor.Desc("Decides when the modifiers of this hero's powers are enabled; they all are if this is never called.")
    public void setModifierEnabled(JSObject func)
    {
        modifierEnabled = func;
    }

    @Accessor.ParamNames({ "key", "value" })
    @Accessor.ParamDescs({ "The namespaced id of the function (e.g., \"fisktag:getAbilities\")", "A function (entity) returning the value, or the value itself" })
    @Accessor.Desc("Supplies a value that the mods can ask this hero for.")
    public void supplyFunction(String key, Object value)
    {
        functions.put(key, value);
    }

    @Accessor.ParamNames({ "key", "profile" })
    @Accessor.ParamDescs({ "The name of the damage profile", "The damage profile, as an object" })
    @Accessor.Desc("Adds a damage profile that this hero's scripts can deal damage with.")
    public void addDamageProfile(String key, Object profile)
    {
        DamageProfile value;

        try
        {
            // JsonHelper.fromJS turns the script object into JSON text, which DamageProfile.read
            // parses. Any IOException is rethrown unchecked.
            value = DamageProfile.read(new JsonReader(new StringReader(JsonHelper.fromJS(profile))));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }

        // Rejecting a null profile here means a null from getDamageProfile can only mean the name
        // is unknown.
        if (value == null)
        {
            throw new IllegalArgumentException("Invalid damage profile " + key);
        }

        damageProfiles.put(key, value);
    }

    public String getName()
    {
        return name;
    }

    public boolean isCosmic()
    {
        return cosmic;
    }

    public JSObject getKeyBindEnabled()
    {
        return keyBindEnabled;
    }

    public JSObject getModifierEnabled()
    {
        return modifierEnabled;
    }

    public Map<String, String> getIterations()
    {
        // This getter and those below return read-only views of the live collections; later
        // additions show through them.
        return Collections.unmodifiableMap(iterations);
    }

    public List<String> getPowers()
    {
        return Collections.unmodifiableList(powers);
    }

    public Map<ArmorAttribute, AttributeWrapper> getAttributes()
    {
        return Collections.unmodifiableMap(attributes);
    }

    public Map<String, KeyBind> getKeyBinds()
    {
        return Collections.unmodifiableMap(keyBinds);
    }

    public Map<String, Object> getFunctions()
    {
        return Collections.unmodifiableMap(functions);
    }

    public DamageProfile getDamageProfile(String key)
    {
        // Null for a name that no addDamageProfile call used.
        return damageProfiles.get(key);
    }

    /**
     * A hero key bind: its name and the ability key (1-5) it uses.
     */
    public static class KeyBind
    {
        public final String name;
        public final int slot;

        /**
         * The constructor does not check the slot; only addKeyBind enforces 1-5.
         */
        public KeyBind(String name, int slot)
        {
            this.name = name;
            this.slot = slot;
        }
    }
}
