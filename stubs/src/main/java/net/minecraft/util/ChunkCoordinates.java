/* Stand-in for the engine's block coordinates: the engine can't be had here. */
package net.minecraft.util;

public class ChunkCoordinates
{
    public int field_71574_a;
    public int field_71572_b;
    public int field_71573_c;

    public ChunkCoordinates()
    {
    }

    public ChunkCoordinates(int x, int y, int z)
    {
        field_71574_a = x;
        field_71572_b = y;
        field_71573_c = z;
    }

    public ChunkCoordinates(ChunkCoordinates coords)
    {
        this(coords.field_71574_a, coords.field_71572_b, coords.field_71573_c);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ChunkCoordinates))
        {
            return false;
        }

        ChunkCoordinates c = (ChunkCoordinates) obj;
        return field_71574_a == c.field_71574_a && field_71572_b == c.field_71572_b && field_71573_c == c.field_71573_c;
    }

    @Override
    public int hashCode()
    {
        // The engine uses a different hash formula, so iteration order in hash sets and maps can
        // differ. Equal coordinates still hash equal.
        return (field_71574_a * 31 + field_71572_b) * 31 + field_71573_c;
    }

    @Override
    public String toString()
    {
        return "Pos{x=" + field_71574_a + ", y=" + field_71572_b + ", z=" + field_71573_c + '}';
    }
}
