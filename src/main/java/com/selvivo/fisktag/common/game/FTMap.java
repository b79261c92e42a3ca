/*
 * Holds one game map: its block schematic, display settings such as name, author, biome, time and
 * round length, and the spawn points, objectives and per-type control point settings placed in it.
 * A map is built in one of three ways: from saved NBT, from a JSON settings file through read(),
 * or by loadSchematic() scanning a schematic for marker blocks. writeToNBT() writes the same keys
 * the NBT constructor reads, so a saved map reloads with the same contents. Spawns are grouped per
 * team, and getSpawns() creates a team's list the first time it is asked for.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.common.block.BlockTeamSpawnMarker;
import com.selvivo.fisktag.common.block.FTBlocks;
import com.selvivo.fisktag.common.game.ObjectiveLocation.ObjectiveType;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.schematic.Schematic;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockDirectional;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.biome.BiomeGenBase;

public class FTMap
{
    /**
     * Lists are created lazily by getSpawns(), so a key can map to an empty list.
     */
    private final EnumMap<SpawnTeam, List<SpawnLocation>> teamSpawns = new EnumMap<>(SpawnTeam.class);
    /**
     * Types with no entry fall back to ControlPointInfo.EMPTY in getControlPointInfo().
     */
    private final EnumMap<ObjectiveType, ControlPointInfo> controlPoints = new EnumMap<>(ObjectiveType.class);
    private final List<ObjectiveLocation> objectives = new ArrayList<>();

    private Schematic schematic;
    private String name = "Unknown", author = "Unknown";
    private BiomeGenBase biome = BiomeGenBase.field_76771_b;
    private int time = 6000;
    private float roundLength = 1F;
    private boolean deadlyWater;
    /**
     * Null means no roof was set; getRoofHeight() then uses the schematic height.
     */
    private Integer roofHeight;

    public final String identifier;

    public FTMap(String id)
    {
        identifier = id;
        // Starts with a schematic built from an empty compound until loadSchematic() replaces it.
        schematic = new Schematic(new NBTTagCompound());
    }

    public FTMap(NBTTagCompound nbt)
    {
        identifier = nbt.func_74779_i("Id");

        schematic = new Schematic(nbt.func_74775_l("Schematic"));
        name = nbt.func_74779_i("Name");
        author = nbt.func_74779_i("Author");
        // The biome id is stored as a byte, so masking with 0xFF reads it back as 0 to 255; a
        // stored byte of -127 becomes id 129 rather than a negative index.
        biome = BiomeGenBase.func_150568_d(nbt.func_74771_c("Biome") & 0xFF);
        time = nbt.func_74762_e("Time");
        roundLength = nbt.func_74760_g("RoundLength");
        deadlyWater = nbt.func_74767_n("DeadlyWater");
        // Tag type 3 is an int tag; without one the roof stays null instead of reading as 0.
        roofHeight = nbt.func_150297_b("RoofHeight", 3) ? nbt.func_74762_e("RoofHeight") : null;

        // Type 9 is a list tag and the list's entries are read as compounds (type 10).
        if (nbt.func_150297_b("Spawns", 9))
        {
            NBTTagList list = nbt.func_150295_c("Spawns", 10);

            for (int i = 0; i < list.func_74745_c(); i++)
            {
                SpawnLocation spawn = new SpawnLocation(this, list.func_150305_b(i));
                // Each spawn goes into the list of the team it read from its own compound.
                getSpawns(spawn.team).add(spawn);
            }
        }

        if (nbt.func_150297_b("Objectives", 9))
        {
            NBTTagList list = nbt.func_150295_c("Objectives", 10);

            for (int i = 0; i < list.func_74745_c(); i++)
            {
                objectives.add(new ObjectiveLocation(this, list.func_150305_b(i)));
            }
        }

        if (nbt.func_150297_b("ControlPoints", 10))
        {
            NBTTagCompound tag = nbt.func_74775_l("ControlPoints");

            // Only keys that match an ObjectiveType's lowercase key are read; others in the
            // compound are ignored.
            for (ObjectiveType type : ObjectiveType.values())
            {
                if (tag.func_150297_b(type.key, 10))
                {
                    controlPoints.put(type, new ControlPointInfo(tag.func_74775_l(type.key)));
                }
            }
        }
    }

    /**
     * Mirrors the NBT constructor.
     */
    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74778_a("Id", identifier);
        nbt.func_74782_a("Schematic", schematic.writeToNBT());
        nbt.func_74778_a("Name", name);
        nbt.func_74778_a("Author", author);
        // Written as a single byte to match the masked read in the NBT constructor.
        nbt.func_74774_a("Biome", (byte) biome.field_76756_M);
        nbt.func_74768_a("Time", time);
        nbt.func_74776_a("RoundLength", roundLength);
        nbt.func_74757_a("DeadlyWater", deadlyWater);

        if (roofHeight != null)
        {
            nbt.func_74768_a("RoofHeight", roofHeight);
        }

        // Because getSpawns() inserts empty lists, this can be true with no spawns at all, which
        // writes an empty Spawns list.
        if (!teamSpawns.isEmpty())
        {
            NBTTagList list = new NBTTagList();

            // All teams' spawns go into one flat list; each spawn's own compound carries its team
            // so the constructor can regroup them.
            teamSpawns.values().stream().flatMap(Collection::stream)
                    .map(t -> t.writeToNBT(new NBTTagCompound()))
                    .forEach(list::func_74742_a);

            nbt.func_74782_a("Spawns", list);
        }

        if (!objectives.isEmpty())
        {
            NBTTagList list = new NBTTagList();

            objectives.forEach(t -> list.func_74742_a(t.writeToNBT(new NBTTagCompound())));
            nbt.func_74782_a("Objectives", list);
        }

        if (!controlPoints.isEmpty())
        {
            NBTTagCompound tag = new NBTTagCompound();

            controlPoints.forEach((k, v) -> tag.func_74782_a(k.key, v.writeToNBT(new NBTTagCompound())));
            nbt.func_74782_a("ControlPoints", tag);
        }

        return nbt;
    }

    /**
     * Replaces the schematic and adds one spawn or objective per marker block found, in local
     * schematic coordinates. Earlier spawns and objectives are kept, so the results are appended
     * to whatever the map already holds.
     */
    public void loadSchematic(Schematic schematic)
    {
        this.schematic = schematic;

        for (int x = 0; x < schematic.width; x++)
        {
            for (int z = 0; z < schematic.length; z++)
            {
                for (int y = 0; y < schematic.height; y++)
                {
                    int i = schematic.indexOf(x, y, z);
                    Block block = schematic.get(schematic.blockAt(i));

                    if (block == FTBlocks.teamSpawnMarker)
                    {
                        int metadata = schematic.metadataAt(i);
                        // Marker metadata whose team is null is skipped and adds no spawn.
                        SpawnTeam team = BlockTeamSpawnMarker.getTeam(metadata);

                        if (team != null)
                        {
                            // The facing is taken from the same metadata that gave the team.
                            int dir = BlockDirectional.func_149895_l(metadata);
                            getSpawns(team).add(new SpawnLocation(this, team, new ChunkCoordinates(x, y, z), dir));
                        }
                    }
                    else if (block == FTBlocks.objectiveMarker)
                    {
                        int metadata = schematic.metadataAt(i);
                        // The block metadata is used directly as the objective type's ordinal.
                        ObjectiveType type = ObjectiveType.fromOrdinal(metadata);

                        objectives.add(new ObjectiveLocation(this, type, x, y, z));
                    }
                }
            }
        }
    }

    public String getName()
    {
        return name;
    }

    public String getAuthor()
    {
        return author;
    }

    public Schematic getSchematic()
    {
        return schematic;
    }

    /**
     * Returns the live list, creating and storing an empty one for a team not seen yet; callers
     * that add to it change the map.
     */
    public List<SpawnLocation> getSpawns(SpawnTeam team)
    {
        return teamSpawns.computeIfAbsent(team, t -> new ArrayList<>());
    }

    public List<SpawnLocation> getSpawns(ScoreTeam team)
    {
        return getSpawns(SpawnTeam.from(team));
    }

    /**
     * Precondition: the team has at least one spawn, since nextInt(0) throws
     * IllegalArgumentException on an empty list.
     */
    public SpawnLocation getRandomSpawn(SpawnTeam team, Random rand)
    {
        List<SpawnLocation> list = getSpawns(team);
        return list.get(rand.nextInt(list.size()));
    }

    public SpawnLocation getRandomSpawn(ScoreTeam team, Random rand)
    {
        return getRandomSpawn(SpawnTeam.from(team), rand);
    }

    public List<ObjectiveLocation> getObjectives()
    {
        return objectives;
    }

    public ControlPointInfo getControlPointInfo(ObjectiveType type)
    {
        return controlPoints.getOrDefault(type, ControlPointInfo.EMPTY);
    }

    public BiomeGenBase getBiome()
    {
        return biome;
    }

    public int getTime()
    {
        return time;
    }

    public float getRoundLength()
    {
        return roundLength;
    }

    public boolean isWaterDeadly()
    {
        return deadlyWater;
    }

    /**
     * With no roof set, a schematic 40 tall gives a roof height of 40.
     */
    public int getRoofHeight()
    {
        return roofHeight != null ? roofHeight : schematic.height;
    }

    public AxisAlignedBB getBounds()
    {
        // Centres the box on the origin in x and z with float halves, so width 64 spans -32 to 32
        // and width 5 spans -2.5 to 2.5; y runs from 0 to the schematic height.
        return AxisAlignedBB.func_72330_a(-schematic.width / 2F, 0, -schematic.length / 2F, schematic.width / 2F, schematic.height, schematic.length / 2F);
    }

    /**
     * Builds a map with an empty schematic from a JSON object of settings. Unknown names, and
     * known names whose value has the wrong JSON type, are skipped with skipValue(), leaving the
     * defaults in place. Closing the JsonReader also closes the given reader.
     */
    public static FTMap read(String id, Reader reader) throws IOException
    {
        try (JsonReader in = new JsonReader(reader))
        {
            FTMap map = new FTMap(id);
            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    String name = in.nextName();

                    if (name.equals("name") && in.peek() == JsonToken.STRING)
                    {
                        map.name = in.nextString();
                        continue;
                    }
                    else if (name.equals("author") && in.peek() == JsonToken.STRING)
                    {
                        map.author = in.nextString();
                        continue;
                    }
                    else if (name.equals("biome") && in.peek() == JsonToken.STRING)
                    {
                        String s = in.nextString();

                        // Matches the biome by exact name; if none matches, the default biome is
                        // kept.
                        for (BiomeGenBase biome : BiomeGenBase.func_150565_n())
                        {
                            if (biome != null && s.equals(biome.field_76791_y))
                            {
                                map.biome = biome;
                                break;
                            }
                        }

                        continue;
                    }
                    else if (name.equals("time") && in.peek() == JsonToken.NUMBER)
                    {
                        // The cast applies before the modulo, so 30000 gives 6000, and a negative
                        // value keeps its sign through the modulo before abs, so -1000 gives 1000.
                        map.time = Math.abs((int) in.nextDouble() % 24000);
                        continue;
                    }
                    else if (name.equals("roundLengthMultiplier") && in.peek() == JsonToken.NUMBER)
                    {
                        map.roundLength = (float) in.nextDouble();
                        continue;
                    }
                    else if (name.equals("isWaterDeadly") && in.peek() == JsonToken.BOOLEAN)
                    {
                        map.deadlyWater = in.nextBoolean();
                        continue;
                    }
                    else if (name.equals("roofHeight") && in.peek() == JsonToken.NUMBER)
                    {
                        map.roofHeight = in.nextInt();
                        continue;
                    }
                    else if (name.equals("controlPoints") && in.peek() == JsonToken.BEGIN_OBJECT)
                    {
                        in.beginObject();

                        while (in.hasNext())
                        {
                            if (in.peek() == JsonToken.NAME)
                            {
                                // Names that are not red, blue or neutral give null and their
                                // value is skipped below.
                                ObjectiveType type = ObjectiveType.fromKey(in.nextName());

                                if (type != null)
                                {
                                    ControlPointInfo info = ControlPointInfo.read(in);

                                    // A null result stores nothing, leaving that type on
                                    // ControlPointInfo.EMPTY.
                                    if (info != null)
                                    {
                                        map.controlPoints.put(type, info);
                                    }

                                    continue;
                                }
                            }

                            in.skipValue();
                        }

                        in.endObject();
                        continue;
                    }
                }

                // Reached for any name not handled above; nextName() has already consumed the
                // name, so this skips only its value.
                in.skipValue();
            }

            in.endObject();
            return map;
        }
    }
}
