/*
 * Entry point of the FiskTag mod. It registers config and runs the side proxy in pre-init and
 * init, adds the fisktag server command at server start, and drops stale weapon registry mappings
 * when a world is loaded.
 */
package com.selvivo.fisktag;

import com.selvivo.fisktag.common.command.CommandFiskTag;
import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.fisktag.common.proxy.CommonProxyFT;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;

@Mod(modid = FiskTag.MODID,
        name = FiskTag.NAME,
        version = "3.0",
        dependencies = "required-after:fiskheroes;required-after:Forge@[10.13.4.1558,)")
public class FiskTag
{
    public static final String MODID = "fisktag";
    public static final String NAME = "FiskTag";
    /**
     * True only when the two string literals are equal.
     */
    public static final boolean DEVENV = "2.4.0".equals("${version}");

    public static final float CAPTURE_RANGE = 1;
    public static final float CAPTURE_HEIGHT = 2;
    public static final int CONTROL_POINT_EDGES = 24;

    public static final int TICKS_CAPTURE_ANIMATION = 6;
    public static final int WEAPON_SPRINT_SHOOT_DELAY = 8;
    public static final int WEAPON_SPRINT_RELAX_DELAY = 10;
    public static final float WEAPON_SCOPE_SLOWDOWN = 0.6F;

    /**
     * In ticks: 200 to capture a point, or 100 in KOTH.
     */
    public static final int CAPTURE_TICKS = 10 * 20;
    public static final int CAPTURE_TICKS_KOTH = 5 * 20;
    public static final int JOHNWICK_LIVES = 10;
    public static final int MAX_HEALTH = 3;
    public static final int SPAWN_PROTECTION = 4 * 20;

    /**
     * 3600 ticks of KOTH control, shown as 6 segments; round duration is in seconds, 300.
     */
    public static final int KOTH_CONTROL_TICKS = 3 * 60 * 20;
    public static final int KOTH_CONTROL_SEGMENTS = 6;
    public static final int ROUND_DURATION_S = 5 * 60;

    public static final int M_RED = 0xe;
    public static final int M_BLUE = 0xb;

    @Mod.Instance(value = MODID)
    public static FiskTag instance;

    @SidedProxy(
            clientSide = "com.selvivo.fisktag.common.proxy.ClientProxyFT",
            serverSide = "com.selvivo.fisktag.common.proxy.CommonProxyFT")
    public static CommonProxyFT proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        FTConfig.register(event.getSuggestedConfigurationFile(), event.getSide());
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        proxy.init();
    }

    @Mod.EventHandler
    public void serverStart(FMLServerStartingEvent event)
    {
        event.registerServerCommand(new CommandFiskTag());
    }

    @Mod.EventHandler
    public void missingMappings(FMLMissingMappingsEvent event)
    {
        // Each missing mapping is checked against all seven retired names, and a match is ignored
        // so the world loads without those entries.
        for (FMLMissingMappingsEvent.MissingMapping mapping : event.get())
        {
            discard(mapping, "burst");
            discard(mapping, "shotgun");
            discard(mapping, "sniper");
            discard(mapping, "tesla");
            discard(mapping, "railgun");
            discard(mapping, "automatic");
            discard(mapping, "rapid");
        }
    }

    private void discard(FMLMissingMappingsEvent.MissingMapping mapping, String name)
    {
        // Matches only the full ID with this mod's prefix.
        if (mapping.name.equals(MODID + ":" + name))
        {
            mapping.ignore();
        }
    }
}
