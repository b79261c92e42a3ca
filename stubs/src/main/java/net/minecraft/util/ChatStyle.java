/* Stand-in for the engine's chat style: the engine can't be had here. Colour and formatting. */
package net.minecraft.util;

import com.google.gson.JsonObject;

public class ChatStyle
{
    private EnumChatFormatting color;
    private Boolean bold, italic, underlined, strikethrough, obfuscated;

    public EnumChatFormatting func_150215_a()
    {
        return color;
    }

    public ChatStyle func_150238_a(EnumChatFormatting color)
    {
        this.color = color;
        return this;
    }

    public ChatStyle func_150227_a(Boolean bold)
    {
        this.bold = bold;
        return this;
    }

    public ChatStyle func_150217_b(Boolean italic)
    {
        this.italic = italic;
        return this;
    }

    public ChatStyle func_150228_d(Boolean underlined)
    {
        this.underlined = underlined;
        return this;
    }

    public ChatStyle func_150225_c(Boolean strikethrough)
    {
        this.strikethrough = strikethrough;
        return this;
    }

    public ChatStyle func_150237_e(Boolean obfuscated)
    {
        this.obfuscated = obfuscated;
        return this;
    }

    public boolean func_150223_b()
    {
        // This stub has no parent style, so an unset field reads as off. The engine's style first
        // falls back to its parent's value.
        return bold == Boolean.TRUE;
    }

    public boolean func_150242_c()
    {
        return italic == Boolean.TRUE;
    }

    public boolean func_150229_g()
    {
        return color == null && bold == null && italic == null && underlined == null && strikethrough == null && obfuscated == null;
    }

    /**
     * The formatting codes that start text of this style.
     */
    public String func_150218_j()
    {
        StringBuilder sb = new StringBuilder();
        append(sb, color != null, color);
        append(sb, bold == Boolean.TRUE, EnumChatFormatting.BOLD);
        append(sb, italic == Boolean.TRUE, EnumChatFormatting.ITALIC);
        append(sb, underlined == Boolean.TRUE, EnumChatFormatting.UNDERLINE);
        append(sb, obfuscated == Boolean.TRUE, EnumChatFormatting.OBFUSCATED);
        append(sb, strikethrough == Boolean.TRUE, EnumChatFormatting.STRIKETHROUGH);
        return sb.toString();
    }

    private static void append(StringBuilder sb, boolean set, EnumChatFormatting f)
    {
        if (set)
        {
            sb.append(f);
        }
    }

    public ChatStyle func_150232_l()
    {
        ChatStyle copy = new ChatStyle();
        copy.color = color;
        copy.bold = bold;
        copy.italic = italic;
        copy.underlined = underlined;
        copy.strikethrough = strikethrough;
        copy.obfuscated = obfuscated;
        return copy;
    }

    /** Adds the fields that are set to the JSON object, as the chat serializer writes them. */
    void serialize(JsonObject obj)
    {
        if (bold != null)
        {
            obj.addProperty("bold", bold);
        }

        if (italic != null)
        {
            obj.addProperty("italic", italic);
        }

        if (underlined != null)
        {
            obj.addProperty("underlined", underlined);
        }

        if (strikethrough != null)
        {
            obj.addProperty("strikethrough", strikethrough);
        }

        if (obfuscated != null)
        {
            obj.addProperty("obfuscated", obfuscated);
        }

        if (color != null)
        {
            obj.addProperty("color", color.func_96297_d());
        }
    }
}
