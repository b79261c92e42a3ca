/* Stand-in for the engine's translated chat component: the engine can't be had here. Translates through StatCollector. */
package net.minecraft.util;

public class ChatComponentTranslation extends ChatComponentStyle
{
    private final String key;
    private final Object[] formatArgs;

    public ChatComponentTranslation(String key, Object... formatArgs)
    {
        this.key = key;
        this.formatArgs = formatArgs;
    }

    public String func_150268_i()
    {
        return key;
    }

    public Object[] func_150271_j()
    {
        return formatArgs;
    }

    @Override
    public String func_150261_e()
    {
        Object[] args = new Object[formatArgs.length];

        for (int i = 0; i < args.length; ++i)
        {
            // Component arguments keep their formatting codes here, so even the unformatted text
            // can contain them. The engine inserts their plain text instead.
            args[i] = formatArgs[i] instanceof IChatComponent ? ((IChatComponent) formatArgs[i]).func_150254_d() : formatArgs[i];
        }

        return StatCollector.func_74837_a(key, args);
    }

    @Override
    public IChatComponent func_150259_f()
    {
        ChatComponentTranslation copy = new ChatComponentTranslation(key, formatArgs.clone());
        copy.func_150255_a(func_150256_b().func_150232_l());
        field_150264_a.forEach(c -> copy.func_150257_a(c.func_150259_f()));
        return copy;
    }
}
