/*
 * Describes a team: a translation key for its name and a TeamColor holding separate UI, ammo and
 * in-game colours. read parses a JSON object with a required name and an optional color.
 * TeamColor.read accepts the color either as one number for all three uses or as an object with
 * per-use values. Colours that are missing fall back to 0xffffffff.
 */
package com.selvivo.fisktag.common.configuration;

import com.selvivo.heroes.client.pack.json.JsonHelper;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import net.minecraft.util.StatCollector;

public class FTTeam
{
    private final String unlocalizedName;
    public final TeamColor color;

    public FTTeam(String unlocalizedName, TeamColor color)
    {
        this.unlocalizedName = unlocalizedName;
        this.color = color;
    }

    public String getUnlocalizedName()
    {
        return unlocalizedName;
    }

    public String getLocalizedName()
    {
        return StatCollector.func_74838_a(getUnlocalizedName());
    }

    public int getUIColor()
    {
        return color.ui;
    }

    public int getAmmoColor()
    {
        return color.ammo;
    }

    public int getGameColor()
    {
        return color.game;
    }

    public static FTTeam read(JsonReader in) throws IOException
    {
        // A non-object value gives null without being consumed, leaving the reader on that value.
        if (in.peek() != JsonToken.BEGIN_OBJECT)
        {
            return null;
        }

        String teamName = null;
        TeamColor color = TeamColor.DEFAULT;

        in.beginObject();

        // Unknown keys and a non-string name are skipped; a later duplicate key overwrites the
        // earlier value.
        while (in.hasNext())
        {
            if (in.peek() == JsonToken.NAME)
            {
                String name = in.nextName();

                if (name.equals("name") && in.peek() == JsonToken.STRING)
                {
                    teamName = in.nextString();
                }
                else if (name.equals("color"))
                {
                    color = TeamColor.read(in);
                }
                else
                {
                    in.skipValue();
                }
            }
            else
            {
                in.skipValue();
            }
        }

        in.endObject();
        // A team without a name yields null.
        return teamName != null && color != null ? new FTTeam(teamName, color) : null;
    }

    public static class TeamColor
    {
        /**
         * Used when the team JSON has no color key.
         */
        public static final TeamColor DEFAULT = new TeamColor(0xffffffff);

        public final int ui;
        public final int ammo;
        public final int game;

        public TeamColor(int ui, int ammo, int game)
        {
            this.ui = ui;
            this.ammo = ammo;
            this.game = game;
        }

        public TeamColor(int color)
        {
            this(color, color, color);
        }

        public static TeamColor read(JsonReader in) throws IOException
        {
            // A bare value sets ui, ammo and game alike, with 0xffffffff passed to readInt as the
            // fallback.
            if (in.peek() != JsonToken.BEGIN_OBJECT)
            {
                return new TeamColor(JsonHelper.readInt(in, 0xffffffff));
            }

            int ui = 0xffffffff;
            int game = 0xffffffff;
            // Kept as Integer so that a missing ammo key can be told apart from an explicit value
            // and then copy ui.
            Integer ammo = null;

            in.beginObject();

            while (in.hasNext())
            {
                if (in.peek() == JsonToken.NAME)
                {
                    String name = in.nextName();

                    if (name.equals("ui"))
                    {
                        ui = JsonHelper.readInt(in, 0xffffffff);
                    }
                    else if (name.equals("ammo"))
                    {
                        ammo = JsonHelper.readInt(in, 0xffffffff);
                    }
                    else if (name.equals("game"))
                    {
                        game = JsonHelper.readInt(in, 0xffffffff);
                    }
                    else
                    {
                        in.skipValue();
                    }
                }
                else
                {
                    in.skipValue();
                }
            }

            in.endObject();

            // Example: {"ui": 255} gives ui 255, ammo 255 and game 0xffffffff, while {"ui": 255,
            // "ammo": 0} keeps ammo at 0.
            if (ammo == null)
            {
                ammo = ui;
            }

            return new TeamColor(ui, ammo, game);
        }
    }
}
