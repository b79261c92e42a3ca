/*
 * Parses a FiskTag game configuration from JSON and holds it. The Adapter reads round length,
 * control point color, capture times, menu layout, weapon keys, classes, gamemodes, map
 * repositories, both teams and sound events, and rejects a configuration that lacks any required
 * part. register must then be called with the configuration's id: it sets the name and turns
 * weapon keys into weapon objects, and until then getName and getWeapons return null. The map
 * helpers join the configured repositories to a world's FTMapData by globalId, and the name is
 * what identifies this configuration when a sound dispatch is written to a buffer.
 */
package com.selvivo.fisktag.common.configuration;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.selvivo.heroes.client.pack.json.JsonTypeDeserializer;
import com.selvivo.heroes.client.pack.json.sound.DispatchTargetFormat;
import com.selvivo.heroes.client.pack.json.sound.IDispatchTarget;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatcher;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class FiskTagConfig implements IDispatchTarget<FiskTagConfig>
{
    /**
     * Comes from the "soundEvents" member, or is SoundDispatcher.EMPTY when that member is absent.
     */
    private final SoundDispatcher dispatcher;

    /**
     * Filled only by the Adapter after construction, with RED and BLUE, so getTeam returns null
     * for any other ScoreTeam constant.
     */
    private final EnumMap<ScoreTeam, FTTeam> teams = new EnumMap<>(ScoreTeam.class);
    public final int controlPointColor;
    public final CaptureTicks captureTicks;
    public final int roundLength;
    public final MenuLayout layout;

    private final ImmutableList<FTClass> classes;
    private final ImmutableList<GamemodeEntry> gamemodes;
    private final ImmutableMap<String, MapRepository> maps;

    /**
     * The constructor keeps the caller's list as it is; these keys are looked up only in register.
     */
    private final List<String> weaponKeys;
    /**
     * Null until register runs, then holds only the keys that resolved.
     */
    private ImmutableList<FiskTagWeapon> weapons;

    /**
     * Null until register; it also serves as the flag that stops register from running twice.
     */
    private String name;

    /**
     * Copies classes, gamemodes and maps into immutable collections and validates nothing; teams
     * stays empty until the Adapter fills it.
     */
    public FiskTagConfig(int roundLength, int controlPointColor, CaptureTicks captureTicks, MenuLayout layout, List<String> weapons,
            List<FTClass> classes, List<GamemodeEntry> gamemodes, Map<String, MapRepository> maps, SoundDispatcher dispatcher)
    {
        this.roundLength = roundLength;
        this.controlPointColor = controlPointColor;
        this.captureTicks = captureTicks;
        this.layout = layout;

        this.weaponKeys = weapons;
        this.classes = ImmutableList.copyOf(classes);
        this.gamemodes = ImmutableList.copyOf(gamemodes);
        this.maps = ImmutableMap.copyOf(maps);
        this.dispatcher = dispatcher;
    }

    void register(ResourceLocation id)
    {
        // Only the first call has any effect, so a later call with a different id keeps the first
        // name and weapon list.
        if (name == null)
        {
            name = id.toString();

            ImmutableList.Builder<FiskTagWeapon> builder = ImmutableList.builder();
            // The push and the back call bracket the lookups so that warnWithPath can report
            // unknown keys under this configuration's id.
            HeroPackEngine.getNavigator().push(id.toString());

            for (String key : weaponKeys)
            {
                FiskTagWeapon weapon = FiskTagWeaponRegistry.get(key);

                if (weapon == null)
                {
                    // Unknown keys are dropped after the warning, so the built list can be shorter
                    // than weaponKeys, and empty if none resolve.
                    HeroPackEngine.warnWithPath("Unknown FiskTag Weapon '{}'", key);
                }
                else
                {
                    builder.add(weapon);
                }
            }

            HeroPackEngine.getNavigator().back();
            weapons = builder.build();
        }
    }

    public String getName()
    {
        return name;
    }

    public ImmutableList<FiskTagWeapon> getWeapons()
    {
        return weapons;
    }

    public ImmutableList<FTClass> getClasses()
    {
        return classes;
    }

    /**
     * Any index outside the list gives FTClass.UNKNOWN instead of throwing; with three classes,
     * both -1 and 3 return UNKNOWN.
     */
    public FTClass getClass(int index)
    {
        return index >= 0 && index < classes.size() ? classes.get(index) : FTClass.UNKNOWN;
    }

    public ImmutableList<GamemodeEntry> getGamemodes()
    {
        return gamemodes;
    }

    public ImmutableMap<String, MapRepository> getMaps()
    {
        return maps;
    }

    /**
     * Returns the weight of the first repository, in map value order, whose globalId equals
     * map.identifier, or 1 when none matches; for example, a repository "a/b" with path "m.json"
     * and weight 5 gives 5 for a map whose identifier is "a/b:m.json".
     */
    public int getMapWeight(FTMap map)
    {
        return maps.values().stream().filter(t -> t.globalId.equals(map.identifier)).mapToInt(t -> t.weight).findFirst().orElse(1);
    }

    /**
     * True only when every configured globalId is a key of data.maps.
     */
    public boolean isImported(FTMapData data)
    {
        // Holds the monitor of data.maps while streaming, so code that synchronizes on the same
        // object cannot change it mid-stream.
        synchronized (data.maps)
        {
            return maps.values().stream().map(t -> t.globalId).allMatch(data.maps::containsKey);
        }
    }

    /**
     * Gives one entry per configured repository in the maps iteration order, looked up by
     * globalId; call isImported first to know that every lookup finds a map.
     */
    public List<FTMap> getMaps(FTMapData data)
    {
        synchronized (data.maps)
        {
            return maps.values().stream().map(t -> data.maps.get(t.globalId)).collect(Collectors.toList());
        }
    }

    /**
     * The predicate is applied to each looked-up entry, including an entry whose lookup found
     * nothing.
     */
    public List<FTMap> getMaps(FTMapData data, Predicate<FTMap> pred)
    {
        synchronized (data.maps)
        {
            return maps.values().stream().map(t -> data.maps.get(t.globalId)).filter(pred).collect(Collectors.toList());
        }
    }

    public FTTeam getTeam(ScoreTeam team)
    {
        return teams.get(team);
    }

    @Override
    public SoundDispatcher getDispatcher()
    {
        return dispatcher;
    }

    @Override
    public DispatchTargetFormat getFormat()
    {
        return DispatchTargetFormat.FISKTAG;
    }

    /**
     * Writes only the name; the receiving side rebuilds the target with fromBytes through
     * FiskTagConfigRegistry, so both sides need a configuration registered under that name.
     */
    @Override
    public void dispatchToBytes(ByteBuf buf)
    {
        ByteBufUtils.writeUTF8String(buf, getName());
    }

    public static FiskTagConfig fromBytes(ByteBuf buf)
    {
        return FiskTagConfigRegistry.get(ByteBufUtils.readUTF8String(buf));
    }

    /**
     * Does nothing when the world's FTMapData has no configuration.
     */
    public static void ifPresent(World world, Consumer<FiskTagConfig> consumer)
    {
        FTMapData.get(world).config().ifPresent(consumer);
    }

    public static void dispatchSound(Entity entity, SoundTrigger trigger)
    {
        // field_70170_p is passed where a World is expected, so the sound goes to the
        // configuration of that world.
        ifPresent(entity.field_70170_p, t -> t.dispatchSoundAtEntity(entity, trigger));
    }

    public static void dispatchSound(World world, double x, double y, double z, SoundTrigger trigger)
    {
        ifPresent(world, t -> t.dispatchSoundAt(world, x, y, z, trigger));
    }

    public static class MenuLayout
    {
        public static final MenuLayout DEFAULT = new MenuLayout(6, 4);

        public final int classRowSize;
        public final int weaponRowSize;

        public MenuLayout(int classRowSize, int weaponRowSize)
        {
            this.classRowSize = classRowSize;
            this.weaponRowSize = weaponRowSize;
        }

        /**
         * When the next value is not an object, it is left unread and DEFAULT is returned; the
         * Adapter's loop then skips it. Each number is truncated and raised to at least 1, so 7.9
         * gives 7 and 0.5 gives 1. Missing keys keep 6 and 4, and unknown keys or values that are
         * not numbers are skipped.
         */
        public static MenuLayout read(JsonReader in) throws IOException
        {
            if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                return DEFAULT;
            }

            int classRowSize = 6;
            int weaponRowSize = 4;
            String name;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    name = in.nextName();

                    if (name.equals("classRowSize") && in.peek() == JsonToken.NUMBER)
                    {
                        classRowSize = Math.max((int) in.nextDouble(), 1);
                        // The continue stops the skipValue below from consuming the next member
                        // after the value has been read.
                        continue;
                    }
                    else if (name.equals("weaponRowSize") && in.peek() == JsonToken.NUMBER)
                    {
                        weaponRowSize = Math.max((int) in.nextDouble(), 1);
                        continue;
                    }
                }

                in.skipValue();
            }

            in.endObject();
            return new MenuLayout(classRowSize, weaponRowSize);
        }
    }

    public static class CaptureTicks
    {
        public static final CaptureTicks DEFAULT = new CaptureTicks(FiskTag.CAPTURE_TICKS, FiskTag.CAPTURE_TICKS_KOTH);

        public final int controller;
        public final int koth;

        public CaptureTicks(int controller, int koth)
        {
            this.controller = controller;
            this.koth = koth;
        }

        /**
         * Works like MenuLayout.read: a value that is not an object is left unread and DEFAULT is
         * returned. "controller" sets controller and "kingofthehill" sets koth, each truncated and
         * at least 1, and an object that lacks a key falls back to 200 or 100.
         */
        public static CaptureTicks read(JsonReader in) throws IOException
        {
            if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                return DEFAULT;
            }

            int controller = 200;
            int koth = 100;
            String name;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    name = in.nextName();

                    if (name.equals("controller") && in.peek() == JsonToken.NUMBER)
                    {
                        controller = Math.max((int) in.nextDouble(), 1);
                        continue;
                    }
                    else if (name.equals("kingofthehill") && in.peek() == JsonToken.NUMBER)
                    {
                        koth = Math.max((int) in.nextDouble(), 1);
                        continue;
                    }
                }

                in.skipValue();
            }

            in.endObject();
            return new CaptureTicks(controller, koth);
        }
    }

    /**
     * Reads one configuration object and throws IllegalStateException when it lacks weapons,
     * classes, gamemodes, maps or either team.
     */
    public static class Adapter extends JsonTypeDeserializer<FiskTagConfig>
    {
        @Override
        public FiskTagConfig deserialize(JsonReader in) throws IOException
        {
            List<String> weapons = new ArrayList<>();
            List<FTClass> classes = new ArrayList<>();
            List<GamemodeEntry> gamemodes = new ArrayList<>();
            SoundDispatcher dispatcher = SoundDispatcher.EMPTY;

            Map<String, MapRepository> maps = new HashMap<>();
            MenuLayout layout = MenuLayout.DEFAULT;
            CaptureTicks captureTicks = CaptureTicks.DEFAULT;

            FTTeam redTeam = null;
            FTTeam blueTeam = null;
            int controlPointColor = 0xFFFFFFFF;
            int roundLength = 300;
            String name;

            in.beginObject();

            // Each handled member consumes its value and continues; an unhandled name, or a value
            // of an unexpected type, falls through to skipValue. A sub-reader that returns a
            // default without consuming its value leaves that value as the next token, which is
            // not a NAME, so the next pass skips it.
            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    name = in.nextName();

                    if (name.equals("roundLength") && in.peek() == JsonToken.NUMBER)
                    {
                        // A missing or non-number "roundLength" keeps 300.
                        roundLength = MathHelper.func_76143_f(in.nextDouble());
                        continue;
                    }
                    else if (name.equals("teams") && in.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        in.beginObject();
                        while (in.hasNext())
                        {
                            if (in.peek() == JsonToken.NAME)
                            {
                                name = in.nextName();

                                // If FTTeam.read returns null, the value is then skipped here,
                                // so that read must leave its value unconsumed, just like the
                                // other readers do.
                                if (name.equals("red") ? (redTeam = FTTeam.read(in)) != null : name.equals("blue") && (blueTeam = FTTeam.read(in)) != null)
                                {
                                    continue;
                                }
                            }

                            in.skipValue();
                        }
                        in.endObject();
                        continue;
                    }
                    else if (name.equals("controlPointColor"))
                    {
                        controlPointColor = JsonHelper.readInt(in, 0xFFFFFFFF);
                        continue;
                    }
                    else if (name.equals("controlPointCaptureTime"))
                    {
                        captureTicks = CaptureTicks.read(in);
                        continue;
                    }
                    else if (name.equals("menuLayout"))
                    {
                        layout = MenuLayout.read(in);
                        continue;
                    }
                    else if (name.equals("weapons") && in.peek() == JsonToken.BEGIN_ARRAY)
                    {
                        // addAll means that repeated "weapons" members add up; the keys themselves
                        // are checked only in register.
                        weapons.addAll(JsonHelper.readStringList(in));
                        continue;
                    }
                    else if (name.equals("classes") && in.peek() == JsonToken.BEGIN_ARRAY)
                    {
                        in.beginArray();
                        while (in.hasNext())
                        {
                            // FTClass.read leaves a value that is not an object unread, but
                            // consumes an object even when it rejects it; only the former is skipped.
                            boolean object = in.peek() == JsonToken.BEGIN_OBJECT;
                            FTClass clazz = FTClass.read(in);

                            if (clazz != null)
                            {
                                classes.add(clazz);
                            }
                            else if (!object)
                            {
                                in.skipValue();
                            }
                        }
                        in.endArray();
                        continue;
                    }
                    else if (name.equals("gamemodes") && in.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        in.beginObject();
                        while (in.hasNext())
                        {
                            GamemodeEntry gamemode = GamemodeEntry.read(in);

                            if (gamemode != null)
                            {
                                gamemodes.add(gamemode);
                            }
                            else
                            {
                                in.skipValue();
                            }
                        }
                        in.endObject();
                        continue;
                    }
                    else if (name.equals("maps") && in.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        in.beginObject();
                        while (in.hasNext())
                        {
                            if (in.peek() == JsonToken.NAME)
                            {
                                MapRepository repo = MapRepository.read(in, in.nextName());

                                if (repo != null)
                                {
                                    maps.put(repo.key, repo);
                                    continue;
                                }
                            }

                            in.skipValue();
                        }
                        in.endObject();
                        continue;
                    }
                    else if (name.equals("soundEvents"))
                    {
                        dispatcher = SoundDispatcher.read(in);
                        continue;
                    }
                }

                in.skipValue();
            }

            in.endObject();

            // The checks run in this order and the first failure throws, so a configuration that
            // lacks both weapons and classes reports only the weapons.
            if (weapons.isEmpty())
            {
                throw new IllegalStateException("FiskTag configurations must contain at least one weapon!");
            }

            if (classes.isEmpty())
            {
                throw new IllegalStateException("FiskTag configurations must contain at least one class!");
            }

            if (gamemodes.isEmpty())
            {
                throw new IllegalStateException("FiskTag configurations must contain at least one gamemode!");
            }

            if (maps.isEmpty())
            {
                throw new IllegalStateException("FiskTag configurations must contain at least one map!");
            }

            if (redTeam == null || blueTeam == null)
            {
                throw new IllegalStateException("FiskTag configurations must define both the red and blue team!");
            }

            // Teams are added after construction because the constructor takes no team parameters.
            FiskTagConfig config = new FiskTagConfig(roundLength, controlPointColor, captureTicks, layout, weapons, classes, gamemodes, maps, dispatcher);
            config.teams.put(ScoreTeam.RED, redTeam);
            config.teams.put(ScoreTeam.BLUE, blueTeam);
            return config;
        }
    }

    /**
     * Points at a map file by repository and path; globalId is the key used to match it against
     * FTMapData and FTMap identifiers.
     */
    public static class MapRepository
    {
        public final String key;
        public final String repository;
        public final String path;
        public final String url;
        public final String globalId;

        public final int weight;

        public MapRepository(String key, String repository, String path, int weight)
        {
            this.key = key;
            this.repository = repository;
            this.path = path;
            // Weights below 1 become 1, so 0 and -2 both give 1.
            this.weight = Math.max(weight, 1);

            // The url combines repository and path on the master branch; repository "a/b" with
            // path "m.json" gives globalId "a/b:m.json".
            url = String.format("https://raw.githubusercontent.com/%s/master/%s", repository, path);
            globalId = repository + ":" + path;
        }

        /**
         * Returns null, without consuming anything, when the value is not an object. After
         * consuming an object it throws if repository or path is absent. The weight is truncated
         * here and raised to at least 1 by the constructor.
         */
        public static MapRepository read(JsonReader in, String key) throws IOException
        {
            if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                return null;
            }

            String repository = null;
            String path = null;
            int weight = 1;
            String name;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    name = in.nextName();

                    if (name.equals("repository") && in.peek() == JsonToken.STRING)
                    {
                        repository = in.nextString();
                        continue;
                    }
                    else if (name.equals("path") && in.peek() == JsonToken.STRING)
                    {
                        path = in.nextString();
                        continue;
                    }
                    else if (name.equals("weight") && in.peek() == JsonToken.NUMBER)
                    {
                        weight = (int) in.nextDouble();
                        continue;
                    }
                }

                in.skipValue();
            }

            in.endObject();

            if (repository == null)
            {
                throw new IllegalStateException(String.format("FiskTag configuration map entry '%s' is missing required tag \"repository\"!", key));
            }

            if (path == null)
            {
                throw new IllegalStateException(String.format("FiskTag configuration map entry '%s' is missing required tag \"path\"!", key));
            }

            return new MapRepository(key, repository, path, weight);
        }
    }
}
