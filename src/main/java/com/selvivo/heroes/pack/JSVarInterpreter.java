package com.selvivo.heroes.pack;

import com.selvivo.heroes.pack.accessor.entity.JSEntity;
import com.selvivo.heroes.pack.js.JSExecutor;

import javax.script.ScriptException;

import net.minecraft.entity.Entity;

import org.openjdk.nashorn.api.scripting.JSObject;

/**
 * A script expression of a pack value, such as "entity.isSneaking() && entity.getHealth() < 5".
 * It can use entity, the entity the value is for, and context, what the value is asked in (such
 * as a control point), or null.
 */
public class JSVarInterpreter
{
    private final JSObject function;
    private final boolean numeric;

    private JSVarInterpreter(JSObject function, boolean numeric)
    {
        this.function = function;
        this.numeric = numeric;
    }

    /**
     * With numeric, the expression gives numbers: any other result reads as null. Null when the
     * expression doesn't compile, with a warning.
     */
    public static JSVarInterpreter create(String expression, boolean numeric)
    {
        try
        {
            // Wraps the expression as a function body, so "entity.isSneaking()" becomes
            // "(function(entity, context) { return (entity.isSneaking()); })". It is compiled once
            // here and called per entity. The parentheses after return keep a multi-line
            // expression from returning undefined.
            return new JSVarInterpreter((JSObject) JSExecutor.eval("(function(entity, context) { return (" + expression + "); })"), numeric);
        }
        catch (ScriptException e)
        {
            HeroPackEngine.warnWithPath("Invalid expression '{}': {}", expression, e.getMessage());
            return null;
        }
    }

    /**
     * The expression's value for the entity, a Double with numeric; null when it fails.
     */
    public Object apply(Entity entity, Object context)
    {
        Object result;

        try
        {
            result = function.call(null, JSEntity.wrap(entity), context);
        }
        catch (RuntimeException e)
        {
            // Any runtime failure in the script gives null instead of reaching the caller.
            return null;
        }

        if (numeric)
        {
            // Any Number, such as an Integer from the script, becomes a Double. A boolean or
            // string gives null.
            return result instanceof Number ? ((Number) result).doubleValue() : null;
        }

        return result;
    }
}
