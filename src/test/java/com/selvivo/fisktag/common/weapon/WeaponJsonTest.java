/*
 * Tests FiskTagWeapon.Adapter against JSON weapon definitions. Each definition is written with
 * single quotes and converted to double quotes before reading. FTTestStart.warnings runs the read
 * and returns the warnings it logged. The first test checks each section is read, including
 * truncated numbers, defaults for absent keys and filtering of projectile entries. The second
 * checks that wrongly typed values are skipped and leave defaults, that unknown enum or type names
 * are warned and replaced, and that later fields are still read.
 */
package com.selvivo.fisktag.common.weapon;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTTestStart;
import com.selvivo.fisktag.common.weapon.activation.ActivationAuto;
import com.selvivo.fisktag.common.weapon.activation.ActivationNormal;
import com.selvivo.fisktag.common.weapon.projectile.FTProjectileBeam;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class WeaponJsonTest
{
    static FiskTagWeapon read(String json) throws Exception
    {
        // JSON needs double quotes, and writing them with single quotes keeps the test strings
        // free of escapes.
        return new FiskTagWeapon.Adapter().deserialize(new JsonReader(new StringReader(json.replace('\'', '"'))));
    }

    @Test
    public void readsEveryPartOfAWeapon() throws Exception
    {
        // A one-element array lets the lambda below assign the result, since a local captured by a
        // lambda must be effectively final.
        FiskTagWeapon[] weapon = new FiskTagWeapon[1];
        // The activation object lists type after rate and repeats rate, so the type is picked up
        // wherever it appears in the object.
        String warnings = FTTestStart.warnings(() -> weapon[0] = read("{'name': 'ftt.rifle', 'permission': 'USE_GUN', 'holdingPose': 'DUAL',"
                + " 'isHidden': true, 'cooldown': 12.5, 'damage': 4, 'activation': {'rate': 9, 'type': 'AUTO', 'rate': 3},"
                + " 'scope': {'damageBonus': 2.7, 'headshotDamageBonus': 1}, 'spread': {'amount': 5}, 'recoil': {'pitch': 2, 'yaw': 1.5},"
                + " 'melee': {}, 'ammo': {'amount': 30},"
                + " 'projectiles': [{'range': 3, 'type': 'BEAM', 'impact': {'type': 'EXPLOSION', 'radius': 2}}, {'type': 'LASER'}, 5, {'speed': 2}]}"));
        FiskTagWeapon w = weapon[0];

        assertEquals("ftt.rifle", w.getUnlocalizedName());
        assertEquals("USE_GUN", w.permission);
        assertEquals(HoldingPose.DUAL, w.holdingPose);
        assertTrue(w.isHidden);
        // A cooldown of 12.5 is stored as 12: the fraction is dropped.
        assertEquals(12, w.cooldown);
        assertEquals(4, w.damage);
        assertTrue(w.activation instanceof ActivationAuto);
        // zoom is not given in the JSON, so 0.5 is the scope's default. Likewise damageBonus 2.7
        // becomes 2 and allowHeadshots stays true.
        assertEquals(0.5F, w.getScope().zoom, 0);
        assertEquals(2, w.getScope().damageBonus);
        assertEquals(1, w.getScope().headshotDamageBonus);
        assertTrue(w.getScope().allowHeadshots);
        assertEquals(5, w.spread.amount, 0);
        assertEquals(2, w.recoil.pitch, 0);
        assertEquals(1.5F, w.recoil.yaw, 0);
        // An empty melee object still creates a melee part, with attackDamage 1.
        assertEquals(1, w.getMelee().attackDamage, 0);
        assertEquals(30, w.getAmmo().amount);

        List<ProjectileEntry> projectiles = projectiles(w);
        // Of the four projectile entries only the BEAM one is kept. LASER is unknown and warned, 5
        // is not an object, and the object without a type is dropped as well.
        assertEquals(1, projectiles.size());
        assertTrue(projectiles.get(0).projectile instanceof FTProjectileBeam);
        assertTrue(warnings, warnings.contains("Unknown weapon projectile type 'LASER'"));
    }

    @Test
    public void partsThatAreNotObjectsAreSkippedAndUnknownTypesWarned() throws Exception
    {
        FiskTagWeapon[] weapon = new FiskTagWeapon[1];
        String warnings = FTTestStart.warnings(() -> weapon[0] = read("{'holdingPose': 'SIDEWAYS', 'activation': {'type': 'LASER'},"
                + " 'scope': 5, 'recoil': 'x', 'spread': [1], 'melee': true, 'projectiles': {}, 'name': 7, 'damage': 4}"));
        FiskTagWeapon w = weapon[0];

        // The unknown pose SIDEWAYS falls back to DOUBLE, and an unknown activation type falls
        // back to ActivationNormal.
        assertEquals(HoldingPose.DOUBLE, w.holdingPose);
        assertTrue(w.activation instanceof ActivationNormal);
        // Scope, melee and projectiles that are not objects leave null or empty. Recoil and spread
        // keep their shared DEFAULT instances.
        assertNull(w.getScope());
        assertSame(Recoil.DEFAULT, w.recoil);
        assertSame(Spread.DEFAULT, w.spread);
        assertNull(w.getMelee());
        assertTrue(projectiles(w).isEmpty());
        // name is the number 7, not a string, so no unlocalized name is set, and cooldown keeps
        // its default of 20.
        assertNull(w.getUnlocalizedName());
        assertEquals(20, w.cooldown);
        // damage comes after all the bad values, so its being read shows each skipped value left
        // the reader in step.
        assertEquals(4, w.damage);
        assertTrue(warnings, warnings.contains("Unknown Weapon Holding Pose 'SIDEWAYS'"));
        assertTrue(warnings, warnings.contains("Unknown weapon activation type 'LASER'"));
    }

    @SuppressWarnings("unchecked")
    static List<ProjectileEntry> projectiles(FiskTagWeapon weapon) throws Exception
    {
        // The projectile list has no accessor used here, so it is read by reflection;
        // setAccessible lifts the access check.
        Field field = FiskTagWeapon.class.getDeclaredField("projectiles");
        field.setAccessible(true);
        return (List<ProjectileEntry>) field.get(weapon);
    }
}
