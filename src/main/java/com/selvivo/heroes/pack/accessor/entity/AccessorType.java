package com.selvivo.heroes.pack.accessor.entity;

import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The kinds of entity object scripts can ask for by name with is() and as(). UNKNOWN stands for
 * any other name: no entity is of it, and it casts to the empty entity.
 */
public enum AccessorType
{
    ENTITY(t -> t != null, JSEntityGeneric::wrap),
    /**
     * The cast repeats the instanceof check because as() may be given an entity of another kind,
     * which then yields JSEntity.NULL.
     */
    LIVING(t -> t instanceof EntityLivingBase, t -> t instanceof EntityLivingBase ? JSEntityLiving.wrap((EntityLivingBase) t) : JSEntity.NULL),
    PLAYER(t -> t instanceof EntityPlayer, JSPlayer::wrapPlayer),
    /**
     * UNKNOWN's is() is false even for a real entity.
     */
    UNKNOWN(t -> false, t -> JSEntity.NULL);

    private final Predicate<Entity> predicate;
    private final Function<Entity, JSEntity> cast;

    private AccessorType(Predicate<Entity> predicate, Function<Entity, JSEntity> cast)
    {
        this.predicate = predicate;
        this.cast = cast;
    }

    /**
     * Names are matched in any case.
     */
    public boolean matches(String type)
    {
        // equalsIgnoreCase is false for null, so a null name matches nothing and get() gives
        // UNKNOWN.
        return name().equalsIgnoreCase(type);
    }

    public boolean is(Entity entity)
    {
        return predicate.test(entity);
    }

    /**
     * The entity as an object of this type, or this type's empty object when it is not of it.
     */
    public JSEntity as(Entity entity)
    {
        return cast.apply(entity);
    }

    /**
     * The type of that name, or UNKNOWN; never null.
     */
    public static AccessorType get(String type)
    {
        // The names are distinct, so at most one constant matches and the order of values() does
        // not change the result.
        for (AccessorType t : values())
        {
            if (t.matches(type))
            {
                return t;
            }
        }

        return UNKNOWN;
    }

    /**
     * The entity a script object stands for, or null for the empty ones.
     */
    public static Entity getEntity(JSEntity entity)
    {
        // Only a JSEntityGeneric, subclasses included, carries an entity; any other object, null
        // included, gives null.
        return entity instanceof JSEntityGeneric ? ((JSEntityGeneric) entity).entity : null;
    }
}
