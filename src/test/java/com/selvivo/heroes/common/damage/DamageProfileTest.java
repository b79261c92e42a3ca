/*
 * Covers how DamageProfile is parsed and applied, and the death messages of the mod's damage
 * sources. Parsing takes only a JSON object and tolerates unknown types, bad property values,
 * repeated keys and unknown keys. Applying deals damage and then pushes the target away from the
 * attacker. The sources are checked by their translation key, their arguments and whether they
 * count as indirect.
 */
package com.selvivo.heroes.common.damage;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;

import org.junit.Test;

public class DamageProfileTest
{
    /**
     * A bare living entity, so the damage and knockback it shows come only from the profile.
     */
    static class Mob extends EntityLivingBase
    {
        Mob(World world)
        {
            super(world);
        }
    }

    final WorldServer world = new WorldServer(null, null, 0);
    final Mob mob = new Mob(world);
    final EntityClientPlayerMP attacker = new EntityClientPlayerMP(world);

    static JsonReader json(String s)
    {
        return new JsonReader(new StringReader(s));
    }

    @Test
    public void readTakesAnObjectAndLeavesAnythingElse() throws IOException
    {
        // The object mixes an unknown type, a non-string type, a string knockback, a repeated key
        // and an unknown key, yet it still reads.
        JsonReader in = json("[5, {\"damage\": 3, \"types\": [\"x:unknown\", 1], \"properties\": {\"knockback\": \"far\", \"burn\": 2, \"knockback\": 0.5}, \"extra\": {}}, 7]");
        in.beginArray();

        // A number isn't an object, so read returns null without consuming it.
        assertNull(DamageProfile.read(in));
        assertEquals(5, in.nextInt());
        assertEquals(3F, DamageProfile.read(in).damage(), 0);
        // 7 coming next shows that the whole object, nested parts included, was consumed.
        assertEquals(7, in.nextInt());
    }

    @Test
    public void applyHurtsThenPushesAwayFromTheAttacker() throws IOException
    {
        DamageProfile profile = DamageProfile.read(json("{\"properties\": {\"knockback\": 0.5}}"));
        // The mob stays at the origin, so the attacker is 5 away along 3, 4.
        attacker.func_70107_b(3, 0, 4);

        assertTrue(profile.apply(mob, attacker, new EntityDamageSourceSH("mob", attacker), 4, false));
        // 4 damage takes the mob from 20 to 16.
        assertEquals(16F, mob.func_110143_aJ(), 0);
        // Knockback 0.5 along the unit direction -0.6, -0.8 from attacker to mob gives -0.3 on x
        // and -0.4 on z, plus 0.4 upward.
        assertEquals(-0.3, mob.field_70159_w, 1e-6);
        assertEquals(0.4, mob.field_70181_x, 1e-6);
        assertEquals(-0.4, mob.field_70179_y, 1e-6);

        // A hit that does no damage pushes nothing.
        mob.field_70159_w = 0;
        assertFalse(profile.apply(mob, attacker, new DamageSourceSH("mob"), 4, false));
        assertEquals(0, mob.field_70159_w, 0);
    }

    @Test
    public void customSourcesGiveTheirOwnDeathMessage()
    {
        CustomDamageSourceSH fall = new CustomDamageSourceSH("death.t3.fell");
        // Custom sources count as indirect and use their key as given.
        assertTrue(fall.getExtendedDamage().isIndirect());
        assertArgs(fall.func_151519_b(mob), "death.t3.fell", "Mob");

        CustomEntityDamageSourceSH shot = new CustomEntityDamageSourceSH(attacker, "death.t3.shot");
        assertTrue(shot.getExtendedDamage().isIndirect());
        assertSame(attacker, shot.func_76346_g());
        assertArgs(shot.func_151519_b(mob), "death.t3.shot", "Mob", "Player");

        // The plain sources keep the engine's message.
        assertArgs(new EntityDamageSourceSH("t3", attacker).func_151519_b(mob), "death.attack.t3", "Mob", "Player");
        // Plain sources are not indirect.
        assertFalse(new DamageSourceSH("t3").getExtendedDamage().isIndirect());
    }

    /**
     * Checks a death message's key, and that each argument's text matches the names in order.
     */
    static void assertArgs(IChatComponent message, String key, String... names)
    {
        ChatComponentTranslation translation = (ChatComponentTranslation) message;
        assertEquals(key, translation.func_150268_i());
        assertEquals(names.length, translation.func_150271_j().length);

        for (int i = 0; i < names.length; ++i)
        {
            assertEquals(names[i], ((IChatComponent) translation.func_150271_j()[i]).func_150260_c());
        }
    }
}
