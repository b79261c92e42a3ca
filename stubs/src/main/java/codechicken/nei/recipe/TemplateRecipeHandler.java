/* Stand-in for the item list mod's base recipe handler, both a recipe and a usage handler: that mod
   can't be had here. */
package codechicken.nei.recipe;

public abstract class TemplateRecipeHandler implements ICraftingHandler, IUsageHandler
{
}
