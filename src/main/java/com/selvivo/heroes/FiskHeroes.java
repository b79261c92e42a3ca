package com.selvivo.heroes;

import com.selvivo.heroes.common.proxy.CommonProxy;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(modid = FiskHeroes.MODID, name = FiskHeroes.NAME, version = "2.4.0")
public class FiskHeroes
{
    public static final String MODID = "fiskheroes";
    public static final String NAME = "Fisk's Superheroes";
    public static final Logger LOGGER = LogManager.getLogger(NAME);

    @Mod.Instance(MODID)
    public static FiskHeroes instance;

    @SidedProxy(clientSide = "com.selvivo.heroes.common.proxy.ClientProxy", serverSide = "com.selvivo.heroes.common.proxy.CommonProxy")
    public static CommonProxy proxy = new CommonProxy();
}
