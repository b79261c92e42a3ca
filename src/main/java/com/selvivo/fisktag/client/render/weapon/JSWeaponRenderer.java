package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.heroes.client.pack.js.hero.AnimationHolder;
import com.selvivo.heroes.client.pack.js.hero.HolderAccess;
import com.selvivo.heroes.client.pack.js.hero.ModelHolder;
import com.selvivo.heroes.client.pack.js.hero.TickableResource;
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
    public float opacity = 1;
    public WeaponCrosshair crosshair;

    public final List<WeaponBeamRenderProp> beams = new ArrayList<>();
    public final List<WeaponOverlay> overlays = new ArrayList<>();
    public final List<WeaponLineEffect> lineEffects = new ArrayList<>();
    public final List<AnimationHolder> playerAnimations = new ArrayList<>();

    private final List<TickableResource> tickables = new ArrayList<>();
    private final ResourceMap resources = new ResourceMap();
    private final Script script;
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
     * Runs the script's init() the first time, then loads the model and the player animations.
     */
    public void load(IResourceManager manager, Minecraft mc) throws IOException
    {
        if (!initialized)
        {
            try
            {
                script.invoke("init", this);
            }
            catch (ScriptException | NoSuchMethodException e)
            {
                throw new IOException("Weapon renderer init() failed: " + e.getMessage(), e);
            }

            initialized = true;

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
            return invocable.invokeFunction(name, args);
        }
    }
}
