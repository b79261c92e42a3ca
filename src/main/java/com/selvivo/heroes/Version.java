/*
 * Parses and compares three-part numeric versions, and checks a pack's required minimum against a
 * running version. Prerelease suffixes are dropped during parsing, and snapshot-style strings
 * become a version higher than any parsed one.
 */
package com.selvivo.heroes;

import com.selvivo.heroes.pack.exception.HeroPackMinVersionException;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Version
{
    /**
     * Accepts "2.4.0", "2.4.0-alpha3" and "2.4.0-rc1"; the suffix is matched but not captured, so
     * all three parse to 2.4.0.
     */
    private static final Pattern PATTERN = Pattern.compile("^(\\d+)\\.(\\d+)\\.(\\d+)(?:|-(?:alpha|rc)\\d+)$");
    private static final String SNAPSHOT = "^\\d{4}-\\d\\d-\\d\\d_\\d{4}$";

    public static final Version CURRENT = fromString("2.4.0");

    private final int maj, min, mmin;

    public Version(int maj, int min, int mmin)
    {
        this.maj = maj;
        this.min = min;
        this.mmin = mmin;
    }

    public static Version fromString(String s)
    {
        if (s.matches(SNAPSHOT) || s.equals("${version}"))
        {
            // Every part is Integer.MAX_VALUE, so no parsed version can be higher than this one
            // and validate never throws on it.
            return new Version(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        Matcher m = PATTERN.matcher(s);

        if (!m.matches())
        {
            throw new NumberFormatException(String.format("'%s' is not a valid version string", s));
        }

        int maj = Integer.parseInt(m.group(1));
        int min = Integer.parseInt(m.group(2));
        int mmin = Integer.parseInt(m.group(3));

        return new Version(maj, min, mmin);
    }

    public void validate(String name, String minVersion) throws HeroPackMinVersionException
    {
        // A requirement "2.5.0" against 2.4.0 throws, since 5 > 4 at the minor part; "2.4.0-rc2"
        // equals 2.4.0 and passes.
        if (fromString(minVersion).isHigherThan(this))
        {
            throw new HeroPackMinVersionException("Newer mod version required: " + minVersion + " (or higher)", name, minVersion);
        }
    }

    public boolean isHigherThan(Version v)
    {
        // Compares major, then minor, then the last part, and is strict: equal versions are not
        // higher in either direction.
        return maj == v.maj ? min == v.min ? mmin > v.mmin : min > v.min : maj > v.maj;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(maj, min, mmin);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof Version))
        {
            return false;
        }

        Version other = (Version)obj;
        return maj == other.maj && min == other.min && mmin == other.mmin;
    }

    @Override
    public String toString()
    {
        return maj + "." + min + "." + mmin;
    }
}
