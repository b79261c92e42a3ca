/*
 * Adapts a Minecraft EntityPlayer for the scripting layer by adding player-only queries on top of
 * the living-entity wrapper it extends. Callers obtain instances through wrapPlayer, which returns
 * a fresh wrapper for a player and the shared NULL instance for anything else. The type methods
 * answer for the player type themselves and hand any other type name to the superclass chain. The
 * nested Null class is a null object whose overrides return zero, false, "null" or empty
 * constants, and whose actions do nothing, so scripts can call methods without checking for a
 * missing player first.
 */
package com.selvivo.heroes.pack.accessor.entity;

import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.heroes.common.data.var.DataVar;
import com.selvivo.heroes.mapper.Accessor;
import com.selvivo.heroes.pack.JSHero;
import com.selvivo.heroes.pack.accessor.JSControlPoint;
import com.selvivo.heroes.pack.accessor.JSItem;
import com.selvivo.heroes.pack.accessor.JSTeam;
import com.selvivo.heroes.pack.accessor.JSVector2;
import com.selvivo.heroes.pack.accessor.JSVector3;
import com.selvivo.heroes.pack.accessor.JSWorld;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

@Accessor
public class JSPlayer extends JSEntityLiving
{
    /**
     * Shared sentinel handed out for non-players. Scripts can detect it through exists() or
     * isPlayer(), both of which return false, instead of testing for null.
     */
    public static final JSPlayer NULL = new Null();

    /**
     * Same object that was passed to super, kept with its narrower type so the player-only getters
     * need no cast. It is null only inside the Null subclass.
     */
    protected final EntityPlayer player;

    /**
     * Instances come either from wrapPlayer, which always passes a real player, or from the Null
     * subclass, which passes null.
     */
    protected JSPlayer(EntityPlayer player) {
        super(player);

        this.player = player;
    }

    /**
     * instanceof is false for null, so a null entity also yields NULL. Each call builds a new
     * wrapper, so wrapping the same player twice gives two distinct objects.
     */
    public static JSPlayer wrapPlayer(Entity entity) {
        return entity instanceof EntityPlayer ? new JSPlayer((EntityPlayer) entity) : NULL;
    }

    @Override
    public String type() {
        // The reported type string is the enum constant's name, so renaming the constant changes
        // what scripts see.
        return AccessorType.PLAYER.name();
    }

    @Override
    public boolean is(String type) {
        // Matches the player type first and then defers, so a player also answers true for every
        // type name the superclass chain accepts.
        return AccessorType.PLAYER.matches(type) || super.is(type);
    }

    @Override
    public JSEntity as(String type) {
        // Returns this wrapper unchanged for the player type; any other type name is resolved by
        // the superclass.
        return AccessorType.PLAYER.matches(type) ? this : super.as(type);
    }

    @Override
    public boolean isPlayer() {
        return true;
    }

    @Override
    public JSPlayer asPlayer() {
        return this;
    }

    @Override
    public String getEntityName() {
        // A fixed label shared by all players, not a value read from the wrapped player.
        return "Player";
    }

    @Accessor.Desc("Checks if this player is in creative mode.")
    public boolean isCreativeMode() {
        return player.field_71075_bZ.field_75098_d;
    }

    @Accessor.Desc("Gets the current food hunger level of this player, in half-haunches.")
    public int getFoodLevel() {
        return player.func_71024_bL().func_75116_a();
    }

    @Accessor.Desc("Gets the current food saturation level of this player.")
    public float getFoodSaturation() {
        return player.func_71024_bL().func_75115_e();
    }

    @Accessor.Desc("Gets the current total amount of experience points held by this player.")
    public int getExperience() {
        return player.field_71067_cb;
    }

    @Accessor.Desc("Gets the current experience level that this player is at.")
    public int getExperienceLevel() {
        return player.field_71068_ca;
    }

    @Accessor.Desc("Checks if this player is currently using an item (e.g., bow, food, sword) by holding down the useItemButton (right-click).")
    public boolean isUsingItem() {
        return player.func_71039_bw();
    }

    @Accessor.Desc("Checks if this player is currently using an item (e.g., sword) to block by holding down the useItemButton (right-click).")
    public boolean isBlocking() {
        return player.func_70632_aY();
    }

    @Accessor.Desc("Checks if this player is currently standing within a FiskTag control point.")
    public boolean isInControlPoint() {
        // Optional.map yields empty when getMatch returns null. The result is therefore false when
        // the world has no session or the session has no match, and true only when at least one
        // control point in that match contains the player.
        return FiskTagSession.get(player.field_70170_p).map(FiskTagSession::getMatch)
                .map(t -> t.controlPoints.stream().anyMatch(p -> p.contains(player))).orElse(false);
    }

    @Accessor.Desc("Gets the FiskTag control point that this player is currently standing within, if any.")
    public JSControlPoint getControlPointIn() {
        // Uses the same lookup as isInControlPoint. If several points contain the player, the
        // first one in list order wins; if none does, or there is no session or match, the shared
        // EMPTY point is returned.
        return FiskTagSession.get(player.field_70170_p).map(FiskTagSession::getMatch).flatMap(t -> t.controlPoints.stream().filter(p -> p.contains(player)).findFirst()).map(JSControlPoint::wrap).orElse(JSControlPoint.EMPTY);
    }

    @Accessor.ParamNames("obj")
    @Accessor.Desc("Prints any string of text to this player's chat.")
    public void addChatMessage(Object obj) {
        // String.valueOf lets scripts pass any value: a null argument prints as "null", and any
        // other object prints its toString text.
        player.func_145747_a(new ChatComponentText(String.valueOf(obj)));
    }

    /**
     * Null-object player used as NULL. Each getter it overrides returns a neutral constant and
     * each action it overrides does nothing, so every call on a missing player stays harmless.
     */
    private static class Null extends JSPlayer
    {
        public Null() {
            // Passing null is only valid because every method that would read the player or entity
            // field is overridden below.
            super(null);
        }

        /**
         * This is the main way scripts can tell the sentinel apart from a real entity.
         */
        @Override
        public boolean exists() {
            return false;
        }

        /**
         * Accepts only the generic entity type. A script asking whether NULL is a player therefore
         * gets false, even though the object is a JSPlayer subclass.
         */
        @Override
        public boolean is(String type) {
            return AccessorType.ENTITY.matches(type);
        }

        /**
         * Reports false here, although asPlayer is inherited unchanged and still returns this
         * sentinel.
         */
        @Override
        public boolean isPlayer() {
            return false;
        }

        /**
         * Returns the world sentinel rather than touching the null entity, so chained calls such
         * as world() followed by further queries stay on null objects.
         */
        @Override
        public JSWorld world() {
            return JSWorld.NULL;
        }

        @Override
        public int getAir() {
            return 0;
        }

        @Override
        public boolean isSneaking() {
            return false;
        }

        @Override
        public boolean isSprinting() {
            return false;
        }

        @Override
        public boolean isBurning() {
            return false;
        }

        @Override
        public boolean isOnGround() {
            return false;
        }

        @Override
        public boolean isAlive() {
            return false;
        }

        @Override
        public boolean isInvulnerable() {
            return false;
        }

        @Override
        public boolean isInWater() {
            return false;
        }

        @Override
        public boolean isWet() {
            return false;
        }

        /**
         * Name and UUID both use the literal text "null", so string comparisons against a real
         * player's values fail instead of throwing.
         */
        @Override
        public String getName() {
            return "null";
        }

        @Override
        public String getUUID() {
            return "null";
        }

        @Override
        public int ticksExisted() {
            return 0;
        }

        @Override
        public double posX() {
            return 0F;
        }

        @Override
        public double posY() {
            return 0F;
        }

        @Override
        public double posZ() {
            return 0F;
        }

        @Override
        public double eyeHeight() {
            return 0F;
        }

        @Override
        public JSVector3 pos() {
            return JSVector3.ZERO;
        }

        @Override
        public JSVector3 eyePos() {
            return JSVector3.ZERO;
        }

        @Override
        public double motionX() {
            return 0F;
        }

        @Override
        public double motionY() {
            return 0F;
        }

        @Override
        public double motionZ() {
            return 0F;
        }

        @Override
        public JSVector3 motion() {
            return JSVector3.ZERO;
        }

        @Override
        public JSVector3 motionInterpolated() {
            return JSVector3.ZERO;
        }

        @Override
        public double rotPitch() {
            return 0F;
        }

        @Override
        public double rotYaw() {
            return 0F;
        }

        @Override
        public double rotBodyYaw() {
            return 0F;
        }

        @Override
        public double rotBodyYawInterpolated() {
            return 0F;
        }

        @Override
        public JSVector2 rotation() {
            return JSVector2.ZERO;
        }

        @Override
        public JSVector2 rotationInterpolated() {
            return JSVector2.ZERO;
        }

        @Override
        public JSVector3 getLookVector() {
            return JSVector3.ZERO;
        }

        /**
         * Returns the registered default for the key, so data reads on a missing player look like
         * reads on an entity whose data was never set.
         */
        @Override
        public Object getData(String key) {
            return DataVar.getDefaultDataValue(key);
        }

        @Override
        public Object getInterpolatedData(String key) {
            return DataVar.getDefaultDataValue(key);
        }

        /**
         * Always returns zero for any tick count, so animations driven by this value stay at their
         * starting point.
         */
        @Override
        public double loop(double ticks) {
            return 0F;
        }

        /**
         * Sound and damage requests are silently dropped because there is no entity to act on.
         */
        @Override
        public void playSound(String sound, double volume, double pitch) {
        }

        @Override
        public void hurt(JSHero hero, String damageProfile, String deathMessage, float amount) {
        }

        @Override
        public void hurtByAttacker(JSHero hero, String damageProfile, String deathMessage, float amount, JSEntity attacker) {
        }

        /**
         * Returns the empty item for every slot number, including out-of-range ones.
         */
        @Override
        public JSItem getEquipmentInSlot(int slot) {
            return JSItem.EMPTY;
        }

        @Override
        public JSItem getHeldItem() {
            return JSItem.EMPTY;
        }

        @Override
        public boolean hasPotionEffect(int id) {
            return false;
        }

        @Override
        public double getHealth() {
            return 0F;
        }

        @Override
        public double getMaxHealth() {
            return 0F;
        }

        @Override
        public double getAbsorptionAmount() {
            return 0F;
        }

        @Override
        public boolean isChild() {
            return false;
        }

        @Override
        public boolean isPunching() {
            return false;
        }

        @Override
        public boolean isWearingFullSuit() {
            return false;
        }

        @Override
        public boolean isLivingEntity() {
            return false;
        }

        @Override
        public boolean isArthropod() {
            return false;
        }

        @Override
        public boolean isUndead() {
            return false;
        }

        @Override
        public boolean canSee(JSEntity other) {
            return false;
        }

        @Override
        public double getPunchTimer() {
            return 0F;
        }

        @Override
        public double getPunchTimerInterpolated() {
            return 0F;
        }

        /**
         * Returns the team sentinel, so team comparisons on a missing player never match a real
         * team.
         */
        @Override
        public JSTeam team() {
            return JSTeam.NULL;
        }

        @Override
        public boolean isDisplayStand() {
            return false;
        }

        @Override
        public boolean isBookPlayer() {
            return false;
        }

        /**
         * The player-specific getters below mirror the real ones but report a player with no food,
         * experience or item use and outside every control point.
         */
        @Override
        public boolean isCreativeMode() {
            return false;
        }

        @Override
        public int getFoodLevel() {
            return 0;
        }

        @Override
        public float getFoodSaturation() {
            return 0F;
        }

        @Override
        public int getExperience() {
            return 0;
        }

        @Override
        public int getExperienceLevel() {
            return 0;
        }

        @Override
        public boolean isUsingItem() {
            return false;
        }

        @Override
        public boolean isBlocking() {
            return false;
        }

        @Override
        public boolean isInControlPoint() {
            return false;
        }

        @Override
        public JSControlPoint getControlPointIn() {
            return JSControlPoint.EMPTY;
        }

        /**
         * Messages sent to a missing player are discarded without any error.
         */
        @Override
        public void addChatMessage(Object obj) {
        }
    }
}
