package com.selvivo.heroes.client.pack.js.hero;

/**
 * A resource a renderer script sets up during its init() phase only.
 */
public abstract class InitializableResource
{
    /**
     * Set once the script's init() has run; from then on the resource can't be set up any more.
     */
    boolean init;

    /**
     * Does nothing before init is set. Afterwards it throws, so setters that call it fail once the
     * script's init() has run.
     */
    protected void assertInit(String method)
    {
        if (init)
        {
            throw new IllegalStateException(method + "() can only be invoked during the init() phase");
        }
    }
}
