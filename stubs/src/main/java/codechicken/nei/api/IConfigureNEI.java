/* Stand-in for the item list mod's plugin interface: that mod can't be had here. */
package codechicken.nei.api;

public interface IConfigureNEI
{
    void loadConfig();

    String getName();

    String getVersion();
}
