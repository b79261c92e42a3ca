/*
 * Client key binding that registers itself in SHKeyBinds.KEY_MAPPINGS under its index and reports
 * no press while ClientInputHandler.blockKeyPresses is set. The exact string in keyValue decides
 * whether the key also takes scroll, left-click or right-click input.
 */
package com.selvivo.heroes.client.keybinds;

import com.selvivo.heroes.common.event.ClientInputHandler;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.settings.KeyBinding;

@SideOnly(Side.CLIENT)
public class SHKeyBinding extends KeyBinding {
    public final int keyIndex;
    public String suitKeyDescription;
    /**
     * Starts empty rather than null so the equals checks below return false instead of throwing
     * until a value is assigned.
     */
    public String keyValue = "";

    public SHKeyBinding(String name, int index, int key) {
        super(name, key, "Fisk's Superheroes");
        this.suitKeyDescription = name;
        keyIndex = index;
        // A later binding built with the same index replaces this one in the array; an index
        // outside the array's bounds throws.
        SHKeyBinds.KEY_MAPPINGS[index] = this;
    }

    public boolean needsMoreInput() {
        return hasScroll() || hasLeftClick() || hasRightClick();
    }

    public boolean hasScroll() {
        return keyValue.equals("SUPER_SPEED") || keyValue.equals("UTILITY_BELT") || keyValue.equals("SIZE_MANIPULATION") || keyValue.equals("GRAVITY_MANIPULATION") || keyValue.equals("QUIVER_CYCLE");
    }

    public boolean hasLeftClick() {
        return keyValue.equals("SHIELD_THROW");
    }

    public boolean hasRightClick() {
        return keyValue.equals("EARTHQUAKE") || keyValue.equals("GROUND_SMASH");
    }

    @Override
    public boolean func_151470_d() {
        return super.func_151470_d() && !ClientInputHandler.blockKeyPresses;
    }

    @Override
    public boolean func_151468_f() {
        if (ClientInputHandler.blockKeyPresses) {
            // The inherited call still runs while presses are blocked and only its result is
            // discarded, so blocking changes what is reported, not whether the base logic
            // executes.
            super.func_151468_f();

            return false;
        }

        return super.func_151468_f();
    }

    @Override
    public String toString() {
        return func_151464_g();
    }
}
