package com.selvivo.heroes.common.data;

import com.selvivo.heroes.common.data.var.DataContainer;
import com.selvivo.heroes.common.data.var.DataSyncer;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.ItemHeroArmor;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * Per-player state of this mod, kept as an extended entity property: the player's data vars,
 * arrows, vanity items, worn suit and body temperature.
 */
public class SHPlayerData implements IExtendedEntityProperties
{
    public static final String IDENTIFIER = "SHPlayerData";

    /**
     * Set in init; updateWornSuit needs it before it can run.
     */
    private EntityPlayer player;

    public DataContainer dataContainer = new DataContainer(new DataSyncer());
    public NBTTagCompound arrowCollection = new NBTTagCompound();
    public NBTTagCompound vanityCollection = new NBTTagCompound();
    /**
     * The suit whose four armor pieces the player has on, or null.
     */
    public HeroIteration wornSuit;
    public float temperature;

    public static SHPlayerData getData(EntityPlayer player)
    {
        return (SHPlayerData) player.getExtendedProperties(IDENTIFIER);
    }

    /**
     * Looks at the four armor slots: the suit counts as worn only when every piece belongs to the
     * same suit.
     */
    public void updateWornSuit()
    {
        HeroIteration suit = null;

        // Example: slot 0 holds a piece of suit A; if any other slot is empty, holds another suit
        // or a non-hero item, the result is null.
        for (int i = 0; i < 4; ++i)
        {
            ItemStack stack = player.func_82169_q(i);
            HeroIteration iter = stack != null ? ItemHeroArmor.get(stack) : null;

            // && binds tighter than ||; suits are compared by identity.
            if (iter == null || i > 0 && iter != suit)
            {
                suit = null;
                break;
            }

            suit = iter;
        }

        // wornSuit is never saved, so after loading it stays null until this runs.
        wornSuit = suit;
    }

    @Override
    public void saveNBTData(NBTTagCompound nbt)
    {
        NBTTagCompound compound = new NBTTagCompound();
        compound.func_74782_a("Data", dataContainer.writeToNBT(new NBTTagCompound()));
        compound.func_74782_a("Arrows", arrowCollection);
        compound.func_74782_a("Vanity", vanityCollection);
        compound.func_74776_a("Temperature", temperature);
        // Everything sits in one compound under IDENTIFIER, so loading reads only that compound.
        nbt.func_74782_a(IDENTIFIER, compound);
    }

    @Override
    public void loadNBTData(NBTTagCompound nbt)
    {
        // A missing tag reads as an empty compound, so a new player loads empty collections and a
        // temperature of 0.
        NBTTagCompound compound = nbt.func_74775_l(IDENTIFIER);
        dataContainer.readFromNBT(compound.func_74775_l("Data"));
        arrowCollection = compound.func_74775_l("Arrows");
        vanityCollection = compound.func_74775_l("Vanity");
        temperature = compound.func_74760_g("Temperature");
    }

    @Override
    public void init(Entity entity, World world)
    {
        player = (EntityPlayer) entity;
    }
}
