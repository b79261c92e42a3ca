/* Stand-in for the engine's entity: the engine can't be had here. */
package net.minecraft.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IChatComponent;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity
{
    private static int nextEntityID;

    private int field_145783_c = nextEntityID++;
    public World field_70170_p;
    public Entity field_70153_n;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public final AxisAlignedBB field_70121_D = AxisAlignedBB.func_72330_a(0, 0, 0, 0, 0, 0);
    public boolean field_70122_E;
    public boolean field_70128_L;
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    public double field_70142_S;
    public double field_70137_T;
    public double field_70136_U;
    public int field_70173_aa;
    public int field_70172_ad;
    public boolean field_70160_al;
    /** Set when the entity was pushed, so its new motion is sent to the clients. */
    public boolean field_70133_I;
    /** Moves through blocks. */
    public boolean field_70145_X;
    public Random field_70146_Z = new Random();
    public int field_71093_bK;

    private UUID entityUniqueID = UUID.randomUUID();
    private int fire;
    private boolean sprinting;
    private boolean sneaking;
    private boolean invulnerable;
    private final Map<String, IExtendedEntityProperties> extendedProperties = new HashMap<>();

    /**
     * As the loader does: posts EntityConstructing on the Forge bus, then lets each registered
     * extended property initialise itself.
     */
    public Entity(World world)
    {
        field_70170_p = world;
        func_70107_b(0, 0, 0);

        if (world != null)
        {
            field_71093_bK = world.field_73011_w.field_76574_g;
        }

        MinecraftForge.EVENT_BUS.post(new EntityEvent.EntityConstructing(this));

        for (IExtendedEntityProperties props : extendedProperties.values())
        {
            props.init(this, world);
        }
    }

    public int func_145782_y()
    {
        return field_145783_c;
    }

    /** Takes the id the server gave the entity, as a client's copy of it does. */
    /** Sets the id, as a client does for an entity the server announced. */
    public void func_145769_d(int id)
    {
        field_145783_c = id;
    }

    public UUID func_110124_au()
    {
        return entityUniqueID;
    }

    public String func_70005_c_()
    {
        // The engine gives the translated name of the entity's kind, or of "generic" when
        // unregistered; this stub gives the class's simple name.
        return getClass().getSimpleName();
    }

    public IChatComponent func_145748_c_()
    {
        return new ChatComponentText(func_70005_c_());
    }

    /** Width and height; the bounding box follows. */
    protected void func_70105_a(float width, float height)
    {
        field_70130_N = width;
        field_70131_O = height;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    /** Moves the entity and its bounding box (feet at y, centred on x and z). */
    public void func_70107_b(double x, double y, double z)
    {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
        float w = field_70130_N / 2.0F;
        field_70121_D.func_72324_b(x - w, y, z - w, x + w, y + field_70131_O, z + w);
    }

    /** Places the entity with its rotation; the previous position and rotation are set too. */
    public void func_70080_a(double x, double y, double z, float yaw, float pitch)
    {
        field_70169_q = field_70142_S = x;
        field_70167_r = field_70137_T = y;
        field_70166_s = field_70136_U = z;
        field_70126_B = field_70177_z = yaw;
        field_70127_C = field_70125_A = pitch;
        func_70107_b(x, y, z);
    }

    /** Turns by the mouse's movement: yaw by x and pitch against y, 0.15 degrees a step, pitch held within -90..90; the previous rotation moves the same. */
    public void func_70082_c(float yaw, float pitch)
    {
        float oldYaw = field_70177_z, oldPitch = field_70125_A;
        field_70177_z = (float) (field_70177_z + yaw * 0.15D);
        field_70125_A = Math.max(-90.0F, Math.min(90.0F, (float) (field_70125_A - pitch * 0.15D)));
        field_70126_B += field_70177_z - oldYaw;
        field_70127_C += field_70125_A - oldPitch;
    }

    /** One tick: the current position becomes the previous one and the tick count goes up. */
    public void func_70071_h_()
    {
        field_70169_q = field_70142_S = field_70165_t;
        field_70167_r = field_70137_T = field_70163_u;
        field_70166_s = field_70136_U = field_70161_v;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        ++field_70173_aa;

        // Unlike the engine, burning deals no damage here.
        if (fire > 0)
        {
            --fire;
        }
    }

    public void func_70106_y()
    {
        field_70128_L = true;
    }

    public boolean func_70089_S()
    {
        return !field_70128_L;
    }

    public boolean func_70067_L()
    {
        return false;
    }

    public float func_70111_Y()
    {
        return 0.1F;
    }

    public float func_70047_e()
    {
        return field_70131_O * 0.85F;
    }

    /** The unit vector the entity faces, from its yaw and pitch. */
    public Vec3 func_70040_Z()
    {
        float cosYaw = MathHelper.func_76134_b(-field_70177_z * 0.017453292F - (float) Math.PI);
        float sinYaw = MathHelper.func_76126_a(-field_70177_z * 0.017453292F - (float) Math.PI);
        float cosPitch = -MathHelper.func_76134_b(-field_70125_A * 0.017453292F);
        float sinPitch = MathHelper.func_76126_a(-field_70125_A * 0.017453292F);
        return Vec3.func_72443_a(sinYaw * cosPitch, sinPitch, cosYaw * cosPitch);
    }

    public double func_70092_e(double x, double y, double z)
    {
        double dx = field_70165_t - x;
        double dy = field_70163_u - y;
        double dz = field_70161_v - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double func_70068_e(Entity entity)
    {
        return func_70092_e(entity.field_70165_t, entity.field_70163_u, entity.field_70161_v);
    }

    /** Within 64 times the box's mean edge of the given point. */
    public boolean func_145770_h(double x, double y, double z)
    {
        AxisAlignedBB bb = field_70121_D;
        double range = (bb.field_72336_d - bb.field_72340_a + bb.field_72337_e - bb.field_72338_b + bb.field_72334_f - bb.field_72339_c) / 3.0D * 64.0D;
        return func_70092_e(x, y, z) < range * range;
    }

    /** In water: the block at the entity's feet is made of water. */
    public boolean func_70090_H()
    {
        // The engine keeps this from water found over the whole box each tick; this stub looks at
        // one block.
        return field_70170_p.func_147439_a(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v)).func_149688_o() == Material.field_151586_h;
    }

    public boolean func_70026_G()
    {
        // The engine also counts rain on the entity; this stub counts water only.
        return func_70090_H();
    }

    public void func_70015_d(int seconds)
    {
        // Unlike the engine, fire protection does not shorten the time.
        fire = Math.max(fire, seconds * 20);
    }

    public boolean func_70027_ad()
    {
        return fire > 0;
    }

    public void func_70066_B()
    {
        fire = 0;
    }

    public int func_70086_ai()
    {
        // Always 300 here; the engine's air runs down underwater.
        return 300;
    }

    public boolean func_70051_ag()
    {
        return sprinting;
    }

    public void func_70031_b(boolean sprinting)
    {
        this.sprinting = sprinting;
    }

    public boolean func_70093_af()
    {
        return sneaking;
    }

    public void func_70095_a(boolean sneaking)
    {
        this.sneaking = sneaking;
    }

    public boolean func_85032_ar()
    {
        return invulnerable;
    }

    public boolean func_98034_c(EntityPlayer player)
    {
        return false;
    }

    /** Credits this entity with a kill worth the given score; only players keep it. */
    public void func_70084_c(Entity killed, int score)
    {
    }

    /** When not null, the name of each sound this entity plays is added here. */
    public java.util.List<String> sounds;

    /** Sounds are not heard here; a test can see them in sounds. */
    public void func_85030_a(String sound, float volume, float pitch)
    {
        if (sounds != null)
        {
            sounds.add(sound);
        }
    }

    public String registerExtendedProperties(String identifier, IExtendedEntityProperties properties)
    {
        extendedProperties.put(identifier, properties);
        return identifier;
    }

    public IExtendedEntityProperties getExtendedProperties(String identifier)
    {
        return extendedProperties.get(identifier);
    }

    /** Plain entities take no damage. */
    public boolean func_70097_a(DamageSource source, float amount)
    {
        return false;
    }

    public double func_70011_f(double x, double y, double z)
    {
        return Math.sqrt(func_70092_e(x, y, z));
    }
}
