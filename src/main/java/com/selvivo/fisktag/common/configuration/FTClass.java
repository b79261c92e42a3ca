/*
 * Describes a selectable player class: a translation key for its name, an optional description
 * key, per-team lists of hero suits, and an optional weapon whitelist or blacklist. read builds
 * one from a JSON object through the nested Suit reader and returns null unless both a name and a
 * suit were found. During play, getSuits and getSuit pick a suit for a team and an alternate
 * index. isWeaponAllowed applies the weapon list to one weapon, and filterWeapons and
 * getFirstAllowedWeapon apply it to collections of candidates.
 */
package com.selvivo.fisktag.common.configuration;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.RegistryReference;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public class FTClass
{
    /**
     * Placeholder with no suit, no description and no weapon list, so getSuits gives 0, getSuit
     * gives null and every weapon is allowed.
     */
    public static final FTClass UNKNOWN = new FTClass(null, "unknown", null, null, false);

    private final Suit suit;
    private final String unlocalizedName;
    private final String description;

    /**
     * Weapon names checked by isWeaponAllowed; null means no restriction, and blacklist decides
     * whether the listed names are the only ones allowed or the ones refused.
     */
    private final List<String> weaponList;
    private final boolean blacklist;

    public FTClass(Suit suit, String unlocalizedName, String description, List<String> weaponList, boolean blacklist)
    {
        this.suit = suit;
        this.unlocalizedName = unlocalizedName;
        this.description = description;

        this.weaponList = weaponList;
        this.blacklist = blacklist;
    }

    public String getUnlocalizedName()
    {
        return unlocalizedName;
    }

    public String getLocalizedName()
    {
        return StatCollector.func_74838_a(getUnlocalizedName());
    }

    public String getDescription()
    {
        // Ampersand colour codes in the translated text become section-sign codes,
        // case-insensitively: "&c" becomes "§c" and "&C" becomes "§C", while "&z" is left alone
        // because only 0-9, A-F, K-O and R match.
        return description != null ? StatCollector.func_74838_a(description).replaceAll("(?i)&([0-9A-FK-OR])", "\u00a7$1") : null;
    }

    public HeroIteration getSuit(ScoreTeam team, int altIndex)
    {
        if (suit != null && altIndex >= suit.getAll(team).length)
        {
            altIndex = 0;
        }

        return getSuits(team) > 0 ? suit.get(team, altIndex).get() : null;
    }

    public int getSuits(ScoreTeam team)
    {
        return suit != null ? suit.getAll(team).length : 0;
    }

    public boolean isWeaponAllowed(FiskTagWeapon weapon)
    {
        return weaponList == null || weaponList.contains(weapon.getName()) != blacklist;
    }

    public List<FiskTagWeapon> filterWeapons(Collection<FiskTagWeapon> c)
    {
        return c.stream().filter(this::isWeaponAllowed).collect(Collectors.toList());
    }

    public Optional<FiskTagWeapon> getFirstAllowedWeapon(World world)
    {
        return FTMapData.get(world).config().map(t -> t.getWeapons().stream().filter(this::isWeaponAllowed).findFirst()).orElseGet(Optional::empty);
    }

    public static FTClass read(JsonReader in) throws IOException
    {
        // Anything but an object yields null without consuming the value, so the caller is left
        // positioned on it.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        Suit suit = null;
        String className = null;
        String desc = null;

        List<String> weaponList = null;
        boolean blacklist = false;

        in.beginObject();

        // Later duplicate keys overwrite earlier ones; a name or description that is not a string
        // is skipped, and if both weapon lists appear the last one wins, together with its
        // blacklist flag.
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NAME)
            {
                String name = in.nextName();

                if (name.equals("suit"))
                {
                    suit = Suit.read(in);
                }
                else if (name.equals("name") && in.peek() == JsonToken.STRING)
                {
                    className = in.nextString();
                }
                else if (name.equals("description") && in.peek() == JsonToken.STRING)
                {
                    desc = in.nextString();
                }
                else if ((name.equals("weaponBlacklist") || name.equals("weaponWhitelist")) && in.peek() == JsonToken.BEGIN_ARRAY)
                {
                    weaponList = JsonHelper.readStringList(in);
                    blacklist = name.equals("weaponBlacklist");
                }
                else
                {
                    in.skipValue();
                }
            }
            else
            {
                in.skipValue();
            }
        }

        in.endObject();
        return className != null && suit != null ? new FTClass(suit, className, desc, weaponList, blacklist) : null;
    }

    /**
     * Hero suits as arrays of registry references: either one array shared by all teams, or two
     * where index 1 serves ScoreTeam.BLUE and index 0 every other team.
     */
    private static class Suit
    {
        private final RegistryReference<HeroIteration>[][] suit;

        public Suit(List<String> keys)
        {
            suit = new RegistryReference[1][];
            suit[0] = init(keys);
        }

        public Suit(List<String> red, List<String> blue)
        {
            suit = new RegistryReference[2][];
            suit[0] = init(red);
            suit[1] = init(blue);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private RegistryReference[] init(List<String> keys)
        {
            // Each key becomes a reference resolved through HeroIteration::get; the array keeps
            // the list's order, which is the order of alternate indices.
            RegistryReference[] refs = new RegistryReference[keys.size()];

            for (int i = 0; i < keys.size(); i++)
            {
                refs[i] = RegistryReference.of(keys.get(i), HeroIteration::get).markTransient();
            }

            return refs;
        }

        public RegistryReference<HeroIteration>[] getAll(ScoreTeam team)
        {
            return suit.length > 1 && team == ScoreTeam.BLUE ? suit[1] : suit[0];
        }

        public RegistryReference<HeroIteration> get(ScoreTeam team, int index)
        {
            RegistryReference<HeroIteration>[] refs = getAll(team);
            // Wraps the index and takes its absolute value, so -1 on a list of 3 gives index 1; an
            // empty list is never asked, as getSuit gives no suit for it.
            return refs[Math.abs(index % refs.length)];
        }

        public static Suit read(JsonReader in) throws IOException
        {
            // A lone string or an array gives one suit list for all teams, and an object may give
            // separate red and blue lists; any other value is skipped and gives null, which
            // FTClass.read treats as no suit.
            if (in.peek() == JsonToken.STRING)
            {
                return new Suit(Collections.singletonList(in.nextString()));
            }
            else if (in.peek() == JsonToken.BEGIN_ARRAY)
            {
                return new Suit(JsonHelper.readStringList(in));
            }
            else if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                in.skipValue();
                return null;
            }

            List<String> red = null;
            List<String> blue = null;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    String name = in.nextName();

                    if (name.equals("red"))
                    {
                        red = JsonHelper.readStringList(in, true);
                    }
                    else if (name.equals("blue"))
                    {
                        blue = JsonHelper.readStringList(in, true);
                    }
                    else
                    {
                        in.skipValue();
                    }
                }
                else
                {
                    in.skipValue();
                }
            }

            in.endObject();

            if (red == null && blue == null)
            {
                return null;
            }

            // With only one of red or blue present, that list is used for both teams, e.g. {"red":
            // ["a"]} makes blue players wear "a" too.
            return red == null ? new Suit(blue) : blue == null ? new Suit(red) : new Suit(red, blue);
        }
    }
}
