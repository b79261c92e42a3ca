/*
 * Runs NEISuperheroesConfig.loadConfig against NEI's API lists. It checks that twelve handlers
 * land in both the recipe and usage lists and that registerHandler with an unknown name adds
 * nothing. It also checks that items in RegistryBuilder.exceptions are hidden with wildcard
 * damage, after which the exceptions list is gone.
 */
package com.selvivo.heroes.nei;

import static org.junit.Assert.*;

import codechicken.nei.api.API;

import com.selvivo.heroes.common.registry.RegistryBuilder;

import net.minecraft.item.Item;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.Test;

public class NEISuperheroesConfigTest
{
    @Test
    public void registersEachHandlerBothWaysAndHidesExceptionsOnce()
    {
        Item hidden = new Item();
        RegistryBuilder.exceptions.add(hidden);
        NEISuperheroesConfig config = new NEISuperheroesConfig();

        config.loadConfig();
        NEISuperheroesConfig.registerHandler("neither");

        // The counts stay at 12 after registerHandler("neither"), so that name adds no handler.
        assertEquals(12, API.recipeHandlers.size());
        assertEquals(12, API.usageHandlers.size());
        assertSame(hidden, API.hiddenItems.get(0).func_77973_b());
        assertEquals(OreDictionary.WILDCARD_VALUE, API.hiddenItems.get(0).func_77960_j());
        // loadConfig consumes the exceptions list and sets it to null, so a second call throws
        // NullPointerException. It can only run once per program.
        assertNull(RegistryBuilder.exceptions);
        assertThrows(NullPointerException.class, config::loadConfig);
    }
}
