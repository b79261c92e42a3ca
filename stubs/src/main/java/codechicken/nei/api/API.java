/* Stand-in for the item list mod's registration API: that mod can't be had here, so it records
   what is registered and hidden. */
package codechicken.nei.api;

import java.util.ArrayList;
import java.util.List;

import codechicken.nei.recipe.ICraftingHandler;
import codechicken.nei.recipe.IUsageHandler;

import net.minecraft.item.ItemStack;

public class API
{
    public static final List<ICraftingHandler> recipeHandlers = new ArrayList<>();
    public static final List<IUsageHandler> usageHandlers = new ArrayList<>();
    public static final List<ItemStack> hiddenItems = new ArrayList<>();

    public static void registerRecipeHandler(ICraftingHandler handler)
    {
        recipeHandlers.add(handler);
    }

    public static void registerUsageHandler(IUsageHandler handler)
    {
        usageHandlers.add(handler);
    }

    public static void hideItem(ItemStack stack)
    {
        hiddenItems.add(stack);
    }
}
