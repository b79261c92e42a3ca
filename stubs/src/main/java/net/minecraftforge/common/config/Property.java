/* Stand-in for the mod loader's config entry: the loader can't be had here. A named value kept as
   text, with its type letter and default. */
package net.minecraftforge.common.config;

public class Property
{
    final String name;
    final char type;
    String value;
    String defaultValue;
    String comment;

    Property(String name, String value, char type)
    {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public int getInt()
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return Integer.parseInt(defaultValue);
        }
    }

    public void set(int value)
    {
        this.value = Integer.toString(value);
    }
}
