/* Stand-in for the engine's font renderer: drawing can't be had here, so text is not drawn and
   every character counts 6 pixels wide. */
package net.minecraft.client.gui;

public class FontRenderer
{
    public int field_78288_b = 9;

    public int func_78256_a(String text)
    {
        return text == null ? 0 : text.length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int color)
    {
        return x + func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color)
    {
        return x + func_78256_a(text);
    }
}
