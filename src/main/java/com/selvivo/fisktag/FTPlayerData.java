/*
 * Per-player FiskTag state kept as Forge extended entity properties: chosen weapon, class data,
 * match state, health and armor pools, shield cooldown, bounty target, scoreboard view flag and
 * experience. onUpdate counts down timers, then on the server keeps the weapon legal for the
 * class, recomputes health and armor from hero attributes, drives match state, and pushes
 * scoreboard and experience updates. Incoming hits go from damageWithAnimation through shields
 * into damage, which drains armor and then health and runs kill scoring and gamemode callbacks on
 * the transition to zero. copy moves state from an old instance and then scrubs it, and NBT
 * persists only the weapon key and class data.
 */
package com.selvivo.fisktag;

import com.selvivo.fisktag.common.configuration.FTClass;
import com.selvivo.fisktag.common.configuration.FTClassData;
import com.selvivo.fisktag.common.game.experience.Experience;
import com.selvivo.fisktag.common.game.experience.ExperienceImpl;
import com.selvivo.fisktag.common.game.experience.ScoreboardExperience;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.ServerFiskTagMatch;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.hero.modifier.FTModifiers;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageBounty;
import com.selvivo.fisktag.common.network.MessageDeathMessage;
import com.selvivo.fisktag.common.network.MessageFTScoreboard;
import com.selvivo.fisktag.common.network.MessageSelectWeapon;
import com.selvivo.fisktag.common.network.MessageSyncExperience;
import com.selvivo.fisktag.common.network.MessageSyncHealth;
import com.selvivo.fisktag.common.network.MessageSyncPlayerState;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.entity.attribute.ArmorAttribute;
import com.selvivo.heroes.common.entity.attribute.AttributeWrapper;
import com.selvivo.heroes.common.entity.attribute.SHAttributes;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.HeroTracker;
import com.selvivo.heroes.common.hero.power.ModifierEntry;
import com.selvivo.heroes.common.hero.power.PowerProperty;
import com.selvivo.heroes.common.shield.Shield;
import com.selvivo.heroes.common.shield.ShieldHelper;
import com.selvivo.heroes.common.shield.ShieldInfo;
import com.selvivo.heroes.util.SHHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.scoreboard.IScoreObjectiveCriteria;
import net.minecraft.scoreboard.Score;
import net.minecraft.scoreboard.ScoreObjective;
import net.minecraft.stats.StatList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

public class FTPlayerData implements IExtendedEntityProperties, FiskTagHealthProvider
{
    /**
     * Key the properties are registered under, and also the name of the sub-compound used in
     * saveNBTData and loadNBTData.
     */
    public static final String IDENTIFIER = "FiskTagPlayer";

    /**
     * Holds a weapon key that is resolved lazily through FiskTagWeaponRegistry::get; it may be
     * empty, and set accepts null.
     */
    public final RegistryReference<FiskTagWeapon> weapon = RegistryReference.of(FiskTagWeaponRegistry::get);
    public final FTClassData classData = new FTClassData();

    /**
     * nextState is a pending state that updateMatch applies at its end; copy fills it so that a
     * new instance takes on the old state through setState, which also broadcasts it.
     */
    private PlayerState state = PlayerState.INACTIVE, nextState;
    public ScoreTeam lastTeam;

    public int ammoUsed;
    public int shieldCooldown;
    public int maxShieldCooldown;
    /**
     * Starts at 80 ticks and counts down in onUpdate on both sides, before the side check.
     */
    public int spawnProtection = FiskTag.SPAWN_PROTECTION;
    public long randomSeed;
    public String bountyTarget;

    private boolean viewingScoreboard;
    /**
     * Throttles the scoreboard resend: on the first viewing tick 0 becomes -1, so it sends at once
     * and resets to 20, and the next send comes 21 ticks later.
     */
    private int viewScoreboardTimer;

    /**
     * Created in init: an ExperienceImpl where field_72995_K is set, otherwise a
     * ScoreboardExperience.
     */
    private Experience experience;

    /**
     * -1 means unset; updateHealthAndArmor refills the value to its maximum when it sees -1.
     */
    private int health = -1;
    private int prevHealth;
    private int maxHealth;
    private int armor = -1;
    private int prevArmor;
    private int maxArmor;

    /**
     * Assigned only in init and only for an EntityPlayer; almost every method dereferences it.
     */
    private EntityPlayer player;

    /**
     * Requires FTPlayerData to be registered to the Player.
     */
    public static FTPlayerData getData(EntityPlayer player)
    {
        return (FTPlayerData) player.getExtendedProperties(IDENTIFIER);
    }

    public void onUpdate()
    {
        if (shieldCooldown > 0)
        {
            --shieldCooldown;
        }
        if (spawnProtection > 0)
        {
            --spawnProtection;
        }

        // Beyond this point only the side that casts to EntityPlayerMP and sends to clients runs,
        // which is the side where field_72995_K is false.
        if (player.field_70170_p.field_72995_K)
        {
            return;
        }

        FTClass clazz = getSuitClass();
        // If the class forbids the current weapon, switch to the class's first allowed weapon, or
        // clear it to null when there is none, and tell the client the new key.
        if (weapon.get() != null && !clazz.isWeaponAllowed(weapon.get()))
        {
            String key = clazz.getFirstAllowedWeapon(player.field_70170_p).map(FiskTagWeapon::getName).orElse(null);
            weapon.set(key);
            FTNetworkManager.wrapper.sendTo(new MessageSelectWeapon(key), (EntityPlayerMP) player);
        }

        // Runs before the session check, so health and armor are tracked even when no game is
        // active.
        updateHealthAndArmor();

        FTMapData data = FTMapData.get(player.field_70170_p);
        FiskTagSession session;

        // With no active session the player drops to INACTIVE, and match, scoreboard and
        // experience work are skipped for this tick.
        if ((session = data.getActiveSession()) == null)
        {
            setState(PlayerState.INACTIVE);
            return;
        }

        updateMatch(data, session);

        if (!viewingScoreboard)
        {
            viewScoreboardTimer = 0;
        }
        else if (session.getScoreboard() != null && --viewScoreboardTimer < 0)
        {
            FTNetworkManager.wrapper.sendTo(new MessageFTScoreboard.Sync(session.getScoreboard()), (EntityPlayerMP) player);
            viewScoreboardTimer = 20;
        }

        ((ScoreboardExperience) experience).update();

        // The whole dimension gets the sync, and the dirty flag is cleared so each change is sent
        // once.
        if (experience.isDirty())
        {
            FTNetworkManager.wrapper.sendToDimension(new MessageSyncExperience(player, experience), player.field_71093_bK);
            experience.markDirty(false);
        }
    }

    private void updateHealthAndArmor()
    {
        // While func_70089_S holds, the pools are recomputed; otherwise both reset to -1 so they
        // refill to full the next time it holds.
        if (player.func_70089_S())
        {
            Hero hero = HeroTracker.get(player);
            AttributeWrapper healthWrapper = SHAttributes.getAttribute(player, hero, ArmorAttribute.FISKTAG_HEALTH);
            AttributeWrapper armorWrapper = SHAttributes.getAttribute(player, hero, ArmorAttribute.FISKTAG_ARMOR);

            int prevMaxHealth = maxHealth;
            int prevMaxArmor = maxArmor;

            if (healthWrapper != null)
            {
                // The attribute value is rounded with func_76123_f and kept at least 1; without
                // the attribute the maximum falls back to MAX_HEALTH, which is 3.
                maxHealth = Math.max(MathHelper.func_76123_f(healthWrapper.getValue(0)), 1);
            }
            else
            {
                maxHealth = FiskTag.MAX_HEALTH;
            }

            if (armorWrapper != null)
            {
                maxArmor = MathHelper.func_76123_f(armorWrapper.getValue(0));
            }
            else
            {
                maxArmor = 0;
            }

            // Refill when unset, clamp when above the new maximum, and top up a pool that was full
            // when its maximum grows. Example: max rises from 3 to 5 with health at 3, so health
            // becomes 5; with health at 2 it stays 2.
            if (health == -1 || health > maxHealth || (prevMaxHealth < maxHealth && health >= prevMaxHealth))
            {
                health = maxHealth;
            }
            if (armor == -1 || armor > maxArmor || (prevMaxArmor < maxArmor && armor >= prevMaxArmor))
            {
                armor = maxArmor;
            }

            // Health reaching zero zeroes the maximum too, then calls func_70606_j(0) and updates
            // the player's scores for field_96642_c objectives and the stat field_75960_y. Because
            // maxHealth becomes 0, a later run of the refill rule sees 0 < new max and 0 >= 0, and
            // sets health back to full.
            if (health <= 0)
            {
                maxHealth = 0;
                health = 0;

                player.func_70606_j(0);
                Collection c = player.field_70170_p.func_96441_U().func_96520_a(IScoreObjectiveCriteria.field_96642_c);
                Iterator iter = c.iterator();

                while (iter.hasNext())
                {
                    ScoreObjective o = (ScoreObjective) iter.next();
                    Score score = player.func_96123_co().func_96529_a(player.func_70005_c_(), o);
                    score.func_96648_a();
                }

                player.func_71064_a(StatList.field_75960_y, 1);
            }
            else if (maxHealth != prevMaxHealth || health != prevHealth || maxArmor != prevMaxArmor || armor != prevArmor)
            {
                FTNetworkManager.wrapper.sendTo(new MessageSyncHealth(maxHealth, health, maxArmor, armor), (EntityPlayerMP) player);
            }

            // Recorded after the checks, so damage taken between ticks shows up as a change on the
            // next tick.
            prevHealth = health;
            prevArmor = armor;
        }
        else
        {
            health = -1;
            armor = -1;
        }
    }

    private void updateMatch(FTMapData data, FiskTagSession session)
    {
        FiskTagMatch match = session.getMatch();

        // A match still pending from copy overrides this INACTIVE at the end of the same call.
        if (match == null)
        {
            setState(PlayerState.INACTIVE);
        }
        else if (state == PlayerState.SPECTATING)
        {
            ChunkCoordinates coords = data.mapCoords;
            // The map bounds are shifted to the map's world position, and field_72337_e is raised
            // to 256. A spectator whose bounding box leaves that column is respawned.
            AxisAlignedBB aabb = match.getMap().getBounds().func_72317_d(coords.field_71574_a, coords.field_71572_b, coords.field_71573_c);
            aabb.field_72337_e = 256;

            if (!aabb.func_72326_a(player.field_70121_D))
            {
                session.respawn(player, FiskTagMatch.MatchState.UNKNOWN);
            }
        }
        else if (state == PlayerState.PLAYING)
        {
            // In a team-based gamemode a playing player without a ScoreTeam is respawned instead
            // of updated.
            if (match.getGamemode().isTeamBased() && ScoreTeam.get(player) == null)
            {
                session.respawn(player, FiskTagMatch.MatchState.UNKNOWN);
            }
            else
            {
                ((Gamemode) match.getGamemode()).onUpdatePlayer((ServerFiskTagMatch) match, player, this);
            }
        }

        // Applied after the branches above, so a state carried over by copy wins for this tick.
        // onUpdate skips updateMatch without a session, so the pending state then waits.
        if (nextState != null)
        {
            setState(nextState);
            nextState = null;
        }
    }

    @Override
    public void saveNBTData(NBTTagCompound nbt)
    {
        // Only the weapon key and class data are written; state, health, cooldowns, bounty and
        // experience are not persisted.
        NBTTagCompound compound = new NBTTagCompound();

        if (!weapon.isEmpty())
        {
            compound.func_74778_a("Weapon", weapon.getKey());
        }

        classData.writeToNBT(compound);

        nbt.func_74782_a(IDENTIFIER, compound);
    }

    @Override
    public void loadNBTData(NBTTagCompound nbt)
    {
        // NBT tag type 10 is compound and 8 is string, so entries of the wrong type are skipped.
        if (nbt.func_150297_b(IDENTIFIER, 10))
        {
            NBTTagCompound compound = nbt.func_74775_l(IDENTIFIER);

            if (compound.func_150297_b("Weapon", 8))
            {
                weapon.set(compound.func_74779_i("Weapon"));
            }

            classData.readFromNBT(compound);
        }
    }

    @Override
    public void init(Entity entity, World world)
    {
        if (entity instanceof EntityPlayer)
        {
            player = (EntityPlayer) entity;
        }

        // The side decides the Experience implementation, which onUpdate's cast depends on.
        experience = world.field_72995_K ? new ExperienceImpl() : new ScoreboardExperience(entity);
    }

    public void scrub()
    {
        weapon.markTransient();
    }

    public void copy(FTPlayerData other)
    {
        weapon.copy(other.weapon);
        classData.copyFrom(other.classData);
        lastTeam = other.lastTeam;
        randomSeed = other.randomSeed;
        // The old state is deferred rather than set directly, so it goes through setState on the
        // next server update. Health, armor, spawn protection and ammoUsed are not copied: health
        // and armor start at -1 and refill to full.
        nextState = other.state;
        shieldCooldown = other.shieldCooldown;
        maxShieldCooldown = other.maxShieldCooldown;
        bountyTarget = other.bountyTarget;

        experience.copyFrom(other.experience);
        // The experience was just copied, so it is marked clean to avoid an immediate resend.
        experience.markDirty(false);

        other.scrub();
    }

    public ItemStack createWeapon()
    {
        // The selected weapon is used if set, otherwise the class's first allowed weapon. Returns
        // null when neither exists.
        return weapon.optional().map(Optional::of).orElseGet(() -> getSuitClass().getFirstAllowedWeapon(player.field_70170_p)).map(FiskTagWeapon::create).orElse(null);
    }

    public FTClass getSuitClass()
    {
        // Falls back to FTClass.UNKNOWN when the map has no config, or when getClass yields null,
        // because Optional.map then gives empty.
        return FTMapData.get(player.field_70170_p).config().map(t -> t.getClass(classData.index())).orElse(FTClass.UNKNOWN);
    }

    public HeroIteration getSuit(ScoreTeam team)
    {
        return getSuitClass().getSuit(team, classData.altIndex());
    }

    @Override
    public int getHealth()
    {
        return health;
    }

    @Override
    public int getMaxHealth()
    {
        return maxHealth;
    }

    @Override
    public int getArmor()
    {
        return armor;
    }

    @Override
    public int getMaxArmor()
    {
        return maxArmor;
    }

    public void updateHealth(int maxHealth, int health, int maxArmor, int armor)
    {
        // Only applies where field_72995_K is set, so the server's computed pools are never
        // overwritten through this path.
        if (player.field_70170_p.field_72995_K)
        {
            this.maxHealth = maxHealth;
            this.health = health;
            this.maxArmor = maxArmor;
            this.armor = armor;
        }
    }

    public void damage(Entity attacker, FTDamageType damageType, FiskTagWeapon weapon, int damage)
    {
        if (!player.field_70170_p.field_72995_K)
        {
            // Nothing happens while player.field_71075_bZ.field_75102_a is set.
            if (player.field_71075_bZ.field_75102_a)
            {
                return;
            }

            // Only positive damage meets armor, so heals, which are negative damage, bypass it.
            if (damage > 0)
            {
                if (armor > 0)
                {
                    // Armor absorbs first. Example: armor 2, damage 3 gives armor 0 and 1 damage
                    // to health; armor 2, damage 1 gives armor 1 and returns with health
                    // untouched.
                    int i = Math.min(armor, damage);
                    armor -= i;
                    damage -= i;

                    if (damage <= 0)
                    {
                        return;
                    }
                }
                else if (armor < 0)
                {
                    // Negative armor adds to the damage: armor -1 turns 2 damage into 3.
                    damage -= armor;
                }
            }

            boolean wasAlive = health > 0;
            // The result is clamped to [0, maxHealth]. Example heal: health 1, max 3, damage -3
            // gives 4, clamped to 3.
            health = MathHelper.func_76125_a(Math.min(health, maxHealth) - damage, 0, maxHealth);

            // Death handling runs only on the alive-to-zero transition, so further hits at zero do
            // not score again.
            if (wasAlive && health <= 0)
            {
                FiskTagSession session = FTMapData.get(player.field_70170_p).getActiveSession();
                FiskTagMatch match;

                if (session == null || (match = session.getMatch()) == null)
                {
                    // Without a session or match, only health is left at zero;
                    // updateHealthAndArmor takes the zero-health path on its next run.
                    return;
                }

                Gamemode gamemode = match.getGamemode();
                player.func_71053_j();

                if (attacker instanceof EntityLivingBase)
                {
                    EntityLivingBase living = (EntityLivingBase) attacker;

                    // Scored as a kill only when the attacker is someone else and
                    // func_142014_c(player) is false. A self-kill, or that check being true, falls
                    // into the friendly-fire branch.
                    if (living != player && !living.func_142014_c(player))
                    {
                        living.func_70084_c(player, player.func_71037_bA());

                        if (!match.controlPoints.isEmpty())
                        {
                            match.controlPoints.stream().filter(t -> t.contains(player)).findFirst().ifPresent(t ->
                            {
                                // A kill on a control point gives 20 DEFENSIVE if the killer's
                                // team is the point's capture team, else 20 OFFENSIVE. Example: a
                                // melee kill on your own team's point totals 20 + 20 melee + 30
                                // kill reason.
                                ScoreEvent scoreEvent = ScoreTeam.get(living) == t.getState().getCaptureTeam() ? ScoreEvent.DEFENSIVE : ScoreEvent.OFFENSIVE;
                                scoreEvent.add(living, 20);
                            });
                        }
                        if (damageType == FTDamageType.MELEE)
                        {
                            ScoreEvent.ScoreReason.MELEE.get(gamemode).add(living, 20);
                        }

                        gamemode.getKillScoreReason(session, match, player, living, damageType, weapon).get(gamemode).add(living, 30);

                        // Weapon kills, including EXPLOSIVE_WEAPON but not GRENADE or MELEE, fully
                        // heal a killer who is still alive.
                        if (damageType.isWeapon() && living instanceof EntityPlayer)
                        {
                            FTPlayerData data = FTPlayerData.getData((EntityPlayer) living);

                            if (data.health > 0)
                            {
                                data.heal();
                            }
                        }
                    }
                    else
                    {
                        // Collects objectives of both criteria, adjusts the stat field_75932_A by
                        // -1 for players, and calls func_96646_b(1) on each score, before the
                        // 30-point friendly-fire reason.
                        Collection c = living.field_70170_p.func_96441_U().func_96520_a(IScoreObjectiveCriteria.field_96640_e);
                        c.addAll(living.field_70170_p.func_96441_U().func_96520_a(IScoreObjectiveCriteria.field_96639_d));

                        if (living instanceof EntityPlayer)
                        {
                            ((EntityPlayer) living).func_71064_a(StatList.field_75932_A, -1);
                        }

                        Iterator iterator = c.iterator();

                        while (iterator.hasNext())
                        {
                            ScoreObjective objective = (ScoreObjective) iterator.next();
                            Score score = living.field_70170_p.func_96441_U().func_96529_a(living.func_70005_c_(), objective);
                            score.func_96646_b(1);
                        }

                        ScoreEvent.ScoreReason.FRIENDLY_FIRE.get(gamemode).add(living, 30);
                    }

                    // Only living attackers get onPlayerDeath with a killer and a death message;
                    // other causes report a null killer and send no message.
                    gamemode.onPlayerDeath(session, match, player, living, damageType, weapon);

                    FTNetworkManager.wrapper.sendToDimension(new MessageDeathMessage(living, player, damageType, weapon), player.field_71093_bK);
                }
                else
                {
                    gamemode.onPlayerDeath(session, match, player, null, damageType, weapon);
                }
            }
        }
    }

    public void damageWithAnimation(Entity attacker, FTDamageType damageType, FiskTagWeapon weapon, int damage)
    {
        if (player.field_71075_bZ.field_75102_a)
        {
            return;
        }
        // Damage passes when it is the player's own explosive, or when it comes from something
        // else that is not living or for which func_142014_c(player) is false. A null attacker
        // passes, and the player's own non-explosive damage is dropped.
        if (damageType.isExplosive() && attacker == player || attacker != player && (!(attacker instanceof EntityLivingBase) || !((EntityLivingBase) attacker).func_142014_c(player)))
        {
            ShieldInfo shieldInfo = ShieldHelper.getShieldInfo(player);

            if (ShieldHelper.canShieldBlock(player, ShieldHelper.DamageSourceInfo.from(attacker), shieldInfo))
            {
                Shield shield = shieldInfo.getShield();
                ItemStack heldItem = player.func_70694_bm();
                // The full damage goes to the shield, and the result says whether the shield was
                // destroyed.
                boolean wasDestroyed = shield.hit(player, damage);

                if (attacker != null && damageType.isExplosive())
                {
                    float knockback = shieldInfo.getKnockback();

                    if (wasDestroyed)
                    {
                        // A broken shield boosts knockback to at least 0.3. Example: knockback
                        // 0.4, damage 5 gives 0.6, applied as min(5, 3) * 0.6 = 1.8.
                        knockback = Math.max(knockback * 1.5F, 0.3F);
                    }

                    if (knockback != 0)
                    {
                        SHHelper.knockback(player, attacker, Math.min(damage, 3) * knockback);
                    }
                }

                // An intact shield absorbs the whole hit: it sets field_70172_ad to 7, reports the
                // hit for non-explosive damage and returns before damage runs. A destroyed shield
                // lets the full amount through.
                if (!wasDestroyed)
                {
                    player.field_70172_ad = 7;

                    if (!damageType.isExplosive())
                    {
                        shieldInfo.onShieldHit(player, heldItem, damage, false);
                    }
                    return;
                }
                shieldInfo.onShieldHit(player, heldItem, damage, true);
            }

            damage(attacker, damageType, weapon, damage);

            // These effects run whenever damage is positive, even if armor absorbed it all, and
            // even where damage itself does nothing because field_72995_K is set.
            if (damage > 0)
            {
                player.field_70172_ad = player.field_70771_an;
                player.field_70170_p.func_72960_a(player, (byte) 2);
                Vars.TIME_SINCE_DAMAGED.set(player, (short) 0).sync();

                if (Vars.LIGHTSOUT.get(player))
                {
                    Vars.LIGHTSOUT_TIMER.set(player, 0F).sync();
                }
            }
        }
    }

    public void heal(int amount)
    {
        // Healing is negative damage, so it skips armor and is clamped at maxHealth. From zero
        // health it is not treated as a death transition.
        damage(null, FTDamageType.GENERIC, null, -amount);
    }

    public void heal()
    {
        heal(maxHealth);
    }

    public PlayerState getState()
    {
        return state;
    }

    public void setState(PlayerState state)
    {
        // Only real changes are applied, and only the server broadcasts them to the dimension.
        if (this.state != state)
        {
            if (!player.field_70170_p.field_72995_K)
            {
                FTNetworkManager.wrapper.sendToDimension(new MessageSyncPlayerState(player, state), player.field_71093_bK);
            }

            this.state = state;
        }
    }

    @Nullable
    public Entity getBountyEntity()
    {
        // Looks the target up by name through func_72924_a, so it is resolved again on every call.
        return bountyTarget != null ? player.field_70170_p.func_72924_a(bountyTarget) : null;
    }

    public boolean isBountyTarget(Entity entity)
    {
        // Objects.equals means a null bountyTarget raises no exception.
        return Objects.equals(entity.func_70005_c_(), bountyTarget);
    }

    public boolean hasBountyTarget()
    {
        return bountyTarget != null;
    }

    public void setBountyTarget(String bountyTarget)
    {
        if (this.bountyTarget != bountyTarget)
        {
            if (!player.field_70170_p.field_72995_K)
            {
                // Only the owning player is told about the new target.
                FTNetworkManager.wrapper.sendTo(new MessageBounty(player, bountyTarget), (EntityPlayerMP) player);
            }

            this.bountyTarget = bountyTarget;
        }
    }

    public boolean isViewingScoreboard()
    {
        return viewingScoreboard;
    }

    public void setViewingScoreboard(boolean viewing)
    {
        if (viewingScoreboard != viewing)
        {
            // A client toggle is forwarded to the server; there, the flag drives the scoreboard
            // resend in onUpdate.
            if (player.field_70170_p.field_72995_K)
            {
                FTNetworkManager.wrapper.sendToServer(new MessageFTScoreboard.View(viewing));
            }

            viewingScoreboard = viewing;
        }
    }

    public boolean triggerShieldCooldown(ModifierEntry e)
    {
        // Starts only when the previous cooldown has finished; both values get COOLDOWN_TIME, so
        // progress starts at 1.0. Returns whether it started.
        if (shieldCooldown <= 0)
        {
            shieldCooldown = maxShieldCooldown = e.get(PowerProperty.COOLDOWN_TIME);
            return true;
        }
        return false;
    }

    public boolean triggerShieldCooldown()
    {
        Hero hero = HeroTracker.get(player);
        ModifierEntry e;

        // Returns false when the player has no hero or the SHIELD modifier is not enabled.
        if (hero != null && (e = hero.getEnabledModifier(player, FTModifiers.SHIELD)) != null)
        {
            return triggerShieldCooldown(e);
        }
        return false;
    }

    public static float getShieldCooldownProgress(Entity entity)
    {
        if (entity instanceof EntityPlayer)
        {
            FTPlayerData data = FTPlayerData.getData((EntityPlayer) entity);
            // Falls from 1 to 0 as the cooldown ticks down. Example: max 40, remaining 10 gives
            // 0.25. Returns 0 if a cooldown was never triggered.
            return data.maxShieldCooldown > 0 ? (float) data.shieldCooldown / data.maxShieldCooldown : 0;
        }
        return 0;
    }

    public Experience getExperience()
    {
        return experience;
    }

    public static enum PlayerState
    {
        INACTIVE, SPECTATING, PLAYING;

        public static PlayerState get(EntityPlayer player)
        {
            return FTPlayerData.getData(player).getState();
        }

        /**
         * Non-players always count as INACTIVE.
         */
        public static PlayerState get(Entity entity)
        {
            if (entity instanceof EntityPlayer)
            {
                return get((EntityPlayer) entity);
            }
            return INACTIVE;
        }

        public boolean isPlaying()
        {
            return this == PLAYING;
        }
    }

    public static enum FTDamageType
    {
        /**
         * EXPLOSIVE_WEAPON is both explosive and a weapon; GRENADE is explosive only, so it earns
         * no heal on kill.
         */
        GRENADE, MELEE, GENERIC, WEAPON, EXPLOSIVE_WEAPON;

        public boolean isExplosive()
        {
            return this == GRENADE || this == EXPLOSIVE_WEAPON;
        }

        public boolean isWeapon()
        {
            return this == WEAPON || this == EXPLOSIVE_WEAPON;
        }
    }
}
