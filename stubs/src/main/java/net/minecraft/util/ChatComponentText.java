/* Stand-in for the engine's plain text chat component: the engine can't be had here. */
package net.minecraft.util;

public class ChatComponentText extends ChatComponentStyle
{
    private final String text;

    public ChatComponentText(String text)
    {
        this.text = text;
    }

    public String func_150265_g()
    {
        return text;
    }

    @Override
    public String func_150261_e()
    {
        return text;
    }

    @Override
    public IChatComponent func_150259_f()
    {
        ChatComponentText copy = new ChatComponentText(text);
        copy.func_150255_a(func_150256_b().func_150232_l());
        field_150264_a.forEach(c -> copy.func_150257_a(c.func_150259_f()));
        return copy;
    }
}
