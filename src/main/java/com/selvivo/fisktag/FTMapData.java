/*
 * Per-world saved data for FiskTag, stored in the world's MapStorage under "fisktag". It holds the
 * stored maps, the selected configuration key, the map projected into the world and its
 * coordinates, the game-rule values saved on enabling, and the match session. get fetches or
 * creates the instance and rebinds it to the given world, and setEnabled, setConfig, projectMap
 * and isActive rely on that world. The NBT read and write methods mirror each other key by key,
 * and update advances the session each time it is called.
 */
package com.selvivo.fisktag;

import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.configuration.GamemodeEntry;
import com.selvivo.fisktag.common.event.CommonEventHandlerFT;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.SpawnTeam;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageFTSession;
import com.selvivo.fisktag.common.network.MessageSetConfiguration;
import com.selvivo.fisktag.schematic.SchematicOperation;
import com.selvivo.fisktag.schematic.ThrottledSchematicExecutor;
import com.selvivo.heroes.asm.ASMHooks;
import com.selvivo.heroes.util.FiskMath;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;

import net.minecraft.entity.EntityTracker;
import net.minecraft.entity.EntityTrackerEntry;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.StringUtils;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;
import net.minecraft.world.WorldServer;
import net.minecraft.world.storage.MapStorage;

public class FTMapData extends WorldSavedData
{
    /**
     * Maps are keyed by their identifier; because the map is a Collections.synchronizedMap, the
     * code that iterates it (writing NBT, picking a random map) holds its lock explicitly, as that
     * wrapper requires.
     */
    public final Map<String, FTMap> maps = Collections.synchronizedMap(new HashMap<>());
    /**
     * The configuration is held by key and resolved through FiskTagConfigRegistry.get; only the
     * key is written to NBT.
     */
    private final RegistryReference<FiskTagConfig> configRef = RegistryReference.of(FiskTagConfigRegistry::get);

    /**
     * These are game-rule values captured by storeGameRule when the mode is enabled and put back
     * by restoreGameRule when it is disabled; they persist under PrevGameRules.
     */
    private final Map<String, Boolean> prevGameRules = new HashMap<>();
    private FiskTagSession session;

    private FTMap projectedMap;
    public ChunkCoordinates mapCoords = new ChunkCoordinates();

    private boolean enabled;
    /**
     * The world is not saved; it is reassigned on every call to get, so methods that dereference
     * it assume the instance was obtained through get.
     */
    private World world;

    public FTMapData(String identifier)
    {
        super(identifier);
    }

    /**
     * Creates, marks dirty and registers a new instance the first time no "fisktag" data exists.
     * Because world is overwritten on each call, the most recent caller's world is the one used
     * afterwards.
     */
    public static FTMapData get(World world)
    {
        MapStorage storage = world.field_72988_C;
        FTMapData instance = (FTMapData) storage.func_75742_a(FTMapData.class, "fisktag");

        if (instance == null)
        {
            instance = new FTMapData("fisktag");
            instance.func_76185_a();
            storage.func_75745_a("fisktag", instance);
        }

        instance.world = world;
        return instance;
    }

    public void update()
    {
        if (session != null)
        {
            session.update(world);
        }
    }

    public void onUnload()
    {
        configRef.markTransient();
    }

    @Override
    public void func_76184_a(NBTTagCompound nbt)
    {
        enabled = nbt.func_74767_n("Enabled");

        if (nbt.func_150297_b("Maps", 9))
        {
            NBTTagList list = nbt.func_150295_c("Maps", 10);

            for (int i = 0; i < list.func_74745_c(); i++)
            {
                // Entries with a null or empty identifier are skipped.
                FTMap map = new FTMap(list.func_150305_b(i));

                if (!StringUtils.func_151246_b(map.identifier))
                {
                    maps.put(map.identifier, map);
                }
            }

            // ProjectedMap is resolved only when a Maps list exists; a missing key reads as an
            // empty string, which never matches because empty identifiers were skipped.
            projectedMap = maps.get(nbt.func_74779_i("ProjectedMap"));
        }
        if (nbt.func_150297_b("Configuration", 8))
        {
            configRef.set(nbt.func_74779_i("Configuration"));
        }
        if (nbt.func_150297_b("MapCoords", 10))
        {
            NBTTagCompound tag = nbt.func_74775_l("MapCoords");
            mapCoords = new ChunkCoordinates(tag.func_74762_e("x"), tag.func_74762_e("y"), tag.func_74762_e("z"));
        }
        if (nbt.func_150297_b("PrevGameRules", 10))
        {
            NBTTagCompound tag = nbt.func_74775_l("PrevGameRules");
            tag.func_150296_c().forEach(t -> prevGameRules.put(t, tag.func_74767_n(t)));
        }
        if (nbt.func_150297_b("Session", 10))
        {
            // The session is built last, so the maps, configuration, coordinates and saved rules
            // are already loaded when its constructor receives this instance.
            setSession(new FiskTagSession(this, nbt.func_74775_l("Session")));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound nbt)
    {
        nbt.func_74757_a("Enabled", enabled);

        synchronized (maps)
        {
            if (!maps.isEmpty())
            {
                NBTTagList list = new NBTTagList();

                for (Map.Entry<String, FTMap> e : maps.entrySet())
                {
                    list.func_74742_a(e.getValue().writeToNBT(new NBTTagCompound()));
                }

                nbt.func_74782_a("Maps", list);
            }
        }

        if (!configRef.isEmpty())
        {
            nbt.func_74778_a("Configuration", configRef.getKey());
        }
        if (projectedMap != null)
        {
            nbt.func_74778_a("ProjectedMap", projectedMap.identifier);
        }
        if (mapCoords != null)
        {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("x", mapCoords.field_71574_a);
            tag.func_74768_a("y", mapCoords.field_71572_b);
            tag.func_74768_a("z", mapCoords.field_71573_c);
            nbt.func_74782_a("MapCoords", tag);
        }
        if (!prevGameRules.isEmpty())
        {
            NBTTagCompound tag = new NBTTagCompound();
            prevGameRules.forEach(tag::func_74757_a);
            nbt.func_74782_a("PrevGameRules", tag);
        }
        if (session != null)
        {
            nbt.func_74782_a("Session", session.writeToNBT(new NBTTagCompound()));
        }
    }

    private void storeGameRule(GameRules gr, String rule, boolean value)
    {
        // Records the rule's current boolean value before overwriting it. Only the enabling branch
        // calls this, so prevGameRules holds the values from before the mode was switched on.
        prevGameRules.put(rule, gr.func_82766_b(rule));
        gr.func_82764_b(rule, String.valueOf(value));
    }

    private void restoreGameRule(GameRules gr, String rule)
    {
        // A rule that was never stored is left unchanged.
        if (prevGameRules.containsKey(rule))
        {
            gr.func_82764_b(rule, String.valueOf(prevGameRules.get(rule)));
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isActive()
    {
        // Unlike isEnabled, this also requires a bound world whose dimension id is 0;
        // getActiveSession applies the same test.
        return enabled && world != null && world.field_73011_w.field_76574_g == 0;
    }

    public void setEnabled(boolean flag)
    {
        boolean updateTracking = false;

        // Only the server touches game rules, notifies clients and updates the scoreboard; a
        // client just takes the new flag below.
        if (!world.field_72995_K)
        {
            // Rules are swapped only on an actual change, so enabling twice does not overwrite the
            // saved originals with the forced values.
            if (enabled != flag)
            {
                GameRules gr = world.func_82736_K();

                // enabled still holds the old value here, so true means the mode is being switched
                // off and the saved rules are restored.
                if (enabled)
                {
                    restoreGameRule(gr, "doFireTick");
                    restoreGameRule(gr, "mobGriefing");
                    restoreGameRule(gr, "keepInventory");
                    restoreGameRule(gr, "doMobSpawning");
                    restoreGameRule(gr, "doMobLoot");
                    restoreGameRule(gr, "doTileDrops");
                    restoreGameRule(gr, "doDaylightCycle");
                }
                else
                {
                    // Enabling saves seven rules and forces them: keepInventory on, the other six
                    // off.
                    storeGameRule(gr, "doFireTick", false);
                    storeGameRule(gr, "mobGriefing", false);
                    storeGameRule(gr, "keepInventory", true);
                    storeGameRule(gr, "doMobSpawning", false);
                    storeGameRule(gr, "doMobLoot", false);
                    storeGameRule(gr, "doTileDrops", false);
                    storeGameRule(gr, "doDaylightCycle", false);
                }

                FTNetworkManager.wrapper.sendToAll(new MessageFTSession.Enable(flag));
                updateTracking = true;
            }
            // The scoreboard refresh runs whenever flag is true, even if the mode was already
            // enabled.
            if (flag)
            {
                CommonEventHandlerFT.updateScoreboard(world);
            }
        }

        // The flag is assigned after the rule swap, which depends on reading the old value, and on
        // both client and server.
        enabled = flag;
        func_76185_a();

        if (FiskTag.DEVENV)
        {
            return;
        }
        // Recompute player tracking ranges and re-send players to each other
        if (!world.field_72995_K && updateTracking && !FiskTag.DEVENV)
        {
            EntityTracker tracker = ((WorldServer) world).func_73039_n();

            for (EntityPlayer tracked : world.field_73010_i)
            {
                EntityTrackerEntry e = (EntityTrackerEntry) tracker.field_72794_c.func_76041_a(tracked.func_145782_y());

                if (e == null)
                {
                    continue;
                }

                // The entry's range is recomputed through ASMHooks for the tracked player, with
                // the current range passed as both base and input.
                e.field_73130_b = ASMHooks.getEntityTrackingRange(e.field_73130_b, tracked, e.field_73130_b);

                // Each player in the world is passed to the entry, except the entry's own entity.
                for (EntityPlayerMP player : world.field_73010_i)
                {
                    if (player != e.field_73132_a)
                    {
                        e.func_73117_b(player);
                    }
                }
            }

            tracker.func_72788_a();
        }
    }

    public FTMap getMap(FiskTagConfig config, String key)
    {
        // Translates a configuration-local key into the map's global id; it returns null if the
        // configuration lacks the key or no stored map has that id.
        FiskTagConfig.MapRepository repo = config.getMaps().get(key);
        return repo != null ? maps.get(repo.globalId) : null;
    }

    public FTMap getRandomMap(Gamemode gamemode, Random rand)
    {
        synchronized (maps)
        {
            // Without a configuration, the pick is uniform over all stored maps, and rand.nextInt
            // throws if maps is empty. With one, the pick is weighted by config.getMapWeight, and
            // gamemodes that are not team based only consider maps with at least one NEUTRAL
            // spawn.
            FiskTagConfig config = configRef.get();

            if (config == null)
            {
                return Iterables.get(maps.values(), rand.nextInt(maps.size()));
            }
            else
            {
                return FiskMath.getWeighted(rand, gamemode.isTeamBased() ? config.getMaps(this) : config.getMaps(this, t -> !t.getSpawns(SpawnTeam.NEUTRAL).isEmpty()), config::getMapWeight);
            }
        }
    }

    public Gamemode getRandomGamemode(Random rand, int players)
    {
        FiskTagConfig config = configRef.get();

        // Without a configuration, the pick is uniform over the whole Gamemode registry. Otherwise
        // it is weighted by each entry's weight among entries whose minimum player count is at
        // most players; for example, with 3 players an entry needing 4 is excluded.
        if (config == null)
        {
            return Iterables.get(Gamemode.REGISTRY.values(), rand.nextInt(Gamemode.REGISTRY.size()));
        }
        else
        {
            return FiskMath.getWeighted(rand, Iterables.filter(config.getGamemodes(), (GamemodeEntry t) -> t.gamemode.getMinPlayerCount() <= players), t -> t.weight).gamemode;
        }
    }

    public Optional<FiskTagConfig> config()
    {
        return configRef.optional();
    }

    public FiskTagConfig getConfig()
    {
        return configRef.get();
    }

    public String getConfigKey()
    {
        return configRef.getKey();
    }

    public void setConfig(String key)
    {
        // Objects.equals makes the check null-safe, so setting the same key again, including null
        // twice, neither changes the reference nor sends a message; the broadcast goes out only
        // from the server.
        if (!Objects.equals(configRef.getKey(), key))
        {
            configRef.set(key);

            if (!world.field_72995_K)
            {
                FTNetworkManager.wrapper.sendToAll(new MessageSetConfiguration(key));
            }
        }
    }

    public void setConfig(FiskTagConfig config)
    {
        setConfig(config.getName());
    }

    public FTMap getProjectedMap()
    {
        return projectedMap;
    }

    public boolean projectMap(String id)
    {
        // Passing null clears any projected schematic at mapCoords and returns true even when
        // nothing was projected.
        if (id == null)
        {
            if (projectedMap != null)
            {
                ThrottledSchematicExecutor.create().execute(projectedMap.getSchematic().agent(world, mapCoords).centered(), SchematicOperation.CLEAR);
                projectedMap = null;
                func_76185_a();
            }

            return true;
        }
        else
        {
            FTMap map = maps.get(id);

            if (map != null)
            {
                // The previous projection is cleared first through the null branch, then the new
                // map is projected at the same centred coordinates. An unknown id changes nothing
                // and returns false.
                projectMap(null);
                ThrottledSchematicExecutor.create().execute(map.getSchematic().agent(world, mapCoords).centered(), SchematicOperation.PROJECT);
                projectedMap = map;
                func_76185_a();

                return true;
            }
        }
        return false;
    }

    public boolean removeMap(String id)
    {
        // Returns true and marks the data dirty only when a map was actually stored under id.
        if (maps.remove(id) != null)
        {
            func_76185_a();
            return true;
        }
        return false;
    }

    public FiskTagSession getSession()
    {
        return session;
    }

    public FiskTagSession getActiveSession()
    {
        // Returns the session only while isActive would return true; getSession returns it
        // regardless.
        return enabled && world != null && world.field_73011_w.field_76574_g == 0 ? session : null;
    }

    public void setSession(FiskTagSession session)
    {
        // Null is accepted, since update skips a missing session, and the data is marked dirty so
        // the change is saved.
        this.session = session;
        func_76185_a();
    }
}
