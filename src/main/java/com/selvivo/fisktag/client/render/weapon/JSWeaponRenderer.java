package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.heroes.client.pack.js.hero.AnimationHolder;
import com.selvivo.heroes.client.pack.js.hero.BeamConstlnHolder;
import com.selvivo.heroes.client.pack.js.hero.HolderAccess;
import com.selvivo.heroes.client.pack.js.hero.ModelHolder;
import com.selvivo.heroes.client.pack.js.hero.TickableResource;
import com.selvivo.heroes.client.pack.json.beam.JsonBeam;
import com.selvivo.heroes.client.pack.json.hero.ResourceMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.IResourceManager;

/**
 * What a weapon renderer script works on. The script's init(renderer) sets up the resources once,
 * before they load; its render(renderer, entity, gl, renderType, scopeTimer, recoil, isLeftSide)
 * runs before each draw and picks the model, opacity and the rest for that draw.
 */
public class JSWeaponRenderer
{
    /**
     * The model drawn; null draws nothing.
     */
    public ModelHolder modelHolder;
    /**
     * Starts fully opaque. The script's render() may change it before each draw.
     */
    public float opacity = 1;
    /**
     * Null until bindCrosshair is called.
     */
    public WeaponCrosshair crosshair;

    public final List<WeaponBeamRenderProp> beams = new ArrayList<>();
    public final List<WeaponOverlay> overlays = new ArrayList<>();
    public final List<WeaponLineEffect> lineEffects = new ArrayList<>();
    public final List<AnimationHolder> playerAnimations = new ArrayList<>();

    private final List<TickableResource> tickables = new ArrayList<>();
    private final ResourceMap resources = new ResourceMap();
    private final Script script;
    /**
     * Set only after init() returns without error, so a failed init() is run again at the next
     * load.
     */
    private boolean initialized;

    public JSWeaponRenderer(Invocable script)
    {
        this.script = new Script(script);
    }

    public ResourceMap getResources()
    {
        return resources;
    }

    public Script getScript()
    {
        return script;
    }

    /**
     * Resources ticked each client tick for the entity holding the weapon; the script adds to it
     * during init().
     */
    public List<TickableResource> getTickables()
    {
        return tickables;
    }

    /**
     * Sets the model drawn, "domain:path" naming assets/domain/models/path.json, and returns it so
     * the script can name its texture keys. For init().
     */
    public ModelHolder bindModel(String key)
    {
        // Each call replaces the model bound before; only the last one is drawn.
        modelHolder = new ModelHolder(key);
        return modelHolder;
    }

    /**
     * Gives the weapon a crosshair of its own and returns it for the script to shape. For init().
     */
    public WeaponCrosshair bindCrosshair()
    {
        // Each call replaces the previous crosshair.
        crosshair = new WeaponCrosshair();
        return crosshair;
    }

    /**
     * Adds a scope overlay of the texture "domain:textures/...". For init().
     */
    public WeaponOverlay bindOverlay(String texture)
    {
        WeaponOverlay overlay = new WeaponOverlay(texture);
        overlays.add(overlay);
        return overlay;
    }

    /**
     * Adds an always active beam of the colour; the script adds its points to the returned prop's
     * constellation. For init().
     */
    public WeaponBeamRenderProp bindBeam(int color)
    {
        // A null condition makes the beam always active. The look is a fresh JsonBeam.
        WeaponBeamRenderProp beam = new WeaponBeamRenderProp(new BeamConstlnHolder(), new JsonBeam(), color, null);
        beams.add(beam);
        return beam;
    }

    /**
     * Runs the script's init() the first time, then loads the model and the player animations.
     */
    public void load(IResourceManager manager, Minecraft mc) throws IOException
    {
        // The script's init() and the holders' init run only once. The load below runs on every
        // call, so a resource reload reads the model and animations again.
        if (!initialized)
        {
            try
            {
                script.invoke("init", this);
            }
            catch (ScriptException | NoSuchMethodException e)
            {
                // Script errors, including a script without init(), surface as an IOException so
                // resource loading reports them like an unreadable file, keeping the cause.
                throw new IOException("Weapon renderer init() failed: " + e.getMessage(), e);
            }

            initialized = true;

            // init() may bind no model at all.
            if (modelHolder != null)
            {
                HolderAccess.init(modelHolder);
            }

            playerAnimations.forEach(HolderAccess::init);
        }

        if (modelHolder != null)
        {
            HolderAccess.load(modelHolder, manager);
        }

        for (AnimationHolder anim : playerAnimations)
        {
            HolderAccess.load(anim, manager);
        }
    }

    /**
     * The renderer's script, whose functions are called by name.
     */
    public static class Script
    {
        private final Invocable invocable;

        public Script(Invocable invocable)
        {
            this.invocable = invocable;
        }

        public Object invoke(String name, Object... args) throws ScriptException, NoSuchMethodException
        {
            // A function of that name that the script lacks throws NoSuchMethodException.
            return invocable.invokeFunction(name, args);
        }
    }
}
