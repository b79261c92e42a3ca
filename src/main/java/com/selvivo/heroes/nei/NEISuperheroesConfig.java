/*
 * Plugs the mod's recipe views into NEI. loadConfig registers each handler for whichever NEI roles
 * it implements, then hides every item listed in RegistryBuilder.exceptions. Afterwards it nulls
 * that list, so loadConfig must run after the list is filled and only once. A second call would
 * throw NullPointerException in the for-each over the null list.
 */
package com.selvivo.heroes.nei;

import codechicken.nei.api.API;
import codechicken.nei.api.IConfigureNEI;
import codechicken.nei.recipe.ICraftingHandler;
import codechicken.nei.recipe.IUsageHandler;

import com.selvivo.heroes.common.registry.RegistryBuilder;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

public class NEISuperheroesConfig implements IConfigureNEI
{
    public void loadConfig()
    {
        registerHandler(new RecipeHandlerSuitFabricator());
        registerHandler(new RecipeHandlerSuitFabricator.Cosmic());
        registerHandler(new RecipeHandlerVialArrow());
        registerHandler(new RecipeHandlerDisplayCase());
        registerHandler(new RecipeHandlerBattery());
        registerHandler(new RecipeHandlerAlloySmeltery());
        registerHandler(new RecipeHandlerPizzaOven());
        registerHandler(new RecipeHandlerPizzaIngredient());
        registerHandler(new RecipeHandlerBulletPress());
        registerHandler(new RecipeHandlerBulletComponent.Tip());
        registerHandler(new RecipeHandlerBulletComponent.Casing());
        registerHandler(new RecipeHandlerBulletComponent.Propellant());

        for (Item item : RegistryBuilder.exceptions)
        {
            // WILDCARD_VALUE as the damage makes the hidden stack match every metadata variant of
            // the item, not only damage 0.
            API.hideItem(new ItemStack(item, 1, OreDictionary.WILDCARD_VALUE));
        }

        RegistryBuilder.exceptions = null;
    }

    /**
     * An object implementing both interfaces is registered twice, once per role. An object
     * implementing neither interface is ignored without any message.
     */
    public static void registerHandler(Object obj)
    {
        if (obj instanceof ICraftingHandler)
        {
            API.registerRecipeHandler((ICraftingHandler) obj);
        }

        if (obj instanceof IUsageHandler)
        {
            API.registerUsageHandler((IUsageHandler) obj);
        }
    }

    public String getName()
    {
        return "Fisk's Superheroes NEI Plugin";
    }

    public String getVersion()
    {
        return "2.4.0";
    }
}
