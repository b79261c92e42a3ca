/*
 * Gives each registered modifier a Float rule for this property. Its getterFactory hands entries a
 * getter that multiplies the entry's value by that rule each time it is read. onRegister must run
 * for a modifier before its entries are made, or those entries keep the unscaled value.
 */
package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.config.Rule;
import com.selvivo.heroes.common.hero.modifier.Modifier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A whole-number property scaled by a rule, as PowerPropertyFloat; the scaled value is rounded to
 * the nearest whole number.
 */
public class PowerPropertyInt extends PowerProperty<Integer>
{
    /**
     * Filled only by onRegister and read by the getterFactory; the rules are Float even though the
     * property holds whole numbers.
     */
    private final Map<Modifier, Rule<Float>> rules = new HashMap<>();
    /**
     * Null means every modifier the property is attached to gets a rule.
     */
    private final List<Modifier> modifiers;
    private final boolean sync;

    public PowerPropertyInt(String name)
    {
        this(name, false, null);
    }

    public PowerPropertyInt(String name, boolean sync)
    {
        this(name, sync, null);
    }

    public PowerPropertyInt(String name, Modifier... modifiers)
    {
        this(name, false, Arrays.asList(modifiers));
    }

    private PowerPropertyInt(String name, boolean sync, List<Modifier> modifiers)
    {
        super(name, JsonType.INTEGER);
        this.sync = sync;
        this.modifiers = modifiers;

        getterFactory = (entry, key, value) ->
        {
            // The rule is looked up once, when the getter is made; with no rule, the getter
            // returns the plain value.
            Rule<Float> rule = rules.get(entry.modifier);

            return rule == null ? new PropertyGetter<>(entry, key, value) : new PropertyGetter<Integer>(entry, key, value)
            {
                @Override
                public Integer get()
                {
                    // The rule is read again on every call, so a changed rule takes effect at
                    // once. For example, 5 × 1.5 = 7.5 rounds to 8, and 5 × 1.3 = 6.5 rounds to 7;
                    // Math.round rounds halves up, so -2.5 gives -2.
                    return Math.round(value * rule.get());
                }
            };
        };
    }

    @Override
    public void onRegister(Modifier modifier, PathJoiner key)
    {
        if (modifiers == null || modifiers.contains(modifier))
        {
            // The sync flag is passed to registerRule along with the key "<modifier>.<property>".
            rules.put(modifier, registerRule(key, sync));
        }
    }
}
