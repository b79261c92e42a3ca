/*
 * Shows that reset saves the current entries and empties the map, and that restore replaces
 * whatever is there with the saved ones. Each reset overwrites the earlier backup, so only the
 * last saved state comes back.
 */
package com.selvivo.heroes.common;

import static org.junit.Assert.*;

import org.junit.Test;

public class BackupMapTest
{
    @Test
    public void resetPutsAsideAndRestoreTakesBack()
    {
        BackupMap<String, Integer> map = new BackupMap<>();
        map.put("a", 1);
        map.reset();
        assertTrue(map.isEmpty());

        map.put("b", 2);
        map.restore();
        assertEquals(1, map.size());
        assertEquals(Integer.valueOf(1), map.get("a"));

        map.reset();
        map.put("c", 3);
        map.reset();
        map.restore();
        assertEquals("{c=3}", map.toString());
    }
}
