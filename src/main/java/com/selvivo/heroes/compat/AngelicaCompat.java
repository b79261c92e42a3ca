/*
 * Detects an optional rendering mod by its id and, if it is present, reflectively finds
 * scheduleTerrainUpdate on one of its interface classes so it can be called on a RenderGlobal.
 * init must run first: isLoaded reports whether the mod is present and isEnabled whether the
 * lookup succeeded. scheduleTerrainUpdate relies on the method handle, which is set only when
 * isEnabled became true.
 */
package com.selvivo.heroes.compat;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.SHReflection;

import cpw.mods.fml.common.Loader;

import net.minecraft.client.renderer.RenderGlobal;

public class AngelicaCompat {
    private static boolean isLoaded;
    private static boolean isEnabled;

    private static SHReflection.GenericMethod<Object, Void> scheduleTerrainUpdate;

    public static void init() {
        isLoaded = Loader.isModLoaded("angelica");

        if (!isLoaded) {
            isEnabled = false;
            return;
        }
        try {
            Class<?> renderGlobalExt = Class.forName("com.gtnewhorizons.angelica.mixins.interfaces.IRenderGlobalExt");

            scheduleTerrainUpdate = SHReflection.MethodBuilder.in(renderGlobalExt, void.class).find("scheduleTerrainUpdate");
            isEnabled = true;
        } catch (Exception e) {
            FiskHeroes.LOGGER.error("Angelica compatibility module failed:", e);
            isEnabled = false;
        }
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    public static boolean isEnabled() {
        return isEnabled;
    }

    public static void scheduleTerrainUpdate(RenderGlobal renderGlobal) {
        scheduleTerrainUpdate.invoke(renderGlobal);
    }
}
