/* Stand-in for the engine's font renderer: drawing can't be had here, so text is not drawn and
   every character counts 6 pixels wide. The text drawn is kept in drawn while a test sets it. */
package net.minecraft.client.gui;

public class FontRenderer
{
    public int field_78288_b = 9;

    /** When not null, the text of each string drawn is added here. */
    public java.util.List<String> drawn;

    public int func_78256_a(String text)
    {
        return text == null ? 0 : text.length() * 6;
    }

    public int func_78276_b(String text, int x, int y, int color)
    {
        record(text);
        return x + func_78256_a(text);
    }

    public int func_78261_a(String text, int x, int y, int color)
    {
        record(text);
        return x + func_78256_a(text);
    }

    private void record(String text)
    {
        if (drawn != null)
        {
            drawn.add(text);
        }
    }
}
