/*
 * Models a flat, team-coloured shield wall that projectiles collide with and that players can
 * damage until it collapses. Its size is worked out from the surrounding blocks on the first tick,
 * starting from a base point and a facing. It can be saved to NBT or sent over the network, with a
 * matching reader for each. Each tick advances an open/close timer and the health-bar and flash
 * counters; on the server, health reaching zero marks it destroyed and broadcasts a Destroy
 * message by index, and server-side damage broadcasts a SyncHealth message. tick returns true once
 * a destroyed barrier has finished closing.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FiskTagHealthProvider;
import com.selvivo.fisktag.client.gui.HealthBarRenderer;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageShieldBarrier;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.common.projectile.CollisionObject;
import com.selvivo.heroes.common.projectile.Projectile;
import com.selvivo.heroes.util.Raytrace;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public class ShieldBarrier implements CollisionObject, FiskTagHealthProvider
{
    /**
     * Depth of the slab, added on the side opposite the facing once the width and height are
     * known.
     */
    public static final float THICKNESS = 0.2F;

    /**
     * Number of ticks for timer to climb from 0 to 1 while opening; TICKS_CLOSE is the count back
     * down to 0 once destroyed.
     */
    public static final int TICKS_OPEN = 18;
    public static final int TICKS_CLOSE = 6;

    public static final int TICKS_FLASH = 6;

    /**
     * Starting value for healthDisplayTicks when damage arrives while the counter has already run
     * out.
     */
    public static final int TICKS_HEALTH_SHOW = 60;
    public static final int TICKS_HEALTH_FADEOUT = 10;

    public final Vec3 pos;
    public final ForgeDirection facing;
    public final ScoreTeam team;
    /**
     * Identifier carried by the Destroy and SyncHealth messages; both formats store it as an
     * unsigned 16-bit value.
     */
    public final int index;

    public final float maxWidth;
    public final float maxHeight;

    private final int maxHealth;
    private int health;

    private boolean destroyed;

    /**
     * Open fraction, with 0 closed and 1 fully open; prevTimer holds the previous tick's value.
     * Steps are not clamped, so the value can slightly overshoot either end.
     */
    public float timer;
    public float prevTimer;

    /**
     * Counts down once per tick from 56 after creation, even before any damage.
     */
    public int healthDisplayTicks = 56;
    public int damageFlash;

    /**
     * Null until the first tick calls calculateBounds; until then the size getters report zero and
     * getBounds returns an empty box at the origin.
     */
    private AxisAlignedBB bounds;

    private float width;
    /**
     * Set by initClient and cleared by tick once the client world's map config is loaded.
     */
    private boolean needsInit;

    @SideOnly(Side.CLIENT)
    private HealthBarRenderer renderer;

    /**
     * Starts at full health with timer 0, so a new barrier opens over TICKS_OPEN ticks.
     */
    public ShieldBarrier(Vec3 pos, ForgeDirection facing, ScoreTeam team, int index, int maxHealth, float maxWidth, float maxHeight)
    {
        this.pos = pos;
        this.facing = facing;
        this.team = team;
        this.index = index;

        health = maxHealth;
        this.maxHealth = maxHealth;

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /**
     * Reads the layout written by writeToNBT. Shorts are masked with 0xFFFF, so values up to 65535
     * come back unsigned, and the position comes back at float precision.
     */
    public ShieldBarrier(NBTTagCompound nbt)
    {
        pos = Vec3.func_72443_a(nbt.func_74760_g("x"), nbt.func_74760_g("y"), nbt.func_74760_g("z"));
        facing = ForgeDirection.getOrientation(nbt.func_74771_c("Facing"));
        index = nbt.func_74765_d("Index") & 0xFFFF;

        maxHealth = nbt.func_74765_d("MaxHealth") & 0xFFFF;
        health = nbt.func_74765_d("Health") & 0xFFFF;

        maxWidth = nbt.func_74760_g("MaxWidth");
        maxHeight = nbt.func_74760_g("MaxHeight");

        // Team is null only when no Team entry of the accepted type exists; writeToNBT always
        // writes one, using bias 0 when there is no team.
        if (nbt.func_150297_b("Team", 99))
        {
            team = ScoreTeam.fromBias(nbt.func_74771_c("Team"));
        }
        else
        {
            team = null;
        }
    }

    /**
     * Reads fields in exactly the order toBytes writes them: position, facing, team, index,
     * health, max health, width, height. A change on one side must be mirrored on the other.
     */
    public ShieldBarrier(ByteBuf buf)
    {
        pos = Vec3.func_72443_a(buf.readFloat(), buf.readFloat(), buf.readFloat());
        facing = ForgeDirection.getOrientation(buf.readUnsignedByte());
        team = ScoreTeam.fromBias(buf.readByte());
        index = buf.readUnsignedShort();

        health = buf.readUnsignedShort();
        maxHealth = buf.readUnsignedShort();

        maxWidth = buf.readFloat();
        maxHeight = buf.readFloat();
    }

    /**
     * Bounds, timer and counters are not saved; after loading, timer starts at 0 and the first
     * tick rebuilds the bounds.
     */
    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74776_a("x", (float)pos.field_72450_a);
        nbt.func_74776_a("y", (float)pos.field_72448_b);
        nbt.func_74776_a("z", (float)pos.field_72449_c);

        nbt.func_74774_a("Facing", (byte)facing.ordinal());
        nbt.func_74777_a("Index", (short)index);

        nbt.func_74777_a("Health", (short)health);
        nbt.func_74777_a("MaxHealth", (short)maxHealth);

        nbt.func_74776_a("MaxWidth", maxWidth);
        nbt.func_74776_a("MaxHeight", maxHeight);

        nbt.func_74774_a("Team", (byte)(team != null ? team.getBias() : 0));

        return nbt;
    }

    /**
     * writeShort keeps only the low 16 bits, so index, health and maxHealth must stay within 0 to
     * 65535 to round-trip.
     */
    public void toBytes(ByteBuf buf)
    {
        buf.writeFloat((float)pos.field_72450_a);
        buf.writeFloat((float)pos.field_72448_b);
        buf.writeFloat((float)pos.field_72449_c);

        buf.writeByte(facing.ordinal());
        buf.writeByte(team != null ? team.getBias() : 0);
        buf.writeShort(index);

        buf.writeShort(health);
        buf.writeShort(maxHealth);

        buf.writeFloat(maxWidth);
        buf.writeFloat(maxHeight);
    }

    /**
     * Only sets the flag: tick then closes the barrier over TICKS_CLOSE ticks, and getBounds stops
     * reporting a box at once.
     */
    public void destroy()
    {
        destroyed = true;
    }

    public boolean isDestroyed()
    {
        return destroyed;
    }

    /**
     * Called once per game tick on either side; true means the barrier is destroyed and fully
     * closed.
     */
    public boolean tick(World world)
    {
        prevTimer = timer;

        // The branches are exclusive: a destroyed barrier only counts down and a live one only
        // counts up.
        if (destroyed && timer > 0.0F)
        {
            timer -= 1.0F / TICKS_CLOSE;
        }
        else if (!destroyed && timer < 1.0F)
        {
            timer += 1.0F / TICKS_OPEN;
        }

        if (healthDisplayTicks > 0)
        {
            --healthDisplayTicks;
        }

        if (damageFlash > 0)
        {
            --damageFlash;
        }

        if (needsInit && world.field_72995_K && FTMapData.get(world).getConfig() != null)
        {
            needsInit = false;
        }

        // Computed here rather than in a constructor because probing blocks needs the world.
        if (bounds == null)
        {
            calculateBounds(world);
        }

        // The client only updates the health bar renderer; destruction is decided in the server
        // branch.
        if (world.field_72995_K)
        {
            getRenderer().update(this);
        }
        else
        {
            // The destroyed check makes the Destroy message go out once, on the first tick health
            // is seen at zero.
            if (!destroyed && health <= 0)
            {
                destroyed = true;
                FTNetworkManager.wrapper.sendToDimension(
                        new MessageShieldBarrier.Destroy(index),
                        world.field_73011_w.field_76574_g);
            }
        }

        return destroyed && timer <= 0.0F;
    }

    /**
     * Stores a health value set from outside. Only a drop starts the flash and resets the display
     * counter: to 56 if it is still running, otherwise to TICKS_HEALTH_SHOW. A rise or an equal
     * value just stores the number.
     */
    public void updateHealth(int newHealth)
    {
        if (health > newHealth)
        {
            damageFlash = TICKS_FLASH;
            healthDisplayTicks = healthDisplayTicks > 0 ? 56 : TICKS_HEALTH_SHOW;
        }

        health = newHealth;
    }

    public float getHeight()
    {
        if (bounds == null)
        {
            return 0.0F;
        }

        return (float)(bounds.field_72337_e - bounds.field_72338_b);
    }

    public float getWidth()
    {
        if (bounds == null)
        {
            return 0.0F;
        }

        // The barrier spans X when offsetZ is nonzero (north or south facing) and Z otherwise; the
        // thickness never lies on this axis.
        return (float)(facing.offsetZ != 0 ? bounds.field_72336_d - bounds.field_72340_a : bounds.field_72334_f - bounds.field_72339_c);
    }

    public int getColor(World world)
    {
        // White when there is no team or the team cannot be resolved in this world.
        return team != null ? team.getTeam(world).map(FTTeam::getGameColor).orElse(0xFFFFFF) : 0xFFFFFF;
    }

    public int getUIColor(World world)
    {
        return team != null ? team.getTeam(world).map(FTTeam::getUIColor).orElse(0xFFFFFF) : 0xFFFFFF;
    }

    /**
     * Starts from a zero-size box at pos and sets the height, then the width along the axis across
     * the facing, then the thickness. Finally it moves pos to the centre of the width, so later
     * distance checks and writes use the adjusted point.
     */
    private void calculateBounds(World world)
    {
        bounds = AxisAlignedBB.func_72330_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);

        // Height is capped by the first block above the base
        MovingObjectPosition mop = Raytrace.rayTraceBlocks(world, pos, pos.func_72441_c(0.0, maxHeight, 0.0), 0);

        if (mop != null)
        {
            // The hit's hitInfo, cast to Double, is added as the height; with no hit the full
            // maxHeight is used.
            bounds.field_72337_e += (Double)mop.hitInfo;
        }
        else
        {
            bounds.field_72337_e += maxHeight;
        }

        // Half the width goes to the minimum side first; whatever clipping leaves over goes to the
        // other side.
        double w = maxWidth / 2.0F;

        // Grow sideways in both directions, stopping at colliding blocks; remaining width is retried once
        for (int i = 0; i < 2 && w > 0.0; w = maxWidth - (facing.offsetZ != 0 ? bounds.field_72336_d - bounds.field_72340_a : bounds.field_72334_f - bounds.field_72339_c), ++i)
        {
            // Only the axis across the facing grows: with offsetZ nonzero, minX moves. A facing
            // with both offsets zero leaves the width at 0.
            bounds.field_72340_a -= Math.abs(facing.offsetZ) * w;
            bounds.field_72339_c -= Math.abs(facing.offsetX) * w;

            // Collision boxes of the blocks that intersect the widened box.
            List<AxisAlignedBB> list = world.func_147461_a(bounds);

            for (AxisAlignedBB other : list)
            {
                // Each intersecting block's far edge that lies past minX pushes minX forward, so
                // minX ends at the largest such edge.
                if (facing.offsetZ != 0 && other.field_72336_d > bounds.field_72340_a)
                {
                    bounds.field_72340_a = other.field_72336_d;
                }

                if (facing.offsetX != 0 && other.field_72334_f > bounds.field_72339_c)
                {
                    bounds.field_72339_c = other.field_72334_f;
                }
            }

            // The second pass only retries the minimum side; the maximum side is never regrown.
            if (i > 0)
            {
                break;
            }

            // Example: maxWidth 4 at x = 10. minX goes to 8, and a block ending at 8.5 clips it to
            // 8.5, so w = 4 - 1.5 = 2.5 and maxX goes to 12.5. A block starting at 12 clips maxX
            // to 12, and the loop update leaves w = 0.5 for one more try on the minimum side.
            w = maxWidth - (facing.offsetZ != 0 ? bounds.field_72336_d - bounds.field_72340_a : bounds.field_72334_f - bounds.field_72339_c);

            bounds.field_72336_d += Math.abs(facing.offsetZ) * w;
            bounds.field_72334_f += Math.abs(facing.offsetX) * w;

            list = world.func_147461_a(bounds);

            for (AxisAlignedBB other : list)
            {
                // Each intersecting block's near edge below maxX pulls maxX back, so maxX ends at
                // the smallest such edge.
                if (facing.offsetZ != 0 && other.field_72340_a < bounds.field_72336_d)
                {
                    bounds.field_72336_d = other.field_72340_a;
                }

                if (facing.offsetX != 0 && other.field_72339_c < bounds.field_72334_f)
                {
                    bounds.field_72334_f = other.field_72339_c;
                }
            }
        }

        // Extends the box by THICKNESS on the side opposite the facing; for example, facing east
        // (offsetX 1) moves minX back by 0.2.
        bounds = bounds.func_72321_a(-facing.offsetX * THICKNESS, 0.0, -facing.offsetZ * THICKNESS);

        if (facing.offsetZ != 0)
        {
            // pos is changed in place, so it matches the centre of the clipped box even when the
            // two sides were blocked unevenly.
            pos.field_72450_a = (bounds.field_72336_d + bounds.field_72340_a) / 2.0;
        }

        if (facing.offsetX != 0)
        {
            pos.field_72449_c = (bounds.field_72334_f + bounds.field_72339_c) / 2.0;
        }
    }

    @Override
    public int getHealth()
    {
        return health;
    }

    @Override
    public int getMaxHealth()
    {
        return maxHealth;
    }

    @Override
    public int getArmor()
    {
        return 0;
    }

    @Override
    public int getMaxArmor()
    {
        return 0;
    }

    @Override
    public AxisAlignedBB getBounds()
    {
        // A destroyed barrier reports an empty box at the origin, so it stops colliding at once,
        // while the closing timer still runs.
        return bounds != null && !destroyed ? bounds : AxisAlignedBB.func_72330_a(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    }

    public AxisAlignedBB getRenderBounds()
    {
        if (bounds == null)
        {
            return AxisAlignedBB.func_72330_a(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
        }

        // Grows each side by the box's own size on that axis, giving three times the extent: a 4 x
        // 3 x 0.2 box becomes 12 x 9 x 0.6 around the same centre.
        return bounds.func_72314_b(bounds.field_72336_d - bounds.field_72340_a, bounds.field_72337_e - bounds.field_72338_b, bounds.field_72334_f - bounds.field_72339_c);
    }

    @Override
    public boolean canPierce(Projectile projectile)
    {
        // Projectiles never pass through a barrier.
        return false;
    }

    public double getDistanceSqToEntity(Entity entity)
    {
        // Uses pos, which calculateBounds has moved to the width centre.
        return pos.func_72445_d(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }

    public void damage(Entity attacker, FTPlayerData.FTDamageType damageType, FiskTagWeapon weapon, int damage)
    {
        // Applies only on the server, and only once timer is above 0.5, roughly halfway through
        // TICKS_OPEN.
        if (!attacker.field_70170_p.field_72995_K && timer > 0.5F)
        {
            // Clamped to 0..maxHealth: health 30 with damage 45 gives 0, and a negative damage
            // heals but never past maxHealth.
            int newHealth = MathHelper.func_76125_a(Math.min(health, maxHealth) - damage, 0, maxHealth);

            // Only a real change is stored and sent, so hits on a barrier already at zero send
            // nothing; the next server tick turns zero health into destruction.
            if (health != newHealth)
            {
                health = newHealth;

                FTNetworkManager.wrapper.sendToDimension(new MessageShieldBarrier.SyncHealth(
                        index, health), attacker.field_71093_bK);
            }
        }
    }

    public void initClient()
    {
        needsInit = true;
    }

    /**
     * Created lazily on the client and reused on later ticks.
     */
    @SideOnly(Side.CLIENT)
    public HealthBarRenderer getRenderer()
    {
        if (renderer == null)
        {
            renderer = new HealthBarRenderer();
        }

        return renderer;
    }
}
