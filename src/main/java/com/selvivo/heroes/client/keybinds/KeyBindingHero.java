package com.selvivo.heroes.client.keybinds;

import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.config.SHClientConfig.KeySetup;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/**
 * A suit ability key, whose default key comes from the configured key scheme at this key's index.
 */
@SideOnly(Side.CLIENT)
public class KeyBindingHero extends SHKeyBinding
{
    private int defaultKey;

    public KeyBindingHero(String name, int index)
    {
        // The scheme's key at index is both the first binding and the default.
        super(name, index, SHClientConfig.keySetup.keys[index]);
        this.defaultKey = SHClientConfig.keySetup.keys[index];
    }

    /**
     * Takes the scheme's key as the new default; a key still on the old default moves with it,
     * while a key the player rebound keeps its key.
     */
    public void load(KeySetup setup)
    {
        int key = setup.keys[keyIndex];

        // Compared before defaultKey changes: with the default going from 19 to 33, a binding on
        // 19 moves to 33 and one on 30 stays.
        if (func_151463_i() == defaultKey)
        {
            func_151462_b(key);
        }

        defaultKey = key;
    }

    @Override
    public int func_151469_h()
    {
        // Reports the scheme's key, updated by load, as the default to reset to.
        return defaultKey;
    }
}
