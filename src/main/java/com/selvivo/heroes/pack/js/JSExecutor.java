package com.selvivo.heroes.pack.js;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Runs the hero packs' scripts.
 */
public class JSExecutor
{
    /**
     * One engine serves every pack. Scopes made by createBindings keep their definitions apart;
     * eval(String) uses the engine's own scope.
     */
    private static final ScriptEngine ENGINE = new NashornScriptEngineFactory().getScriptEngine();

    /**
     * A fresh global scope for scripts.
     */
    public static Bindings createBindings()
    {
        return ENGINE.createBindings();
    }

    /**
     * Runs a script in the given scope, which keeps what the script defines.
     */
    public static Object eval(String script, Bindings bindings) throws ScriptException
    {
        return ENGINE.eval(script, bindings);
    }

    /**
     * Runs a script in the engine's shared scope.
     */
    public static Object eval(String script) throws ScriptException
    {
        // Definitions made here stay visible to every later call of this overload.
        return ENGINE.eval(script);
    }
}
