/*
 * Turns each hero script of a pack into a Hero. The loader matches files by directory and
 * extension. load evaluates a file's text in fresh bindings that also hold PackLoader, calls the
 * script's init with a new JSHero, and stores a Hero built from that JSHero in the pack under the
 * file's id. The id stays pushed on the engine's navigator for the whole load, so warnings name
 * the file, and the finally block pops it even when the script fails.
 */
package com.selvivo.heroes.pack;

import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.pack.accessor.PackLoader;
import com.selvivo.heroes.pack.js.JSExecutor;

import java.util.regex.Pattern;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import net.minecraft.util.ResourceLocation;

import org.openjdk.nashorn.api.scripting.JSObject;

/**
 * Reads heroes from the hero scripts of a pack, assets/<domain>/heroes/<name>.js. A hero script
 * defines init(hero), which sets up the hero <domain>:<name> through the JSHero it is given; the
 * script can use PackLoader too.
 */
public class HeroPackHeroLoader implements IHeroPackObjectLoader
{
    /**
     * Built once from directory() and fileExtension(). For example, "assets/mypack/heroes/iron.js"
     * gives group 1 "mypack" and group 2 "iron", and "heroes/sub/x.js" gives the name "sub/x".
     */
    private final Pattern pattern = createPattern();

    @Override
    public Pattern getPattern()
    {
        return pattern;
    }

    @Override
    public String fileExtension()
    {
        return "js";
    }

    @Override
    public String directory()
    {
        return "heroes/";
    }

    @Override
    public String name()
    {
        return "hero";
    }

    @Override
    public byte index()
    {
        return 0;
    }

    @Override
    public void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, String raw) throws Exception
    {
        HeroPackEngine.getNavigator().push(id.toString());

        try
        {
            JSHero hero = new JSHero(id.toString());
            Bindings bindings = JSExecutor.createBindings();

            bindings.put(ScriptEngine.FILENAME, id.toString());
            bindings.put("PackLoader", PackLoader.INSTANCE);
            JSExecutor.eval(raw, bindings);

            Object init = bindings.get("init");

            // A script that runs but leaves init unset, or sets it to something other than a
            // function, fails here instead of adding an empty hero.
            if (!(init instanceof JSObject) || !((JSObject) init).isFunction())
            {
                throw new ScriptException("Hero script " + id + " has no init(hero) function");
            }

            ((JSObject) init).call(null, hero);
            // This put runs only after init returns, so a script whose init throws leaves no hero
            // under this id.
            pack.getObjects(Hero.class).put(id, new Hero(id.toString(), hero));
        }
        finally
        {
            HeroPackEngine.getNavigator().back();
        }
    }

    /**
     * The hero's damage profile of that name, or null.
     */
    public static DamageProfile getDamageProfile(JSHero hero, String name)
    {
        // A null hero gives null instead of throwing.
        return hero != null ? hero.getDamageProfile(name) : null;
    }
}
