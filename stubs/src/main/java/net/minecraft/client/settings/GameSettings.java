/* Stand-in for the engine's game settings: the engine can't be had here. The vanilla key bindings
   with their default keys (the hotbar's on 1 to 9), the mouse sensitivity and the few display
   options read. */
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GameSettings
{
    public int field_74320_O;
    public KeyBinding field_74351_w = new KeyBinding("key.forward", 17, "key.categories.movement");
    public KeyBinding field_74370_x = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding field_74368_y = new KeyBinding("key.back", 31, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding field_74311_E = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding field_151444_V = new KeyBinding("key.sprint", 29, "key.categories.movement");
    public KeyBinding field_151445_Q = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding field_74313_G = new KeyBinding("key.use", -99, "key.categories.gameplay");
    public KeyBinding field_74312_F = new KeyBinding("key.attack", -100, "key.categories.gameplay");
    public KeyBinding field_74321_H = new KeyBinding("key.playerlist", 15, "key.categories.multiplayer");
    public KeyBinding[] field_151456_ac = new KeyBinding[9];
    {
        for (int i = 0; i < 9; ++i)
        {
            field_151456_ac[i] = new KeyBinding("key.hotbar." + (i + 1), 2 + i, "key.categories.inventory");
        }
    }
    /**
     * Only these bindings, where the engine's list also has drop, chat, command, screenshot and
     * others.
     */
    public KeyBinding[] field_74324_K = {field_74312_F, field_74313_G, field_74351_w, field_74370_x, field_74368_y, field_74366_z, field_74314_A, field_74311_E, field_151444_V, field_151445_Q, field_74321_H,
        field_151456_ac[0], field_151456_ac[1], field_151456_ac[2], field_151456_ac[3], field_151456_ac[4], field_151456_ac[5], field_151456_ac[6], field_151456_ac[7], field_151456_ac[8]};
    public float field_74341_c = 0.5F;
    public boolean field_74319_N;
    public int field_74335_Z;
    public boolean field_92117_D = true;

    /** Whether the binding's key or mouse button (codes below 0, button + 100) is held down now. */
    public static boolean func_100015_a(KeyBinding key)
    {
        int code = key.func_151463_i();
        return code == 0 ? false : code < 0 ? Mouse.isButtonDown(code + 100) : Keyboard.isKeyDown(code);
    }
}
