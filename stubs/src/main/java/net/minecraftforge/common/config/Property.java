/* Stand-in for the loader's config file entry: the loader can't be had here. */
package net.minecraftforge.common.config;

public class Property
{
    /** The letter the config file writes before the name: B, I or S. */
    public final char type;
    private String value;

    public Property(char type, String value)
    {
        this.type = type;
        this.value = value;
    }

    public String getString()
    {
        return value;
    }

    /** The value as a number, or 0 if it is not one. */
    public int getInt()
    {
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    public boolean getBoolean()
    {
        return Boolean.parseBoolean(value);
    }

    public void set(String value)
    {
        this.value = value;
    }

    public void set(int value)
    {
        set(Integer.toString(value));
    }
}
