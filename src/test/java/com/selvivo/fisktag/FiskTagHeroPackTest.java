/*
 * Loads the mod's own content pack through the hero pack engine with FiskTag's weapon and
 * configuration loaders in place, then checks that no warning was logged and that the default
 * configuration, its classes, its weapons and the six heroes come out as the pack defines them. A
 * log4j appender is on the engine's logger only for the load. The logger's appenders and level are
 * put back in a finally block, so other tests in the same JVM see the logger unchanged. Loaders,
 * modifiers and the hero supplier are registered before the natives are reloaded, and the
 * registries then take the reload in a fixed order.
 */
package com.selvivo.fisktag;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.configuration.FTClass;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.hero.FiskTagHeroes;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.common.entity.attribute.ArmorAttribute;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.power.PowerRegistry;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.HeroPackObjectLoader;
import com.selvivo.heroes.pack.ReloadContainer;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Test;

public class FiskTagHeroPackTest
{
    /**
     * The mod's own pack, read from the class path as the heroes registry reads native packs,
     * then handed to the registries: one configuration naming every weapon, gamemode and the six
     * heroes, all without a warning.
     */
    @Test
    public void loadsTheModsOwnPack() throws Exception
    {
        // Collects the text of each WARN-or-worse event, so the final assertion can show every
        // warning at once rather than only the first.
        List<String> warnings = new ArrayList<>();
        Logger logger = (Logger) HeroPackEngine.LOGGER;
        // A named appender with no filter and no layout. It is started before it is attached,
        // since log4j does not pass events to an appender that hasn't been started.
        AbstractAppender appender = new AbstractAppender("warnings", null, null, true, Property.EMPTY_ARRAY)
        {
            @Override
            public void append(LogEvent event)
            {
                // isMoreSpecificThan(WARN) is true for WARN, ERROR and FATAL, so the info and
                // debug lines of a normal load don't count.
                if (event.getLevel().isMoreSpecificThan(Level.WARN))
                {
                    warnings.add(event.getMessage().getFormattedMessage());
                }
            }
        };
        // The old level is kept for the finally block. Setting the level to WARN keeps lower
        // events from reaching the appender at all.
        Level level = logger.getLevel();
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.WARN);

        try
        {
            // Starting the pack loader starts its registries, which register their own loaders;
            // FiskTag's loaders and modifiers are registered as CommonProxyFT.preInit does (which
            // can't run here: its event handlers would stay on the buses for the other tests).
            assertFalse(HeroPackLoader.isReloading());
            HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FiskTagWeapon.class, new FiskTagWeapon.Adapter(), "FiskTag Weapon", "fisktag_weapons", (byte) 20, t -> t.getObjects(FiskTagWeapon.class)));
            HeroPackEngine.registerLoader(new HeroPackObjectLoader<>(FiskTagConfig.class, new FiskTagConfig.Adapter(), "FiskTag Configuration", "fisktag_configs", (byte) 21, t -> t.getObjects(FiskTagConfig.class)));
            FTModifiers.register();
            Hero.REGISTRY.registerSupplier(FiskTagHeroes.class);

            ReloadContainer reload = new ReloadContainer();
            // Exactly one native pack is expected, the mod's own, so another pack on the test
            // class path fails here.
            assertEquals(1, Hero.REGISTRY.reloadNatives(reload));
            // Powers go in before heroes, and heroes before the weapon and configuration
            // registries whose classes refer to heroes and weapons; keep this order when adding a
            // registry.
            PowerRegistry.INSTANCE.inject(reload);
            Hero.REGISTRY.inject(reload);
            FiskTagWeaponRegistry.INSTANCE.inject(reload);
            FiskTagConfigRegistry.INSTANCE.inject(reload);
        }
        finally
        {
            // Runs even when a load step throws, so a failing test does not leave the appender
            // attached or the logger at WARN for later tests.
            logger.removeAppender(appender);
            logger.setLevel(level);
        }

        // Comparing the list's string form puts every collected warning into the failure message.
        assertEquals("[]", warnings.toString());
        assertTrue(FiskTagConfigRegistry.keys().contains("fisktag:default"));

        FiskTagConfig config = FiskTagConfigRegistry.get("fisktag:default");
        assertEquals("fisktag.team.red", config.getTeam(ScoreTeam.RED).getUnlocalizedName());
        assertEquals("fisktag.team.blue", config.getTeam(ScoreTeam.BLUE).getUnlocalizedName());
        // Seven weapons in all; the activation check further down needs five distinct activation
        // classes among them.
        assertEquals(7, config.getWeapons().size());
        // Every registered gamemode must be in the default configuration, so registering a
        // gamemode without adding it to the pack fails here.
        assertEquals(Gamemode.REGISTRY.size(), config.getGamemodes().size());
        assertEquals("[example]", config.getMaps().keySet().toString());

        // Each class wears its own hero and can pick at least one of the configuration's weapons.
        String[] heroes = {"assassin", "demolitionist", "infantry", "scout", "support", "tank"};
        // The loop below pairs config.getClass(i) with heroes[i], so the pack must list its
        // classes in the same order as this array.
        assertEquals(heroes.length, config.getClasses().size());

        for (int i = 0; i < heroes.length; i++)
        {
            FTClass clazz = config.getClass(i);
            // The blue team's suit at index 0 is taken as the class's hero; for example, class 0
            // must give fisktag:assassin.
            assertEquals("fisktag:" + heroes[i], clazz.getSuit(ScoreTeam.BLUE, 0).getKey());
            assertFalse(clazz.filterWeapons(config.getWeapons()).isEmpty());
        }

        // The weapons have every kind of activation.
        assertEquals(5, config.getWeapons().stream().map(t -> t.activation.getClass()).distinct().count());

        // Each hero needs FiskTag health, the reload key named fisktag.key.reload, and GUN_RELOAD
        // as the input of the first ability listed by its fisktag:getAbilities function.
        for (Hero hero : new Hero[] {FiskTagHeroes.assassin, FiskTagHeroes.demolitionist, FiskTagHeroes.infantry, FiskTagHeroes.scout, FiskTagHeroes.support, FiskTagHeroes.tank})
        {
            assertNotNull(hero.getAttribute(ArmorAttribute.FISKTAG_HEALTH));
            assertEquals("fisktag.key.reload", hero.getKeyName("GUN_RELOAD"));
            JsonElement abilities = hero.getFuncElement(null, "fisktag:getAbilities").get();
            assertEquals("GUN_RELOAD", abilities.getAsJsonObject().getAsJsonArray("abilities").get(0).getAsJsonObject().get("input").getAsString());
        }

        // Only the tank has the shield modifier and the fisktagScroll flag. The scout checks that
        // the flag defaults to false on a hero that doesn't set it.
        assertNotNull(FiskTagHeroes.tank.getEnabledModifier(null, FTModifiers.SHIELD));
        assertTrue(FiskTagHeroes.tank.getFuncBoolean(null, "fisktagScroll", false));
        assertFalse(FiskTagHeroes.scout.getFuncBoolean(null, "fisktagScroll", false));
    }
}
