/* Stand-in for the engine's base chat component: the engine can't be had here. */
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChatComponentStyle implements IChatComponent
{
    protected List<IChatComponent> field_150264_a = new ArrayList<>();
    private ChatStyle style;

    @Override
    public IChatComponent func_150257_a(IChatComponent sibling)
    {
        // Unlike the engine, this stub does not make the sibling's style inherit this component's
        // style. A sibling shows only its own colour and formatting in func_150254_d.
        field_150264_a.add(sibling);
        return this;
    }

    @Override
    public IChatComponent func_150258_a(String text)
    {
        return func_150257_a(new ChatComponentText(text));
    }

    @Override
    public List<IChatComponent> func_150253_a()
    {
        return field_150264_a;
    }

    @Override
    public IChatComponent func_150255_a(ChatStyle style)
    {
        this.style = style;
        return this;
    }

    @Override
    public ChatStyle func_150256_b()
    {
        if (style == null)
        {
            style = new ChatStyle();
        }

        return style;
    }

    @Override
    public Iterator<IChatComponent> iterator()
    {
        List<IChatComponent> list = new ArrayList<>();
        list.add(this);
        field_150264_a.forEach(c -> c.forEach(list::add));
        return list.iterator();
    }

    @Override
    public String func_150260_c()
    {
        StringBuilder sb = new StringBuilder();

        for (IChatComponent c : this)
        {
            sb.append(c.func_150261_e());
        }

        return sb.toString();
    }

    @Override
    public String func_150254_d()
    {
        StringBuilder sb = new StringBuilder();

        for (IChatComponent c : this)
        {
            sb.append(c.func_150256_b().func_150218_j()).append(c.func_150261_e()).append(EnumChatFormatting.RESET);
        }

        return sb.toString();
    }

    @Override
    public String toString()
    {
        return func_150260_c();
    }
}
