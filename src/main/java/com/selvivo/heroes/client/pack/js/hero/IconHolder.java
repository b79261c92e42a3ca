package com.selvivo.heroes.client.pack.js.hero;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.util.IIcon;

/**
 * Icons on the item texture sheet, by name.
 */
public class IconHolder
{
    private final String[] names;
    /**
     * Empty until register runs, so bind gives no icons before then.
     */
    private IIcon[] icons = new IIcon[0];

    public IconHolder(String... names)
    {
        this.names = names;
    }

    /**
     * Puts the icons on the item sheet while it is built.
     */
    public void register(IIconRegister register)
    {
        // A new array each time the sheet is built, so icons from an earlier sheet are dropped.
        icons = new IIcon[names.length];

        for (int i = 0; i < names.length; ++i)
        {
            icons[i] = register.func_94245_a(names[i]);
        }
    }

    /**
     * Binds the item sheet and gives the icons on it, in the order of their names.
     */
    IIcon[] bind()
    {
        // The item sheet has to be the bound texture before anything is drawn with these icons.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110576_c);
        return icons;
    }
}
