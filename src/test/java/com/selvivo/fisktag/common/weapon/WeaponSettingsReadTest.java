/*
 * Tests the JSON readers of Ammo and FTWeaponSettings. They cover truncation, skipping unknown or
 * wrongly typed values, leaving the reader positioned after a non-object value, and the derived
 * sprint delay.
 */
package com.selvivo.fisktag.common.weapon;

import static org.junit.Assert.*;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class WeaponSettingsReadTest
{
    static JsonReader json(String s)
    {
        return new JsonReader(new StringReader(s));
    }

    @Test
    public void ammoReadsItsFieldsAndKeepsDefaults() throws IOException
    {
        // 7.9 is stored as 7, the unknown key extra is skipped with its array, and a string
        // reloadTime leaves the default 20.
        Ammo ammo = Ammo.read(json("{\"amount\": 7.9, \"extra\": [1, 2], \"reloadTime\": \"x\"}"));
        assertEquals(7, ammo.amount);
        assertEquals(20, ammo.reloadTime);
        assertTrue(ammo.usesAmmo());
        // An amount of 0 means the weapon uses no ammo.
        assertFalse(new Ammo(0, 20).usesAmmo());
    }

    @Test
    public void anythingButAnObjectIsSkipped() throws IOException
    {
        // Each read consumes exactly one array element. Ammo.read returns null for the string,
        // FTWeaponSettings.read returns DEFAULT for true, and 3 is still there to read.
        JsonReader in = json("[\"ammo\", true, 3]");
        in.beginArray();
        assertNull(Ammo.read(in));
        assertSame(FTWeaponSettings.DEFAULT, FTWeaponSettings.read(in));
        assertEquals(3, in.nextInt());
    }

    @Test
    public void settingsDeriveTheSprintDelay() throws IOException
    {
        FTWeaponSettings read = FTWeaponSettings.read(json("{\"sprintShootDelay\": 4}"));
        assertEquals(4, read.sprintShootDelay);
        // sprintDelay is derived, not read. A sprintShootDelay of 4 gives 14, an empty object
        // gives 10, and DEFAULT holds 18.
        assertEquals(14, read.sprintDelay);
        assertEquals(10, FTWeaponSettings.read(json("{}")).sprintDelay);
        assertEquals(18, FTWeaponSettings.DEFAULT.sprintDelay);
    }
}
