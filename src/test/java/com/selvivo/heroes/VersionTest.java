/*
 * Tests Version: parsing with and without suffixes, comparing by major, minor, then patch, and
 * validate throwing for a minimum above Version.CURRENT.
 */
package com.selvivo.heroes;

import static org.junit.Assert.*;

import com.selvivo.heroes.pack.exception.HeroPackMinVersionException;

import org.junit.Test;

public class VersionTest
{
    @Test
    public void parsesReleasesAndDropsSuffixes()
    {
        // A -rc1 or -alpha2 suffix is dropped, leaving the three numbers.
        assertEquals(new Version(2, 4, 0), Version.fromString("2.4.0-rc1"));
        assertEquals("1.10.3", Version.fromString("1.10.3-alpha2").toString());
        // Two parts throw NumberFormatException, as does the -beta1 suffix.
        assertThrows(NumberFormatException.class, () -> Version.fromString("2.4"));
        assertThrows(NumberFormatException.class, () -> Version.fromString("2.4.0-beta1"));
    }

    @Test
    public void comparesMajorThenMinorThenPatch()
    {
        // These two asserts place CURRENT at or above 2.3.9 and below 2.4.1.
        assertFalse(Version.fromString("2.3.9").isHigherThan(Version.CURRENT));
        assertTrue(Version.fromString("2.4.1").isHigherThan(Version.CURRENT));
        assertTrue(Version.fromString("3.0.0").isHigherThan(Version.fromString("2.9.9")));
        // A date-and-time string compares higher than 99.0.0.
        assertTrue(Version.fromString("2020-01-31_1200").isHigherThan(new Version(99, 0, 0)));
    }

    @Test
    public void validateRejectsOnlyAHigherMinimum() throws HeroPackMinVersionException
    {
        // A minimum equal to CURRENT passes. A higher one throws, and the exception carries the
        // pack name and the required version.
        Version.CURRENT.validate("pack", "2.4.0");
        HeroPackMinVersionException e = assertThrows(HeroPackMinVersionException.class, () -> Version.CURRENT.validate("pack", "2.5.0"));
        assertEquals("2.5.0", e.minVersion);
        assertEquals("pack", e.name);
    }
}
