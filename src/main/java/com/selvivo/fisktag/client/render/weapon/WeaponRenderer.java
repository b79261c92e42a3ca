/*
 * Renders a FiskTag weapon on the client by handing most decisions to a script-backed
 * JSWeaponRenderer, whose model holder, opacity, beams, overlays, crosshair and animations this
 * class reads after the script runs. Renderers live in a static name-keyed registry. setupRender
 * calls the script's render function first, and render, renderSilhouette and applyAngles then draw
 * or pose from the state it left. A script failure is stored and stops all later script calls.
 * onClientTick advances a counter so that setupRender re-posts the error to chat roughly once a
 * second. The static override colours tint every renderer's model pass.
 */
package com.selvivo.fisktag.client.render.weapon;

import com.selvivo.fisktag.client.render.shader.SilhouetteShader;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.SHResourceHandler;
import com.selvivo.heroes.client.animation.GLProxy;
import com.selvivo.heroes.client.animation.fsk.BodyAnimation;
import com.selvivo.heroes.client.pack.js.hero.AnimationHolder;
import com.selvivo.heroes.client.pack.js.hero.BeamConstlnHolder;
import com.selvivo.heroes.client.pack.js.hero.HolderAccess;
import com.selvivo.heroes.client.pack.js.hero.ModelHolder;
import com.selvivo.heroes.client.pack.json.beam.JsonBeam;
import com.selvivo.heroes.client.pack.json.hero.ResourceMap;
import com.selvivo.heroes.client.pack.json.model.TblModelBase;
import com.selvivo.heroes.client.render.TexturePair;
import com.selvivo.heroes.common.PrioritizedExecutor;
import com.selvivo.heroes.common.Triple;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.accessor.entity.JSEntityLiving;
import com.selvivo.heroes.util.SHRenderHelper;

import cpw.mods.fml.common.gameevent.TickEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.script.ScriptException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

public class WeaponRenderer implements ResourceMap.Provider
{
    /**
     * Shared by all instances; register overwrites any earlier renderer under the same key.
     */
    public static final Map<String, WeaponRenderer> REGISTRY = new HashMap<>();

    /**
     * Static and reused by every applyAngles call, which clears it before queueing.
     */
    protected static final PrioritizedExecutor ANIMATIONS = new PrioritizedExecutor();

    public static void register(String key, WeaponRenderer value)
    {
        REGISTRY.put(key, value);
    }

    public static WeaponRenderer get(String key)
    {
        // A null key returns null without touching the registry; otherwise the lookup runs through
        // HeroPackLoader.loaded().get, and an empty result also becomes null.
        return key == null ? null : HeroPackLoader.loaded().get(() -> REGISTRY.get(key)).orElse(null);
    }

    public static WeaponRenderer get(FiskTagWeapon key)
    {
        // Same as the string overload, keyed by the weapon's name.
        return key == null ? null : HeroPackLoader.loaded().get(() -> REGISTRY.get(key.getName())).orElse(null);
    }

    /**
     * Global RGB and alpha multipliers applied in render's model pass; alpha is multiplied with
     * the script's opacity.
     */
    public static float overrideRed = 1;
    public static float overrideGreen = 1;
    public static float overrideBlue = 1;
    public static float overrideAlpha = 1;

    protected final Minecraft mc = Minecraft.func_71410_x();
    /**
     * Inflated outline models built once per model holder by renderSilhouette and reused
     * afterwards.
     */
    private final Map<ModelHolder, TblModelBase> modelOutlines = new HashMap<>();

    protected final JSWeaponRenderer js;
    public final String domain;
    /**
     * Once set, setupRender never calls the script again for this renderer.
     */
    private Exception caughtException;
    /**
     * Ticks since the last error report: onClientTick raises it and wraps past 20 to 0, and
     * setupRender reports only when it equals 20.
     */
    private byte warnTimer;

    public WeaponRenderer(String domain, JSWeaponRenderer js)
    {
        this.domain = domain;
        this.js = js;
    }

    @Override
    public ResourceLocation getResource(Entity entity, ItemStack stack, String key)
    {
        // Resource lookups are delegated to the script's resource map.
        return js.getResources().getResource(entity, stack, key);
    }

    public void loadTextures(IResourceManager manager) throws IOException
    {
        js.load(manager, mc);
    }

    public void setupRender(EntityLivingBase entity, GLProxy proxy, String renderType, float scopeTimer, float recoil, boolean isLeftSide)
    {
        if (caughtException != null)
        {
            // Reports only while the counter sits at exactly 20, so with one tick per increment
            // the chat message appears about every 21 ticks rather than every frame.
            if (warnTimer == 20)
            {
                IChatComponent text1 = new ChatComponentText("Exception caught while executing FiskTag Weapon Renderer:");
                IChatComponent text2 = new ChatComponentText(caughtException.getLocalizedMessage());
                text1.func_150256_b().func_150238_a(EnumChatFormatting.RED);
                text2.func_150256_b().func_150238_a(EnumChatFormatting.RED);
                mc.field_71439_g.func_146105_b(text1);
                mc.field_71439_g.func_146105_b(text2);
                caughtException.printStackTrace();
                warnTimer = 0;
            }

            // Skips the script while the stored exception remains.
            return;
        }

        try
        {
            // The script receives the js object itself, so it can change fields such as
            // modelHolder and opacity before the callers below read them.
            js.getScript().invoke("render", js, JSEntityLiving.wrap(entity), proxy, renderType, scopeTimer, recoil, isLeftSide);
        }
        catch (NoSuchMethodException | ScriptException e)
        {
            // Only these two exception types are stored; a stored one disables the script from
            // then on.
            caughtException = e;
            e.printStackTrace();
        }
    }

    public void render(EntityLivingBase entity, ItemStack stack, FiskTagWeapon weapon, IItemRenderer.ItemRenderType renderType, float scopeTimer, float recoil, boolean isLeftSide)
    {
        // A left-side weapon is drawn through the mirrored proxy, so the same script produces a
        // flipped pose.
        setupRender(entity, isLeftSide ? GLProxy.RENDER_MIRROR_X : GLProxy.RENDER, renderType.name(), scopeTimer, recoil, isLeftSide);

        // Read after setupRender so that the script's choices for this frame apply; zero opacity
        // skips both the model and the line effects.
        if (js.modelHolder != null && js.opacity > 0)
        {
            // Example: opacity 0.5 with overrideAlpha 0.8 gives a final alpha of 0.4.
            GL11.glColor4f(overrideRed, overrideGreen, overrideBlue, js.opacity * overrideAlpha);

            TexturePair tex = TexturePair.from(this, entity, js.modelHolder.texture);
            tex.render(() ->
            {
                HolderAccess.primeAndApply(js.modelHolder, entity);
                HolderAccess.render(js.modelHolder, false, 0.0625F);
            }, stack != null && stack.hasEffect(0));

            // Resets the colour so the tint does not carry into later drawing.
            GL11.glColor4f(1, 1, 1, 1);

            WeaponLineEffect.renderAll(entity, stack, weapon, js);
        }
    }

    public void renderSilhouette(EntityLivingBase entity, ItemStack stack, int outlineColor, float alpha)
    {
        SilhouetteShader shader = SHResourceHandler.getSilhouetteShader();
        TblModelBase model;

        // Draws nothing unless the silhouette shader, a model holder and its model are all
        // present.
        if (shader != null && js.modelHolder != null && (model = HolderAccess.getModel(js.modelHolder)) != null)
        {
            // Binds only the first texture entry of the holder.
            mc.func_110434_K().func_110577_a(getResource(entity, stack, js.modelHolder.texture.get(0)));
            // Built once per holder with an inflation of 1 and then cached.
            TblModelBase outline = modelOutlines.computeIfAbsent(js.modelHolder, k -> HolderAccess.get(js.modelHolder).inflated(1).create());

            shader.start();

            // The outline writes no depth, so the model drawn next is not hidden behind it.
            GL11.glDepthMask(false);
            // The outline alpha is alpha to the fourth power: alpha 0.5 gives 0.0625, so the
            // outline fades much faster than the body.
            SHRenderHelper.setGlColor(outlineColor, alpha * alpha * alpha * alpha);
            outline.render(0.0625F);
            GL11.glDepthMask(true);

            // The model itself is drawn black at the given alpha, over the coloured outline.
            GL11.glColor4f(0, 0, 0, alpha);
            model.resetDefaults();
            model.render(0.0625F);

            shader.stop();
        }
    }

    public TblModelBase getModel()
    {
        return js.modelHolder != null ? HolderAccess.getModel(js.modelHolder) : null;
    }

    public void onClientTick(EntityLivingBase entity, FiskTagWeapon weapon, TickEvent.Phase phase)
    {
        // The counter moves only on the START phase and only while an exception is stored; going
        // past 20 wraps it to 0, which keeps the byte small.
        if (phase == TickEvent.Phase.START && caughtException != null && ++warnTimer > 20)
        {
            warnTimer = 0;
        }

        // Every tickable is ticked in both phases, with Integer.MAX_VALUE passed as the limit
        // argument.
        js.getTickables().forEach(t -> HolderAccess.tick(t, entity, null, Integer.MAX_VALUE, phase));
    }

    public List<Triple<List<BeamConstlnHolder.Beam>, JsonBeam, Vec3>> getBeams(Entity entity)
    {
        // Converts only the beams active for this entity into render data.
        return js.beams.stream().filter(t -> t.isActive(entity)).map(WeaponBeamRenderProp::toRenderData).collect(Collectors.toList());
    }

    public int getBeamColor(Entity entity)
    {
        // Colour of the first active beam, or -1 when none is active.
        return js.beams.stream().filter(t -> t.isActive(entity)).findFirst().map(t -> t.color.getHex()).orElse(-1);
    }

    public List<WeaponOverlay> getOverlays()
    {
        return js.overlays;
    }

    public WeaponCrosshair getCrosshair()
    {
        return js.crosshair;
    }

    public void drawCrosshair(int x, int y, float zLevel, float offset)
    {
        js.crosshair.draw(x, y, zLevel, offset);
    }

    public void applyAngles(EntityLivingBase entity, Vec3 motion, Vec3 look, ModelBiped model, float limbSwing, float limbSwingAmount, float ticks, float renderYawOffset, float rotationYaw, float rotationPitch)
    {
        // Clears tasks left in the shared executor by the previous call so they do not run again.
        ANIMATIONS.clear();

        for (AnimationHolder anim : js.playerAnimations)
        {
            BodyAnimation bodyAnim;

            // An animation is queued only if it is active and has a body animation behind it.
            if (HolderAccess.isActive(anim, entity) && (bodyAnim = HolderAccess.get(anim)) != null)
            {
                float[] data = HolderAccess.getData(anim, entity);

                // The animation must have at least one non-zero data value; break queues it once,
                // however many values are non-zero.
                for (int i = 0; i < data.length; ++i)
                {
                    if (data[i] != 0)
                    {
                        // The lambda captures this frame's pose arguments and data array and runs
                        // later, at the holder's priority.
                        ANIMATIONS.add(anim.priority, () -> bodyAnim.apply(model, limbSwing, limbSwingAmount, ticks, renderYawOffset, rotationYaw, rotationPitch, motion, look, data));
                        break;
                    }
                }
            }
        }

        // Applies every queued animation to the biped model through the executor.
        ANIMATIONS.run();
    }
}
