/*
 * Keeps, for each sound trigger, the list of sounds a pack defines for it; read builds it once
 * from JSON and nothing here changes it afterwards. Each dispatch first checks the trigger, then
 * splits by side. A client world plays every listed sound through the sound handler, either
 * following an entity or fixed at a point. A server world instead sends a message to the entity's
 * or world's dimension. broadcastAtEntity adds a client-to-server message so other players hear a
 * sound a client started.
 */
package com.selvivo.heroes.client.pack.json.sound;

import com.selvivo.heroes.common.network.MessageSoundDispatch;
import com.selvivo.heroes.common.network.SHNetworkManager;
import com.selvivo.heroes.pack.HeroPackEngine;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

/**
 * The sounds a target plays on each trigger. On the server, dispatching sends the sound to the
 * players in the dimension; on a client, it plays the sound.
 */
public class SoundDispatcher
{
    /**
     * Its map is empty, so has is false for every trigger and every dispatch does nothing.
     */
    public static final SoundDispatcher EMPTY = new SoundDispatcher(Collections.emptyMap());

    /**
     * Only triggers with at least one sound become keys, so when has is true, get returns a
     * non-empty list.
     */
    private final Map<SoundTrigger, List<JsonSound>> sounds;

    private SoundDispatcher(Map<SoundTrigger, List<JsonSound>> sounds)
    {
        this.sounds = sounds;
    }

    public boolean has(SoundTrigger trigger)
    {
        return sounds.containsKey(trigger);
    }

    public void dispatchAtEntity(Entity entity, SoundDispatchData data)
    {
        if (has(data.trigger))
        {
            if (entity.field_70170_p.field_72995_K)
            {
                // The context is worked out once per dispatch and shared by every sound of the
                // trigger.
                Object context = data.getContext(entity.field_70170_p);

                for (JsonSound sound : sounds.get(data.trigger))
                {
                    Minecraft.func_71410_x().func_147118_V().func_147682_a(new MovingSoundEvent(entity, sound, context, sound.range, false, data.trigger.isBeam));
                }
            }
            else
            {
                // The server plays nothing itself; it sends the entity and data to the players in
                // the entity's dimension.
                SHNetworkManager.wrapper.sendToDimension(new MessageSoundDispatch.AtEntity(entity, data), entity.field_71093_bK);
            }
        }
    }

    public void dispatchAt(World world, double x, double y, double z, SoundDispatchData data)
    {
        if (has(data.trigger))
        {
            if (world.field_72995_K)
            {
                Object context = data.getContext(world);

                for (JsonSound sound : sounds.get(data.trigger))
                {
                    Minecraft.func_71410_x().func_147118_V().func_147682_a(new MovingSoundEvent(x, y, z, sound, context, sound.range));
                }
            }
            else
            {
                SHNetworkManager.wrapper.sendToDimension(new MessageSoundDispatch.AtPos(x, y, z, data), world.field_73011_w.field_76574_g);
            }
        }
    }

    /**
     * Like dispatchAtEntity, but a client also has the server pass the sound on to the other
     * players; the sender, who already plays it, is left out.
     */
    public void broadcastAtEntity(Entity entity, SoundDispatchData data)
    {
        dispatchAtEntity(entity, data);

        // On the server, dispatchAtEntity has already sent to the dimension, so only a client
        // sends this extra message.
        if (entity.field_70170_p.field_72995_K && has(data.trigger))
        {
            SHNetworkManager.wrapper.sendToServer(new MessageSoundDispatch.AtEntity(entity, data.excludeSender()));
        }
    }

    /**
     * Reads an object of trigger names, each with a sound or an array of sounds (see JsonSound).
     * Unknown triggers are warned about and skipped; anything but an object is skipped and gives
     * EMPTY.
     */
    public static SoundDispatcher read(JsonReader in) throws IOException
    {
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            // The value is consumed so the reader stays on the next token for whatever reads after
            // this.
            in.skipValue();
            return EMPTY;
        }

        Map<SoundTrigger, List<JsonSound>> map = new EnumMap<>(SoundTrigger.class);
        in.beginObject();

        while (in.hasNext())
        {
            String name = in.nextName();
            SoundTrigger trigger;

            try
            {
                // Upper-casing the name lets a lower-case trigger name in the pack match its
                // constant.
                trigger = SoundTrigger.valueOf(name.toUpperCase(Locale.ROOT));
            }
            catch (IllegalArgumentException e)
            {
                HeroPackEngine.warnWithPath("Unknown sound trigger '{}'", name);
                // Skipping the trigger's value is needed, or the next nextName call would land on
                // a value instead of a name.
                in.skipValue();
                continue;
            }

            List<JsonSound> list = new ArrayList<>();

            if (in.peek() == JsonToken.BEGIN_ARRAY)
            {
                in.beginArray();

                while (in.hasNext())
                {
                    add(list, JsonSound.read(in));
                }

                in.endArray();
            }
            else
            {
                add(list, JsonSound.read(in));
            }

            // Sounds that JsonSound.read returns as null are dropped by add. A trigger whose
            // sounds were all dropped is left out, which keeps the rule on the map.
            if (!list.isEmpty())
            {
                map.put(trigger, list);
            }
        }

        in.endObject();
        // A pack object with no usable triggers gives the shared EMPTY rather than a new instance.
        return map.isEmpty() ? EMPTY : new SoundDispatcher(map);
    }

    private static void add(List<JsonSound> list, JsonSound sound)
    {
        if (sound != null)
        {
            list.add(sound);
        }
    }
}
