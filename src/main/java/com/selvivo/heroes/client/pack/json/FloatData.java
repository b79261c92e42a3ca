/*
 * Holds a float pack setting that is resolved per entity. A JSON number becomes a fixed value, any
 * string becomes a JSVarInterpreter expression evaluated on every get, and other tokens are
 * skipped and map to NULL, which returns the caller's default.
 */
package com.selvivo.heroes.client.pack.json;

import com.selvivo.heroes.pack.JSVarInterpreter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.function.Function;

import net.minecraft.entity.Entity;

public class FloatData
{
    public static final FloatData NULL = new FloatData()
    {
        @Override
        public float get(Entity entity, float defValue)
        {
            return defValue;
        }
    };

    private final String key;
    private JSVarInterpreter interpreter;

    private FloatData(String key)
    {
        this.key = key;
        interpreter = JSVarInterpreter.create(key, true);
    }

    private FloatData()
    {
        key = null;
    }

    public float get(Entity entity, Object context, float defValue)
    {
        if (interpreter == null)
        {
            return defValue;
        }
        Object obj = interpreter.apply(entity, context);
        // Only a Number result is accepted; anything else, including null, yields defValue.
        return obj instanceof Number ? ((Number) obj).floatValue() : defValue;
    }

    public float get(Entity entity, float defValue)
    {
        return get(entity, null, defValue);
    }

    /**
     * Overrides the three-argument get, so both overloads use func and ignore context and
     * defValue.
     */
    public static FloatData create(Function<Entity, Float> func)
    {
        return new FloatData()
        {
            @Override
            public float get(Entity entity, Object context, float defValue)
            {
                return func.apply(entity);
            }
        };
    }

    public static FloatData create(float f)
    {
        return create(t -> f);
    }

    public static FloatData read(String s)
    {
        // Unlike BoolData, numeric strings such as "1.5" are not parsed here; every string goes to
        // the interpreter.
        return new FloatData(s);
    }

    public static FloatData read(JsonReader in) throws IOException
    {
        switch (in.peek())
        {
        case STRING:
            return read(in.nextString());

        case NUMBER:
            return create((float) in.nextDouble());

        default:
            in.skipValue();
            return NULL;
        }
    }
}
