/* Stand-in for the engine's potion kinds: the engine can't be had here. */
package net.minecraft.potion;

public class Potion
{
    public static final Potion[] field_76425_a = new Potion[32];
    public static final Potion field_76441_p = new Potion(14, "potion.invisibility");
    public static final Potion field_76440_q = new Potion(15, "potion.blindness");

    public final int field_76415_H;
    private final String field_76416_I;

    protected Potion(int id, String name)
    {
        field_76415_H = id;
        field_76416_I = name;
        field_76425_a[id] = this;
    }

    public String func_76393_a()
    {
        return field_76416_I;
    }
}
