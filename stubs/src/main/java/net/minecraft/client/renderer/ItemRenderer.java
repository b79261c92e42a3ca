/* Stand-in for the engine's first-person held item renderer: drawing can't be had here. */
package net.minecraft.client.renderer;

public class ItemRenderer
{
    /** Would restart the held item's raise animation; nothing is drawn here. */
    public void func_78445_c()
    {
    }
}
