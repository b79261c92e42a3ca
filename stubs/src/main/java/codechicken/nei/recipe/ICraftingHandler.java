/* Stand-in for the item list mod's recipe handler interface: that mod can't be had here. */
package codechicken.nei.recipe;

public interface ICraftingHandler
{
}
