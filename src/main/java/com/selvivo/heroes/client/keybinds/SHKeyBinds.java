package com.selvivo.heroes.client.keybinds;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class SHKeyBinds
{
    /**
     * Every mod key binding at its index. Declared before the bindings, which put themselves here
     * as they are built.
     */
    public static final SHKeyBinding[] KEY_MAPPINGS = new SHKeyBinding[5];

    /**
     * Each index picks both the scheme key and the slot; KEY_MAPPINGS holds 5, so indexes run 0 to
     * 4 and must stay unique.
     */
    public static final KeyBindingHero ABILITY_1 = new KeyBindingHero("key.fiskheroes.ability1", 0);
    public static final KeyBindingHero ABILITY_2 = new KeyBindingHero("key.fiskheroes.ability2", 1);
    public static final KeyBindingHero ABILITY_3 = new KeyBindingHero("key.fiskheroes.ability3", 2);
    public static final KeyBindingHero ABILITY_4 = new KeyBindingHero("key.fiskheroes.ability4", 3);
    public static final KeyBindingHero ABILITY_5 = new KeyBindingHero("key.fiskheroes.ability5", 4);
}
