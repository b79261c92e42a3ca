/* Stand-in for the engine's key binding: the engine can't be had here. Keeps every binding, the
   lookup from key code to binding, the held state and the count of presses not yet handled. */
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyBinding
{
    private static final List<KeyBinding> bindings = new ArrayList<>();
    private static final Map<Integer, KeyBinding> hash = new HashMap<>();

    private final String description;
    private final String category;
    private final int keyCodeDefault;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category)
    {
        this.description = description;
        this.keyCode = keyCode;
        this.keyCodeDefault = keyCode;
        this.category = category;
        bindings.add(this);
        hash.put(keyCode, this);
    }

    public static void func_74507_a(int keyCode)
    {
        // Code 0 is looked up like any other here, unlike the engine, which ignores it.
        KeyBinding key = hash.get(keyCode);

        if (key != null)
        {
            ++key.pressTime;
        }
    }

    public static void func_74510_a(int keyCode, boolean pressed)
    {
        // The engine skips code 0 here as well.
        KeyBinding key = hash.get(keyCode);

        if (key != null)
        {
            key.pressed = pressed;
        }
    }

    /** Lets go of every binding: not held, no presses pending. */
    public static void func_74506_a()
    {
        for (KeyBinding key : bindings)
        {
            key.pressed = false;
            key.pressTime = 0;
        }
    }

    public static void func_74508_b()
    {
        hash.clear();

        for (KeyBinding key : bindings)
        {
            hash.put(key.keyCode, key);
        }
    }

    public boolean func_151470_d()
    {
        return pressed;
    }

    public boolean func_151468_f()
    {
        if (pressTime == 0)
        {
            return false;
        }

        --pressTime;
        return true;
    }

    public String func_151464_g()
    {
        return description;
    }

    public int func_151469_h()
    {
        return keyCodeDefault;
    }

    public int func_151463_i()
    {
        return keyCode;
    }

    public void func_151462_b(int keyCode)
    {
        this.keyCode = keyCode;
    }
}
