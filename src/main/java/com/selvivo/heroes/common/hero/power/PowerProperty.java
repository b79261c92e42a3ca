/*
 * Defines named, typed keys for the values a power can be configured with, and keeps them in a
 * static name-to-key map. Each key pairs a JSON name with a JsonType, so read parses a value by
 * delegating to that type, and get turns a JSON name back into its key. Values for a given entry
 * are fetched through ModifierEntry.get with the key itself. createGetter builds a PropertyGetter
 * through a factory that subclasses may replace. The only constructor registers the new key, and
 * every subclass constructor must pass through it, so once the class is initialised each constant
 * here can be found by its name.
 */
package com.selvivo.heroes.common.hero.power;

import com.selvivo.heroes.client.pack.json.JsonType;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatcher;
import com.selvivo.heroes.common.config.Rule;
import com.selvivo.heroes.common.damage.DamageProfile;
import com.selvivo.heroes.common.damage.type.DamageType;
import com.selvivo.heroes.common.equipment.EquipmentSet;
import com.selvivo.heroes.common.hero.modifier.Modifier;
import com.selvivo.heroes.common.hero.power.prop.BarrelRoll;
import com.selvivo.heroes.common.hero.power.prop.Climbing;
import com.selvivo.heroes.common.hero.power.prop.Collision;
import com.selvivo.heroes.common.hero.power.prop.Cooldown;
import com.selvivo.heroes.common.hero.power.prop.DamageBonus;
import com.selvivo.heroes.common.hero.power.prop.Gliding;
import com.selvivo.heroes.common.hero.power.prop.Grabbables;
import com.selvivo.heroes.common.hero.power.prop.Leaping;
import com.selvivo.heroes.common.hero.power.prop.Telekinesis;
import com.selvivo.heroes.common.hero.power.prop.TentacleStrike;
import com.selvivo.heroes.common.hero.power.prop.Tentacles;
import com.selvivo.heroes.common.hero.power.prop.Transformation;
import com.selvivo.heroes.common.shield.Coverage;
import com.selvivo.heroes.common.shield.Shield;
import com.selvivo.heroes.common.spell.SpellSet;
import com.selvivo.heroes.util.function.TriFunction;
import com.google.common.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class PowerProperty<T>
{
    /**
     * Declared before the constants so the map exists when their constructors run. Static fields
     * initialise in text order, and a later declaration would leave it null during those put
     * calls. A repeated name replaces the earlier key, and the plain HashMap keeps no order.
     */
    public static final Map<String, PowerProperty<?>> REGISTRY = new HashMap<>();

    public static final PowerProperty<BarrelRoll> BARREL_ROLL = new PowerProperty<>("barrelRoll", JsonType.BARREL_ROLL);
    public static final PowerProperty<Boolean> AFFECTS_USER = new PowerProperty<>("affectsUser", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_BOOST = new PowerProperty<>("canBoost", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_BREAK_GLASS = new PowerProperty<>("canBreakGlass", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_DO_GRIEFING = new PowerProperty<>("canDoGriefing", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_JUMP_ACTIVATE = new PowerProperty<>("canJumpActivate", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_REACH_MOON = new PowerProperty<>("canReachMoon", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_ROLL = new PowerProperty<>("canRoll", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_USE_TACHYONS = new PowerProperty<>("canUseTachyons", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> CAN_USE_TREADMILL = new PowerProperty<>("canUseTreadmill", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_ABSOLUTE = new PowerProperty<>("isAbsolute", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_CONTROLLED = new PowerProperty<>("isControlled", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_EXPLOSIVE = new PowerProperty<>("isExplosive", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_INSTANT = new PowerProperty<>("isInstant", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_POWERED = new PowerProperty<>("isPowered", JsonType.BOOLEAN);
    public static final PowerProperty<Boolean> IS_TOGGLE = new PowerProperty<>("isToggle", JsonType.BOOLEAN);

    /**
     * Some keys are instances of nested Property subclasses rather than plain PowerProperty. They
     * still register through the constructor below, while any overridden behaviour lives in those
     * subclasses.
     */
    public static final PowerProperty<Climbing> CLIMBING = new Climbing.Property("climbing");
    public static final PowerProperty<Collision> COLLISION = new PowerProperty<>("collision", JsonType.COLLISION);
    public static final PowerProperty<Cooldown> COOLDOWN = new PowerProperty<>("cooldown", JsonType.COOLDOWN);
    public static final PowerProperty<Coverage> COVERAGE = new PowerProperty<>("coverage", JsonType.COVERAGE);
    public static final PowerProperty<DamageBonus> DAMAGE_BONUS = new PowerProperty<>("damageBonus", JsonType.DAMAGE_BONUS);
    public static final PowerProperty<DamageProfile> DAMAGE_PROFILE = new DamageProfile.Property("damageProfile");
    public static final PowerProperty<DamageType> DAMAGE_TYPE = new PowerProperty<>("damageType", JsonType.DAMAGE_TYPE);
    public static final PowerProperty<EquipmentSet> EQUIPMENT = new EquipmentSet.Property("equipment");
    public static final PowerProperty<Float> AMOUNT = new PowerPropertyFloat("amount");
    public static final PowerProperty<Float> BOOST_SPEED = new PowerPropertyFloat("boostSpeed", true);
    public static final PowerProperty<Float> CHAIN_RADIUS = new PowerPropertyFloat("chainRadius");
    public static final PowerProperty<Float> DIVE_SPEED_RETENTION = new PowerPropertyFloat("diveSpeedRetention");
    public static final PowerProperty<Float> FACTOR = new PowerPropertyFloat("factor", Modifier.REGENERATION, Modifier.DAMAGE_RESISTANCE);
    public static final PowerProperty<Float> KNOCKBACK = new PowerPropertyFloat("knockback");
    public static final PowerProperty<Float> MAX_GRAVITY = new PowerPropertyFloat("maxGravity");
    public static final PowerProperty<Float> MAX_HEIGHT = new PowerProperty<>("maxHeight", JsonType.FLOAT);
    public static final PowerProperty<Float> MAX_SIZE = new PowerPropertyFloat("maxSize", true);
    public static final PowerProperty<Float> MAX_WIDTH = new PowerProperty<>("maxWidth", JsonType.FLOAT);
    public static final PowerProperty<Float> MIN_GRAVITY = new PowerPropertyFloat("minGravity");
    public static final PowerProperty<Float> MIN_SIZE = new PowerPropertyFloat("minSize", true);
    public static final PowerProperty<Float> RADIUS = new PowerPropertyFloat("radius", Modifier.HEAT_VISION, Modifier.ENERGY_PROJECTION, Modifier.CHARGED_BEAM);
    public static final PowerProperty<Float> RANGE = new PowerPropertyFloat("range", Modifier.HEAT_VISION, Modifier.ENERGY_PROJECTION, Modifier.CHARGED_BEAM, Modifier.CACTUS_RECRUITMENT, Modifier.FLAME_BLAST, Modifier.TELEKINESIS);
    public static final PowerProperty<Float> SPEED = new PowerPropertyFloat("speed", true);
    public static final PowerProperty<Float> SPREAD = new PowerPropertyFloat("spread");
    public static final PowerProperty<Gliding> GLIDING = new Gliding.Property("gliding");
    public static final PowerProperty<Grabbables> CAN_GRAB = new PowerProperty<>("canGrab", JsonType.GRABBABLES);
    public static final PowerProperty<Integer> CHARGE_TIME = new PowerPropertyInt("chargeTime", true);
    public static final PowerProperty<Integer> COOLDOWN_TIME = new PowerPropertyInt("cooldownTime", true);
    public static final PowerProperty<Integer> DELAY = new PowerPropertyInt("delay", Modifier.HEALING_FACTOR);
    public static final PowerProperty<Integer> DURATION = new PowerPropertyInt("duration", Modifier.CHARGED_BEAM, Modifier.FIRE_RESISTANCE);
    public static final PowerProperty<Integer> HEALTH = new PowerProperty<>("health", JsonType.INTEGER);
    public static final PowerProperty<Integer> QUANTITY = new PowerPropertyInt("quantity");
    public static final PowerProperty<Integer[]> POTION_EFFECTS = new PowerProperty<>("potionEffects", JsonType.POTION_ARRAY);
    public static final PowerProperty<Leaping> LEAP_AMOUNT = new Leaping.Property("leapAmount");
    public static final PowerProperty<Shield> SHIELD = new PowerProperty<>("shield", JsonType.SHIELD);
    public static final PowerProperty<SoundDispatcher> SOUND_EVENTS = new PowerProperty<>("soundEvents", JsonType.SOUND_DISPATCHER);
    public static final PowerProperty<SpellSet> SPELLS = new SpellSet.Property("spells");
    public static final PowerProperty<String> KEY = new PowerProperty<>("key", JsonType.STRING);
    public static final PowerProperty<Telekinesis> TELEKINESIS = new PowerProperty<>("telekinesis", JsonType.TELEKINESIS);
    public static final PowerProperty<TentacleStrike> TENTACLE_STRIKE = new TentacleStrike.Property("tentacleStrike");
    public static final PowerProperty<Tentacles> TENTACLES = new PowerProperty<>("tentacles", JsonType.TENTACLES);
    public static final PowerProperty<Transformation> TRANSFORMATION = new PowerProperty<>("transformation", JsonType.TRANSFORMATION);

    /**
     * Serves both as the JSON field name and as the registry key.
     */
    public final String name;
    private final JsonType type;

    /**
     * The default builds a plain PropertyGetter from the entry, path key and value. The field is
     * protected and non-final, so a subclass can assign a factory for a specialised getter, and
     * createGetter then uses that factory.
     */
    protected TriFunction<ModifierEntry, PathJoiner, T, PropertyGetter<T>> getterFactory = PropertyGetter::new;

    /**
     * The anonymous subclass lets Guava resolve T against the runtime class. Only a subclass that
     * fixes T yields a concrete class. For a plain instance made with the diamond, T stays an
     * unresolved variable, and its raw type is the bound, Object.
     */
    private final TypeToken<T> token = new TypeToken<T>(getClass())
    {
    };

    public PowerProperty(String name, JsonType type)
    {
        this.name = name;
        this.type = type;

        // Registration happens inside the constructor, so creating a key, even a temporary one,
        // puts it in the shared map under its name.
        REGISTRY.put(name, this);
    }

    /**
     * Hook that receives the modifier and this property's path key. It does nothing in this class,
     * so plain keys need no setup.
     */
    public void onRegister(Modifier modifier, PathJoiner key)
    {
    }

    /**
     * Creates a Rule with default value 1 and the given sync flag, and registers it globally under
     * the path's string form. It returns the rule so the caller can keep a handle on it.
     */
    protected Rule<Float> registerRule(PathJoiner key, boolean sync)
    {
        Rule<Float> rule = new Rule<>(1F, sync);
        Rule.register(key.toString(), rule);
        return rule;
    }

    public PropertyGetter<T> createGetter(ModifierEntry entry, PathJoiner key, T value)
    {
        return getterFactory.apply(entry, key, value);
    }

    public Object read(JsonReader in) throws IOException
    {
        // Returns Object, not T. The parsed value comes from the JsonType passed at construction,
        // and nothing here checks that it matches T.
        return type.read(in);
    }

    public Predicate<ModifierEntry> isValue(T value)
    {
        // The predicate compares with ==, so it matches by reference. It holds for a null value
        // when the entry returns null. For boxed values it holds only when the entry returns that
        // very object.
        return t -> t.get(this) == value;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getType()
    {
        // Unchecked cast of the token's raw type. For a plain instance this is Object rather than
        // the class T stands for, so the returned Class<T> may not match T.
        return (Class<T>) token.getRawType();
    }

    public T getOr(ModifierEntry e, T defValue)
    {
        // A null entry yields the default. A non-null entry's result is returned as is, even when
        // null, so defValue does not fill in missing values. For example, getOr(null, 1F) gives
        // 1F, while an entry lacking the property gives whatever get returns.
        return e != null ? e.get(this) : defValue;
    }

    @Override
    public String toString()
    {
        // Prints the JsonType, a space, then the name, so MAX_HEIGHT shows the FLOAT type's text
        // followed by " maxHeight".
        return type + " " + name;
    }

    public static PowerProperty get(String key)
    {
        // Returns a raw PowerProperty, or null when no key has that name, so the caller must cast
        // to the value type it expects.
        return REGISTRY.get(key);
    }
}
