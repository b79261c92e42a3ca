package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.common.config.Rule;
import com.selvivo.heroes.common.hero.modifier.Modifier;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A number property scaled by a rule: each modifier it is attached to gets a rule under
 * "<modifier>.<property>", starting at 1, that multiplies every entry's value. Given modifiers, only
 * those get a rule; sync makes the rules reach the clients.
 */
public class PowerPropertyFloat extends PowerProperty<Float>
{
    private final Map<Modifier, Rule<Float>> rules = new HashMap<>();
    private final List<Modifier> modifiers;
    private final boolean sync;

    public PowerPropertyFloat(String name)
    {
        // No sync and no list, so every modifier the property is attached to gets a rule.
        this(name, false, null);
    }

    public PowerPropertyFloat(String name, boolean sync)
    {
        this(name, sync, null);
    }

    public PowerPropertyFloat(String name, Modifier... modifiers)
    {
        // This form never syncs its rules.
        this(name, false, Arrays.asList(modifiers));
    }

    private PowerPropertyFloat(String name, boolean sync, List<Modifier> modifiers)
    {
        super(name, JsonType.FLOAT);
        this.sync = sync;
        this.modifiers = modifiers;

        getterFactory = (entry, key, value) ->
        {
            // The rule is picked when the getter is made. A modifier left without a rule gets a
            // plain getter that returns the value unscaled.
            Rule<Float> rule = rules.get(entry.modifier);

            return rule == null ? new PropertyGetter<>(entry, key, value) : new PropertyGetter<Float>(entry, key, value)
            {
                @Override
                public Float get()
                {
                    // The rule is read on every call, so changing it applies to existing entries:
                    // a value of 4 with a rule of 1.5 gives 6.
                    return value * rule.get();
                }
            };
        };
    }

    @Override
    public void onRegister(Modifier modifier, PathJoiner key)
    {
        if (modifiers == null || modifiers.contains(modifier))
        {
            // Registers the rule under the "<modifier>.<property>" key; sync decides whether
            // clients receive it.
            rules.put(modifier, registerRule(key, sync));
        }
    }
}
