/*
 * Gives scripts a view of a game entity where every method returns an empty or neutral answer, so
 * `NULL` can stand in for a missing entity and callers need no null checks. `wrap` picks the
 * concrete wrapper: living entities go to `JSEntityLiving.wrap`, and everything else goes to
 * `JSEntityGeneric.wrap`, including a null reference. Subclasses override the queries they can
 * answer from a real entity. The final armor shortcuts and the `getData...OrDefault` wrappers call
 * overridable methods, so they follow whatever a subclass returns. The `Accessor` annotations
 * carry the names and descriptions that scripts see for each member.
 */
package com.selvivo.heroes.pack.accessor.entity;

import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.mapper.Accessor;
import com.selvivo.heroes.pack.JSHero;
import com.selvivo.heroes.pack.accessor.JSItem;
import com.selvivo.heroes.pack.accessor.JSTeam;
import com.selvivo.heroes.pack.accessor.JSVector2;
import com.selvivo.heroes.pack.accessor.JSVector3;
import com.selvivo.heroes.pack.accessor.JSWorld;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

@Accessor
public class JSEntity
{
    /**
     * Shared sentinel for an absent entity. As a plain `JSEntity`, `exists()` is false and every
     * query gives the defaults below.
     */
    public static final JSEntity NULL = new JSEntity();

    /**
     * A null argument fails the `instanceof` test and goes to `JSEntityGeneric.wrap`, which
     * returns `NULL` rather than a wrapper around null.
     */
    public static JSEntity wrap(Entity entity)
    {
        return entity instanceof EntityLivingBase ? JSEntityLiving.wrap((EntityLivingBase) entity) : JSEntityGeneric.wrap(entity);
    }

    @Accessor.Desc("Checks if this entity is actually a real entity that exists in the world.")
    public boolean exists()
    {
        // Base instances, `NULL` included, report false. `JSEntityGeneric` overrides this to true,
        // so a script can use it to tell whether the other answers come from a real entity.
        return false;
    }

    @Accessor.Desc("Gets the accessor type associated with this entity.")
    public String type()
    {
        return AccessorType.ENTITY.name();
    }

    @Accessor.ParamNames("type")
    @Accessor.ParamDescs("The accessor type to check for")
    @Accessor.Desc("Checks if this entity is of the specified type.")
    public boolean is(String type)
    {
        // Only the `ENTITY` type matches at this level. `JSEntityGeneric` widens this by also
        // letting the requested type test the wrapped entity.
        return AccessorType.ENTITY.matches(type);
    }

    @Accessor.ParamNames("type")
    @Accessor.ParamDescs("The accessor type to cast to")
    @Accessor.Desc("Gets this entity as an object of the specified type.")
    public JSEntity as(String type)
    {
        // The base has no entity to convert, so any type other than `ENTITY` is handed null. The
        // result is whatever that type's `as(null)` produces.
        return AccessorType.ENTITY.matches(type) ? this : AccessorType.get(type).as(null);
    }

    @Accessor.Desc("Gets the world object containing this entity.")
    public JSWorld world()
    {
        return JSWorld.NULL;
    }

    @Accessor.ParamNames("slot")
    @Accessor.ParamDescs("The slot to check. 0=held item, 1-4=armor")
    @Accessor.Desc("Gets the item currently equipped in the given slot.")
    public JSItem getEquipmentInSlot(int slot)
    {
        // This default holds for every slot number, in range or not. The four armor shortcuts
        // below call this method, so overriding it changes all of them at once.
        return JSItem.EMPTY;
    }

    /**
     * The shortcuts are final, which fixes helmet, chestplate, leggings and boots to slots 4, 3, 2
     * and 1. A subclass can change their results only through `getEquipmentInSlot`.
     */
    @Accessor.Desc("Equivalent to getEquipmentInSlot(4)")
    public final JSItem getWornHelmet()
    {
        return getEquipmentInSlot(4);
    }

    @Accessor.Desc("Equivalent to getEquipmentInSlot(3)")
    public final JSItem getWornChestplate()
    {
        return getEquipmentInSlot(3);
    }

    @Accessor.Desc("Equivalent to getEquipmentInSlot(2)")
    public final JSItem getWornLeggings()
    {
        return getEquipmentInSlot(2);
    }

    @Accessor.Desc("Equivalent to getEquipmentInSlot(1)")
    public final JSItem getWornBoots()
    {
        return getEquipmentInSlot(1);
    }

    @Accessor.Desc("Gets the item currently held in this entity's hand.")
    public JSItem getHeldItem()
    {
        // This base version does not call `getEquipmentInSlot(0)`, so a subclass has to override
        // both methods to keep them consistent.
        return JSItem.EMPTY;
    }

    @Accessor.ParamNames("id")
    @Accessor.ParamDescs("The numerical potion id of the effect that is being checked for")
    @Accessor.Desc("Checks if this entity currently has the specified potion effect applied on them.")
    public boolean hasPotionEffect(int id)
    {
        return false;
    }

    @Accessor.ParamNames("key")
    @Accessor.ParamDescs("The namespaced id of the effect that is being checked for (e.g., \"fiskheroes:velocity_nine\")")
    @Accessor.Desc("Checks if this entity currently has the specified FiskHeroes status effect applied on them.")
    public boolean hasStatusEffect(String key)
    {
        return false;
    }

    @Accessor.Desc("Gets the current health of this entity, in half-hearts.")
    public double getHealth()
    {
        // The default is written as a float zero and widens to 0.0 in the double return. The other
        // numeric defaults below are written the same way.
        return 0F;
    }

    @Accessor.Desc("Gets the current maximum health of this entity, in half-hearts.")
    public double getMaxHealth()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the current amount of absorption on this entity, in half-hearts.")
    public double getAbsorptionAmount()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the remaining air supply of this entity before drowning, in ticks.")
    public int getAir()
    {
        return 0;
    }

    @Accessor.Desc("Checks if this entity is a child.")
    public boolean isChild()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently crouching.")
    public boolean isSneaking()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently sprinting.")
    public boolean isSprinting()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently on fire.")
    public boolean isBurning()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently standing on solid ground.")
    public boolean isOnGround()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently alive.")
    public boolean isAlive()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is invulnerable, i.e. they can't take any damage.")
    public boolean isInvulnerable()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently standing in a block of water.")
    public boolean isInWater()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is either currently standing in a block of water, or is exposed to rain.")
    public boolean isWet()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity's arm swing animation is currently in progress.")
    public boolean isPunching()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is currently wearing a full set of some superhero suit.")
    public boolean isWearingFullSuit()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is a living entity, i.e. a mob or a player.")
    public boolean isLivingEntity()
    {
        return false;
    }

    // Deprecated
    @Deprecated
    @Accessor.Desc("Checks if this entity is a display stand or suit preview in the Suit Database. See also: as(\"DISPLAY\")")
    public boolean isDisplayStand()
    {
        // The deprecated checks keep plain defaults here. Their descriptions point scripts to
        // `is()` and `as()` instead.
        return false;
    }

    @Deprecated
    @Accessor.Desc("Checks if this entity is a suit preview in the Metahuman Log. See also: as(\"DISPLAY\")")
    public boolean isBookPlayer()
    {
        return false;
    }

    @Deprecated
    @Accessor.Desc("Checks if this entity is a player. Equivalent to is(\"PLAYER\")")
    public boolean isPlayer()
    {
        return false;
    }

    @Deprecated
    @Accessor.Desc("Gets this entity as a player object. Equivalent to as(\"PLAYER\")")
    public JSPlayer asPlayer()
    {
        // Returns the player sentinel instead of trying to convert this object.
        return JSPlayer.NULL;
    }

    // --- Deprecated end ---

    @Accessor.Desc("Checks if this entity is classified as an arthropod, i.e. a spider, silverfish, creetle, etc.")
    public boolean isArthropod()
    {
        return false;
    }

    @Accessor.Desc("Checks if this entity is classified as an undead, i.e. a skeleton, zombie, pigman, etc.")
    public boolean isUndead()
    {
        return false;
    }

    @Accessor.ParamNames("other")
    @Accessor.ParamDescs("The other entity")
    @Accessor.Desc("Checks if this entity has a clear line of sight to the other specified entity")
    public boolean canSee(JSEntity other)
    {
        // Returns false for any argument, real entities included.
        return false;
    }

    @Accessor.Desc("Gets the name of this entity. If this entity is a player, their username will be returned.")
    public String getName()
    {
        // Returns the four-character text "null", not a Java null reference, so string operations
        // on the result don't fail. `getUUID` and `getEntityName` do the same.
        return "null";
    }

    @Accessor.Desc("Gets the UUID of this entity.")
    public String getUUID()
    {
        return "null";
    }

    @Accessor.Desc("Gets the registered name associated with this entity type.")
    public String getEntityName()
    {
        return "null";
    }

    @Accessor.Desc("Gets the amount of ticks (i.e. 1/20ths of a second) that this entity has existed in its current world. Note that this is NOT equivalent to the total world playtime for a player.")
    public int ticksExisted()
    {
        // Zero here. `JSEntityGeneric` reads this counter from the entity, and its `loop()` builds
        // its cycle from the same counter.
        return 0;
    }

    @Accessor.Desc("Gets the x-coordinate of where this entity is in the world.")
    public double posX()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the y-coordinate of where this entity is in the world.")
    public double posY()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the z-coordinate of where this entity is in the world.")
    public double posZ()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the eye height of this entity (i.e. the distance between its feet and eyes) in blocks.")
    public double eyeHeight()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the position of this entity in the world, represented by a vector.")
    public JSVector3 pos()
    {
        // Returns the shared `ZERO` constant, like `eyePos`, `motion` and the other vector
        // defaults.
        return JSVector3.ZERO;
    }

    @Accessor.Desc("Gets the position of this entity's eyes in the world, represented by a vector.")
    public JSVector3 eyePos()
    {
        return JSVector3.ZERO;
    }

    @Accessor.Desc("Gets the x-component of this entity's current velocity in the world.")
    public double motionX()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the y-component of this entity's current velocity in the world.")
    public double motionY()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the z-component of this entity's current velocity in the world.")
    public double motionZ()
    {
        return 0F;
    }

    @Accessor.Desc("Gets this entity's current velocity in the world, represented by a vector.")
    public JSVector3 motion()
    {
        return JSVector3.ZERO;
    }

    @Accessor.Desc("Gets this entity's current velocity in the world, represented by a vector, using interpolation to smooth out decimal values. Use only for rendering.")
    public JSVector3 motionInterpolated()
    {
        return JSVector3.ZERO;
    }

    @Accessor.Desc("Gets the pitch rotation of this entity in degrees.")
    public double rotPitch()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the yaw rotation of this entity's head in degrees.")
    public double rotYaw()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the yaw rotation of this entity's body in degrees.")
    public double rotBodyYaw()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the yaw rotation of this entity's body in degrees, using interpolation to smooth out decimal values. Use only for rendering..")
    public double rotBodyYawInterpolated()
    {
        return 0F;
    }

    @Accessor.Desc("Gets this entity's current rotation in degrees, represented by a vector where x=pitch and y=yaw.")
    public JSVector2 rotation()
    {
        return JSVector2.ZERO;
    }

    @Accessor.Desc("Gets this entity's current rotation in degrees, represented by a vector where x=pitch and y=yaw, using interpolation to smooth out decimal values. Use only for rendering.")
    public JSVector2 rotationInterpolated()
    {
        return JSVector2.ZERO;
    }

    @Accessor.Desc("Gets the direction of this entity's current rotation, represented as a vector.")
    public JSVector3 getLookVector()
    {
        return JSVector3.ZERO;
    }

    @Accessor.Desc("Gets the timer for this entity's arm swing animation.")
    public double getPunchTimer()
    {
        return 0F;
    }

    @Accessor.Desc("Gets the timer for this entity's arm swing animation, using interpolation to smooth out decimal values. Use only for rendering.")
    public double getPunchTimerInterpolated()
    {
        return 0F;
    }

    @Accessor.ParamNames("key")
    @Accessor.ParamDescs("The namespaced id of the data variable for which the value is being retrieved")
    @Accessor.Desc("Retrieves for this entity the current value associated with the specified data variable.")
    public Object getData(String key)
    {
        // The key is still resolved through `DataVar` even without an entity, so `NULL` yields
        // each variable's own default value rather than a blanket null.
        return DataVar.getDefaultDataValue(key);
    }

    @Accessor.ParamNames("key")
    @Accessor.ParamDescs("The namespaced id of the data variable for which the value is being retrieved")
    @Accessor.Desc("Retrieves for this entity the current value associated with the specified data variable, using interpolation to smooth out decimal values. Use only for rendering.")
    public Object getInterpolatedData(String key)
    {
        // Interpolated and plain reads share the same default here, since there is no entity state
        // to smooth.
        return DataVar.getDefaultDataValue(key);
    }

    @Accessor.ParamNames({ "key", "default" })
    @Accessor.ParamDescs({ "The namespaced id of the data variable for which the value is being retrieved", "The default value to be returned if the specified data variable does not exist" })
    @Accessor.Desc("Retrieves for this entity the current value associated with the specified data variable, or the specified default value if the data variable doesn't exist.")
    public Object getDataOrDefault(String key, Object defVal)
    {
        // `getData` is overridable, so subclass lookups get this fallback as well. Only an
        // `IllegalArgumentException` selects `defVal`. Other exceptions propagate, and a null
        // returned by `getData` is passed through unchanged.
        try
        {
            return getData(key);
        } catch (IllegalArgumentException e)
        {
            return defVal;
        }
    }

    @Accessor.ParamNames({ "key", "default" })
    @Accessor.ParamDescs({ "The namespaced id of the data variable for which the value is being retrieved", "The default value to be returned if the specified data variable does not exist" })
    @Accessor.Desc("Retrieves for this entity the current value associated with the specified data variable, or the specified default value if the data variable doesn't exist, using interpolation to smooth out decimal values. Use only for rendering.")
    public Object getInterpolatedDataOrDefault(String key, Object defVal)
    {
        try
        {
            // Same fallback rule as `getDataOrDefault`, applied to the interpolated read.
            return getInterpolatedData(key);
        } catch (IllegalArgumentException e)
        {
            return defVal;
        }
    }

    @Accessor.ParamNames("ticks")
    @Accessor.ParamDescs("The amount of ticks that each cycle of the loop will last for")
    @Accessor.Desc("Gets a number which cycles between 0-1 over time. Use only for rendering.")
    public double loop(double ticks)
    {
        // The base cycle stays at zero for any `ticks` value.
        return 0F;
    }

    /**
     * Does nothing here. `JSEntityGeneric` plays the sound at the wrapped entity.
     */
    @Accessor.ParamNames({ "sound", "volume", "pitch" })
    @Accessor.ParamDescs({ "The namespaced sound id of the sound effect to be played", "The volume at which the sound should be played", "The pitch at which the sound should be played" })
    public void playSound(String sound, double volume, double pitch)
    {
    }

    @Accessor.Desc("Gets the team that this entity is on, if any.")
    public JSTeam team()
    {
        // Returns the team sentinel. `JSEntityGeneric` does not override this, so its wrappers
        // also return `JSTeam.NULL`.
        return JSTeam.NULL;
    }

    /**
     * Does nothing without a wrapped entity. The profile lookup and the damage itself happen in
     * `JSEntityGeneric`.
     */
    @Accessor.ParamNames({ "hero", "damageProfile", "deathMessage", "amount" })
    @Accessor.ParamDescs({ "The hero to pull the damage profile reference from", "The name of the damage profile to use", "The death message to use. %1$s references the entity that got damaged", "The amount of damage to deal, in half-hearts" })
    @Accessor.Desc("Attempts to damage this entity with the specified damage profile by the given amount.")
    public void hurt(JSHero hero, String damageProfile, String deathMessage, float amount)
    {
    }

    /**
     * Also does nothing, and the attacker argument is ignored at this level.
     */
    @Accessor.ParamNames({ "hero", "damageProfile", "deathMessage", "amount", "attacker" })
    @Accessor.ParamDescs({ "The hero to pull the damage profile reference from", "The name of the damage profile to use", "The death message to use. %2$s references the attacker, while %1$s references the entity that got damaged", "The amount of damage to deal, in half-hearts", "The attacker entity, the source of the damage" })
    @Accessor.Desc("Attempts to damage this entity with the specified damage profile by the given amount, as if it were done by the specified attacker entity.")
    public void hurtByAttacker(JSHero hero, String damageProfile, String deathMessage, float amount, JSEntity attacker)
    {
    }
}
