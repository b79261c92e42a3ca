package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.IHeroPack;
import com.selvivo.heroes.pack.IHeroPackObjectLoader;
import com.selvivo.heroes.pack.ReloadContainer;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Reads the weapon renderer scripts of a pack, assets/<domain>/renderers/fisktag_weapons/<name>.js,
 * on the client only. The script of <domain>:<name> draws the FiskTag weapon of that name (see
 * JSWeaponRenderer for its functions). Once a reload has succeeded, its renderers load their
 * resources and replace those in WeaponRenderer.REGISTRY; one that fails to load is left out. A
 * failed reload leaves the registry as it was.
 */
public class WeaponRendererLoader implements IHeroPackObjectLoader
{
    /**
     * One factory is shared, but every script gets a new engine from it.
     */
    private static final NashornScriptEngineFactory FACTORY = new NashornScriptEngineFactory();

    private final Pattern pattern = createPattern();

    /**
     * The reload that last read a script; only its renderers are taken in.
     */
    private ReloadContainer current;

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
        return "renderers/fisktag_weapons/";
    }

    @Override
    public String name()
    {
        return "FiskTag Weapon Renderer";
    }

    @Override
    public byte index()
    {
        return 22;
    }

    @Override
    public void load(IHeroPack pack, ReloadContainer reload, ResourceLocation id, String raw) throws Exception
    {
        // Pushed and popped in finally, so a script that throws still leaves the navigator where
        // it was.
        HeroPackEngine.getNavigator().push(id.toString());

        try
        {
            // Each script runs in an engine of its own, whose functions the renderer calls by
            // name.
            ScriptEngine engine = FACTORY.getScriptEngine();
            engine.put(ScriptEngine.FILENAME, id.toString());
            // If the script throws, the exception leaves load, no renderer is stored for this id,
            // and current is not moved.
            engine.eval(raw);
            // This only stores the renderer in the pack's objects. The registry sees it when
            // inject runs.
            pack.getObjects(WeaponRenderer.class).put(id, new WeaponRenderer(id.func_110624_b(), new JSWeaponRenderer((Invocable) engine)));
        }
        finally
        {
            HeroPackEngine.getNavigator().back();
        }

        // Only the first script read successfully in a new reload gets here. It queues a single
        // inject for that reload, and later scripts of the same reload only add objects.
        if (reload != current)
        {
            current = reload;
            HeroPackLoader.INSTANCE.postInit(() -> inject(reload));
        }
    }

    /**
     * Runs after the reload's registries are in. A failed reload leaves its callback waiting for
     * the next successful one, which by then has read scripts of its own (FiskTag's pack has
     * them), so the stale callback is passed over.
     */
    private void inject(ReloadContainer reload)
    {
        if (reload != current)
        {
            return;
        }

        // Cleared first so that renderers from an earlier reload do not stay registered beside the
        // new ones.
        WeaponRenderer.REGISTRY.clear();

        for (Map.Entry<ResourceLocation, WeaponRenderer> e : reload.getObjects(WeaponRenderer.class).entrySet())
        {
            try
            {
                e.getValue().loadTextures(Minecraft.func_71410_x().func_110442_L());
                WeaponRenderer.register(e.getKey().toString(), e.getValue());
            }
            catch (IOException ex)
            {
                // Left out, so the weapon is drawn as a plain item.
                HeroPackEngine.warnWithGivenPath(e.getKey().toString(), "FiskTag weapon renderer failed to load, it will be ignored: {}", ex.getMessage());
            }
        }

        // This count leaves out renderers whose resources failed to load.
        HeroPackEngine.LOGGER.info("Registered {} FiskTag weapon renderer(s)", WeaponRenderer.REGISTRY.size());
    }
}
