/* Stand-in for the engine's chat formatting codes: the engine can't be had here. */
package net.minecraft.util;

public enum EnumChatFormatting
{
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
    DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
    OBFUSCATED('k', true), BOLD('l', true), STRIKETHROUGH('m', true), UNDERLINE('n', true), ITALIC('o', true), RESET('r');

    private final char code;
    private final boolean fancyStyling;

    EnumChatFormatting(char code, boolean fancyStyling)
    {
        this.code = code;
        this.fancyStyling = fancyStyling;
    }

    EnumChatFormatting(char code)
    {
        this(code, false);
    }

    public boolean func_96301_b()
    {
        return !fancyStyling && this != RESET;
    }

    public String func_96297_d()
    {
        return name().toLowerCase();
    }

    public static EnumChatFormatting func_96300_b(String name)
    {
        for (EnumChatFormatting f : values())
        {
            // Only the exact lower-case name matches here. The engine lowers the case and drops
            // non-letters first, so it also accepts DARK_RED or darkred.
            if (f.func_96297_d().equals(name))
            {
                return f;
            }
        }

        return null;
    }

    public static String func_110646_a(String text)
    {
        return text == null ? null : text.replaceAll("(?i)\u00a7[0-9A-FK-OR]", "");
    }

    @Override
    public String toString()
    {
        return "\u00a7" + code;
    }
}
