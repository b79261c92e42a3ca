/*
 * Holds a boolean pack setting that is resolved per entity. JSON booleans, numbers and the exact
 * strings true/false become fixed values, and other strings go to a JSVarInterpreter that is
 * evaluated on each get. Unsupported tokens map to NULL, which returns the caller's default.
 */
package com.selvivo.heroes.client.pack.json;

import com.selvivo.heroes.pack.JSVarInterpreter;
import com.selvivo.heroes.util.FiskServerUtils;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.function.Function;

import net.minecraft.entity.Entity;

public class BoolData
{
    /**
     * Built through the no-arg constructor, so interpreter stays null and the three-argument get
     * would also fall back to defValue.
     */
    public static final BoolData NULL = new BoolData()
    {
        @Override
        public boolean get(Entity entity, boolean defValue)
        {
            return defValue;
        }
    };

    private final String key;
    private JSVarInterpreter interpreter;

    private BoolData(String key)
    {
        this.key = key;
        interpreter = JSVarInterpreter.create(key, false);
    }

    private BoolData()
    {
        key = null;
    }

    public boolean get(Entity entity, Object context, boolean defValue)
    {
        if (interpreter == null)
        {
            return defValue;
        }
        return FiskServerUtils.getAsBoolean(interpreter.apply(entity, context), defValue);
    }

    public boolean get(Entity entity, boolean defValue)
    {
        return get(entity, null, defValue);
    }

    /**
     * The returned instance overrides the three-argument get, so both get overloads call func and
     * ignore context and defValue.
     */
    public static BoolData create(Function<Entity, Boolean> func)
    {
        return new BoolData()
        {
            @Override
            public boolean get(Entity entity, Object context, boolean defValue)
            {
                return func.apply(entity);
            }
        };
    }

    public static BoolData create(boolean b)
    {
        return create(t -> b);
    }

    public static BoolData read(String s)
    {
        // This is a case-sensitive full match: "true" and "false" become constants, while "TRUE"
        // or any expression goes to the interpreter.
        return s.matches("true|false") ? create(s.equals("true")) : new BoolData(s);
    }

    public static BoolData read(JsonReader in) throws IOException
    {
        switch (in.peek())
        {
        case BOOLEAN:
            return create(in.nextBoolean());

        case STRING:
            return read(in.nextString());

        case NUMBER:
            // Any nonzero number counts as true, e.g. 0.5 gives true and 0 gives false.
            return create(in.nextDouble() != 0.0);

        default:
            // Skipping the unsupported value leaves the reader on the next token.
            in.skipValue();
            return NULL;
        }
    }
}
