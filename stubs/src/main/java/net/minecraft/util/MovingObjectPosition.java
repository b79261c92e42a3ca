/* Stand-in for the engine's ray hit (block or entity): the engine can't be had here. */
package net.minecraft.util;

import net.minecraft.entity.Entity;

public class MovingObjectPosition
{
    public MovingObjectType field_72313_a;
    public int field_72311_b;
    public int field_72312_c;
    public int field_72309_d;
    public int field_72310_e;
    public Vec3 field_72307_f;
    public Entity field_72308_g;
    /** The loader's free slot for extra hit data. */
    public Object hitInfo;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3 hitVec)
    {
        field_72313_a = MovingObjectType.BLOCK;
        field_72311_b = x;
        field_72312_c = y;
        field_72309_d = z;
        field_72310_e = side;
        field_72307_f = Vec3.func_72443_a(hitVec.field_72450_a, hitVec.field_72448_b, hitVec.field_72449_c);
    }

    public MovingObjectPosition(Entity entity, Vec3 hitVec)
    {
        field_72313_a = MovingObjectType.ENTITY;
        field_72308_g = entity;
        field_72307_f = hitVec;
    }

    public enum MovingObjectType
    {
        MISS, BLOCK, ENTITY
    }
}
