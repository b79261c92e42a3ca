/* Stand-in for the engine's saved server entry: the engine can't be had here. */
package net.minecraft.client.multiplayer;

public class ServerData
{
    public String field_78847_a;
    public String field_78845_b;

    public ServerData(String name, String ip)
    {
        field_78847_a = name;
        field_78845_b = ip;
    }
}
