package com.selvivo.heroes.common.hero.power;

/**
 * A dotted key built one part at a time, such as "fisktag:shield.maxWidth".
 */
public class PathJoiner
{
    private final String path;

    public PathJoiner(String root)
    {
        path = root;
    }

    public PathJoiner join(String part)
    {
        // Each join returns a new joiner and leaves a shared root unchanged: "a:b" joined with "c"
        // gives "a:b.c".
        return new PathJoiner(path + "." + part);
    }

    @Override
    public String toString()
    {
        return path;
    }
}
