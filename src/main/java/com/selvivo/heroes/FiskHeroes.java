package com.selvivo.heroes;

import com.selvivo.heroes.common.config.SHConfig;
import com.selvivo.heroes.common.proxy.CommonProxy;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.exception.HeroPackException;
import com.selvivo.heroes.util.connection.WebHelper;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = FiskHeroes.MODID, name = FiskHeroes.NAME, version = "2.4.0")
public class FiskHeroes
{
    public static final String MODID = "fiskheroes";
    public static final String NAME = "FiskHeroes";
    public static final Logger LOGGER = LogManager.getLogger(NAME);

    @Mod.Instance(MODID)
    public static FiskHeroes instance;

    /**
     * FML puts the side's proxy class into this field; the CommonProxy built here only holds until
     * then.
     */
    @SidedProxy(clientSide = "com.selvivo.heroes.common.proxy.ClientProxy", serverSide = "com.selvivo.heroes.common.proxy.CommonProxy")
    public static CommonProxy proxy = new CommonProxy();

    /**
     * The hero packs folder, beside the config folder in the game's run folder.
     */
    private File heroPackDir;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event)
    {
        SHConfig.load(event.getSuggestedConfigurationFile(), event.getSide());
        // Runs before proxy.preInit, so the certificates are in place for anything the proxy
        // starts.
        WebHelper.installCertificates();
        // The config folder's parent is the run folder, so packs live in heropacks beside config.
        heroPackDir = new File(event.getModConfigurationDirectory().getParentFile(), "heropacks");
        proxy.preInit();
    }

    /**
     * The packs are read once every mod has added its pack loaders and native packs in its
     * preInit; a pack that fails to read is left out, but a native one that fails stops the start.
     */
    @Mod.EventHandler
    public void init(FMLInitializationEvent event) throws HeroPackException
    {
        // The proxy's init runs before the packs are read.
        proxy.init();
        HeroPackLoader.INSTANCE.reload(heroPackDir, false, null);
    }
}
