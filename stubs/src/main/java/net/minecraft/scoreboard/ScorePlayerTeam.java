/* Stand-in for the engine's scoreboard team: the engine can't be had here. Members by name, display name, prefix and suffix, friendly fire. */
package net.minecraft.scoreboard;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ScorePlayerTeam extends Team
{
    private final String registeredName;
    private final Set<String> membershipSet = new HashSet<>();
    private String teamNameSPT;
    private String namePrefixSPT = "";
    private String colorSuffix = "";
    private boolean allowFriendlyFire = true;

    public ScorePlayerTeam(Scoreboard scoreboard, String name)
    {
        registeredName = name;
        teamNameSPT = name;
    }

    @Override
    public String func_96661_b()
    {
        return registeredName;
    }

    public String func_96669_c()
    {
        return teamNameSPT;
    }

    /**
     * Takes null and tells no one here; the engine throws on null and tells the scoreboard.
     */
    public void func_96664_a(String name)
    {
        teamNameSPT = name;
    }

    /** The member names; the same set the scoreboard keeps, so it changes with it. */
    public Collection<String> func_96670_d()
    {
        return membershipSet;
    }

    public String func_96668_e()
    {
        return namePrefixSPT;
    }

    public void func_96666_b(String prefix)
    {
        namePrefixSPT = prefix;
    }

    public String func_96663_f()
    {
        return colorSuffix;
    }

    public void func_96662_c(String suffix)
    {
        colorSuffix = suffix;
    }

    @Override
    public String func_142053_d(String name)
    {
        return namePrefixSPT + name + colorSuffix;
    }

    /** The name as the team formats it, or as it is without a team. */
    public static String func_96667_a(Team team, String name)
    {
        return team == null ? name : team.func_142053_d(name);
    }

    public boolean func_96665_g()
    {
        return allowFriendlyFire;
    }

    public void func_96660_a(boolean allow)
    {
        allowFriendlyFire = allow;
    }
}
