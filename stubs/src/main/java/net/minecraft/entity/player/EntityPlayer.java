/* Stand-in for the engine's player: the engine can't be had here. Name, inventory, abilities, food, item in use, dropping the held item, score, stats and the chat it receives. */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.stats.StatBase;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class EntityPlayer extends EntityLivingBase implements ICommandSender
{
    public InventoryPlayer field_71071_by = new InventoryPlayer(this);
    public Container field_71069_bz = new Container();
    public Container field_71070_bA = field_71069_bz;
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public int field_71068_ca;
    public int field_71067_cb;

    /** Every chat line sent to this player, oldest first, for the host and tests to read. */
    public final List<IChatComponent> chatMessages = new ArrayList<>();

    private final GameProfile field_146106_i;
    private final FoodStats foodStats = new FoodStats();
    private final Map<StatBase, Integer> stats = new HashMap<>();
    private ItemStack itemInUse;
    private int itemInUseCount;
    private int score;

    /** A player with no account behind it (the local player here), named "Player". */
    public EntityPlayer(World world)
    {
        this(world, new GameProfile(null, "Player"));
    }

    public EntityPlayer(World world, GameProfile profile)
    {
        super(world);
        field_146106_i = profile;
    }

    public GameProfile func_146103_bH()
    {
        return field_146106_i;
    }

    @Override
    public String func_70005_c_()
    {
        return field_146106_i.getName();
    }

    /** The name as the team formats it. */
    @Override
    public IChatComponent func_145748_c_()
    {
        return new ChatComponentText(ScorePlayerTeam.func_96667_a(func_96124_cp(), func_70005_c_()));
    }

    @Override
    public void func_145747_a(IChatComponent message)
    {
        chatMessages.add(message);
    }

    public void func_146105_b(IChatComponent message)
    {
        chatMessages.add(message);
    }

    /** Only commands of level 0; the server's players go by their operator level. */
    @Override
    public boolean func_70003_b(int level, String command)
    {
        return level <= 0;
    }

    @Override
    public ChunkCoordinates func_82114_b()
    {
        return new ChunkCoordinates(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u + 0.5D), MathHelper.func_76128_c(field_70161_v));
    }

    @Override
    public World func_130014_f_()
    {
        return field_70170_p;
    }

    public Scoreboard func_96123_co()
    {
        return field_70170_p.func_96441_U();
    }

    @Override
    public float func_70047_e()
    {
        return 1.62F;
    }

    /** Players with damage disabled (creative) are only hurt by sources that say they may be. */
    @Override
    public boolean func_70097_a(DamageSource source, float amount)
    {
        if (field_71075_bZ.field_75102_a && !source.func_76357_e())
        {
            return false;
        }

        if (source.func_76346_g() instanceof EntityPlayer && !func_96122_a((EntityPlayer) source.func_76346_g()))
        {
            return false;
        }

        // Damage is not scaled by difficulty here, unlike the engine.
        return super.func_70097_a(source, amount);
    }

    /** The engine's team rule: a teammate may hurt the player only if the team allows friendly fire. */
    public boolean func_96122_a(EntityPlayer other)
    {
        ScorePlayerTeam team = (ScorePlayerTeam) func_96124_cp();
        return team == null || !team.func_142054_a(other.func_96124_cp()) || team.func_96665_g();
    }

    /** Slot 0 is the selected hotbar item, 1 to 4 the armour from boots to helmet. */
    @Override
    public ItemStack func_71124_b(int slot)
    {
        return slot == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_70460_b[slot - 1];
    }

    @Override
    public void func_70062_b(int slot, ItemStack stack)
    {
        if (slot == 0)
        {
            field_71071_by.field_70462_a[field_71071_by.field_70461_c] = stack;
        }
        else
        {
            field_71071_by.field_70460_b[slot - 1] = stack;
        }
    }

    public FoodStats func_71024_bL()
    {
        return foodStats;
    }

    /** Starts using the stack (drawing a bow, blocking...) for the given number of ticks. */
    public void func_71008_a(ItemStack stack, int duration)
    {
        // No use-start event is posted here; the loader's may change or cancel the duration.
        if (stack != itemInUse)
        {
            itemInUse = stack;
            itemInUseCount = duration;
        }
    }

    public boolean func_71039_bw()
    {
        return itemInUse != null;
    }

    /** Lets the item know how long it was used, then stops using it. */
    public void func_71034_by()
    {
        if (itemInUse != null)
        {
            itemInUse.func_77973_b().func_77615_a(itemInUse, field_70170_p, this, itemInUseCount);
        }

        func_71041_bz();
    }

    /**
     * Drops one of the held item, or all of it, as the engine's drop key does on the server: the
     * toss event may cancel it, else the item joins the world.
     */
    public EntityItem func_71040_bB(boolean dropAll)
    {
        ItemStack held = field_71071_by.func_70448_g();

        if (held == null)
        {
            return null;
        }

        // The engine also gives the dropped item throw motion and a pickup delay.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + func_70047_e() - 0.3, field_70161_v, field_71071_by.func_70298_a(field_71071_by.field_70461_c, dropAll ? held.field_77994_a : 1));

        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this)))
        {
            return null;
        }

        field_70170_p.func_72838_d(item);
        return item;
    }

    public void func_71041_bz()
    {
        itemInUse = null;
        itemInUseCount = 0;
    }

    public boolean func_70632_aY()
    {
        return func_71039_bw() && itemInUse.func_77973_b().func_77661_b(itemInUse) == EnumAction.block;
    }

    public void func_71038_i()
    {
        // The held item's onEntitySwing is not asked here; in the engine it can cancel the swing.
        field_82175_bq = true;
    }

    /**
     * The engine's melee hit with the held item, from the player: the damage of a player's bare
     * hand (1) with the held item's attack damage modifiers.
     */
    public void func_71059_n(net.minecraft.entity.Entity target)
    {
        double damage = 1.0D;
        ItemStack held = func_70694_bm();

        if (held != null)
        {
            // Every modifier adds its amount whatever its operation; the engine also applies
            // criticals, enchantments, knockback and AttackEntityEvent.
            for (Object modifier : held.func_77973_b().getAttributeModifiers(held).get(net.minecraft.entity.SharedMonsterAttributes.field_111264_e.func_111108_a()))
            {
                damage += ((net.minecraft.entity.ai.attributes.AttributeModifier) modifier).func_111164_d();
            }
        }

        target.func_70097_a(new net.minecraft.util.EntityDamageSource("player", this), (float) damage);
    }

    public void func_71053_j()
    {
        field_71070_bA = field_71069_bz;
    }

    public int func_71037_bA()
    {
        return score;
    }

    @Override
    public void func_70084_c(net.minecraft.entity.Entity killed, int score)
    {
        // No mob or player kill statistic is added here, unlike the engine.
        this.score += score;

        // The kill counts in the killer's kill objectives (FiskTag's friendly fire takes it back).
        net.minecraft.scoreboard.Scoreboard board = field_70170_p.func_96441_U();
        java.util.List<net.minecraft.scoreboard.ScoreObjective> objectives = new java.util.ArrayList<>(board.func_96520_a(net.minecraft.scoreboard.IScoreObjectiveCriteria.field_96640_e));

        if (killed instanceof EntityPlayer)
        {
            objectives.addAll(board.func_96520_a(net.minecraft.scoreboard.IScoreObjectiveCriteria.field_96639_d));
        }

        for (net.minecraft.scoreboard.ScoreObjective objective : objectives)
        {
            board.func_96529_a(func_70005_c_(), objective).func_96649_a(1);
        }
    }

    public void func_71064_a(StatBase stat, int amount)
    {
        stats.merge(stat, amount, Integer::sum);
    }

    /** The player's count for a statistic, for the host and tests to read. */
    public int getStat(StatBase stat)
    {
        return stats.getOrDefault(stat, 0);
    }

    /**
     * One tick between the loader's PlayerTickEvent START and END: an item in use counts down
     * while it stays held, and is put down when the player switches away from it; then each item
     * of the inventory ticks, the selected one as held.
     */
    @Override
    public void func_70071_h_()
    {
        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));

        if (itemInUse != null)
        {
            if (itemInUse == field_71071_by.func_70448_g())
            {
                itemInUse.func_77973_b().onUsingTick(itemInUse, this, itemInUseCount);

                // At zero the use is only cleared; the engine first finishes it, as eating does.
                if (--itemInUseCount <= 0)
                {
                    func_71041_bz();
                }
            }
            else
            {
                func_71041_bz();
            }
        }

        super.func_70071_h_();

        for (int i = 0; i < field_71071_by.field_70462_a.length; ++i)
        {
            ItemStack stack = field_71071_by.field_70462_a[i];

            if (stack != null)
            {
                stack.func_77973_b().func_77663_a(stack, field_70170_p, this, i, i == field_71071_by.field_70461_c);
            }
        }

        FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** The armour piece in the slot, 0 boots to 3 helmet. */
    public ItemStack func_82169_q(int slot)
    {
        return field_71071_by.field_70460_b[slot];
    }

    /** The loader's eye height of a standing player, the one func_70047_e gives here. */
    public float getDefaultEyeHeight()
    {
        return 1.62F;
    }
}
