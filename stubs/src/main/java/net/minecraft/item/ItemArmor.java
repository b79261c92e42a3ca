/* Stand-in for the engine's armour item: the engine can't be had here. */
package net.minecraft.item;

public class ItemArmor extends Item
{
    /** 0 helmet, 1 chestplate, 2 leggings, 3 boots. */
    public final int field_77881_a;

    public ItemArmor(ArmorMaterial material, int renderIndex, int armorType)
    {
        field_77881_a = armorType;
        // Material and render index are ignored; the engine sets durability from the material.
        func_77625_d(1);
    }

    public enum ArmorMaterial
    {
        CLOTH, CHAIN, IRON, GOLD, DIAMOND
    }
}
