/* Stand-in for the item list mod's usage handler interface: that mod can't be had here. */
package codechicken.nei.recipe;

public interface IUsageHandler
{
}
