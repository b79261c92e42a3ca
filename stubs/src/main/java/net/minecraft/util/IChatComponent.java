/* Stand-in for the engine's chat component: the engine can't be had here. */
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;

public interface IChatComponent extends Iterable<IChatComponent>
{
    IChatComponent func_150255_a(ChatStyle style);

    ChatStyle func_150256_b();

    IChatComponent func_150258_a(String text);

    IChatComponent func_150257_a(IChatComponent sibling);

    List<IChatComponent> func_150253_a();

    /**
     * This component's own text, without siblings or formatting.
     */
    String func_150261_e();

    /**
     * The whole text, siblings included, without formatting codes.
     */
    String func_150260_c();

    /**
     * The whole text, siblings included, with formatting codes.
     */
    String func_150254_d();

    IChatComponent func_150259_f();

    class Serializer
    {
        /**
         * Reads a component from JSON: a string, an array (the first with the rest as siblings),
         * or an object with "text" or "translate"/"with", "color", "bold", "italic" and "extra".
         */
        public static IChatComponent func_150699_a(String json)
        {
            return read(JsonParser.parseString(json));
        }

        /**
         * Writes a component as JSON, the reverse of func_150699_a: an object with "text" or
         * "translate"/"with", the style's set fields and the siblings in "extra".
         */
        public static String func_150696_a(IChatComponent component)
        {
            return write(component).toString();
        }

        private static JsonObject write(IChatComponent c)
        {
            JsonObject obj = new JsonObject();

            if (c instanceof ChatComponentTranslation)
            {
                ChatComponentTranslation t = (ChatComponentTranslation) c;
                obj.addProperty("translate", t.func_150268_i());

                if (t.func_150271_j().length > 0)
                {
                    JsonArray with = new JsonArray();

                    for (Object arg : t.func_150271_j())
                    {
                        with.add(arg instanceof IChatComponent ? write((IChatComponent) arg) : new JsonPrimitive(String.valueOf(arg)));
                    }

                    obj.add("with", with);
                }
            }
            else
            {
                obj.addProperty("text", c.func_150261_e());
            }

            c.func_150256_b().serialize(obj);

            if (!c.func_150253_a().isEmpty())
            {
                JsonArray extra = new JsonArray();

                for (IChatComponent sibling : c.func_150253_a())
                {
                    extra.add(write(sibling));
                }

                obj.add("extra", extra);
            }

            return obj;
        }

        private static IChatComponent read(JsonElement e)
        {
            if (e.isJsonPrimitive())
            {
                return new ChatComponentText(e.getAsString());
            }

            if (e.isJsonArray())
            {
                IChatComponent c = null;

                for (JsonElement child : e.getAsJsonArray())
                {
                    c = c == null ? read(child) : c.func_150257_a(read(child));
                }

                return c == null ? new ChatComponentText("") : c;
            }

            JsonObject obj = e.getAsJsonObject();
            IChatComponent c;

            if (obj.has("text"))
            {
                c = new ChatComponentText(obj.get("text").getAsString());
            }
            else if (obj.has("translate"))
            {
                Object[] args = new Object[0];

                if (obj.has("with"))
                {
                    args = new Object[obj.getAsJsonArray("with").size()];

                    for (int i = 0; i < args.length; ++i)
                    {
                        args[i] = read(obj.getAsJsonArray("with").get(i));
                    }
                }

                c = new ChatComponentTranslation(obj.get("translate").getAsString(), args);
            }
            else
            {
                // The engine's serializer throws JsonParseException here, not
                // IllegalArgumentException.
                throw new IllegalArgumentException("Don't know how to turn " + e + " into a Component");
            }

            if (obj.has("extra"))
            {
                // An empty "extra" array adds nothing here; the engine's serializer rejects it
                // with a JsonParseException.
                obj.getAsJsonArray("extra").forEach(x -> c.func_150257_a(read(x)));
            }

            // Only color and the five formatting flags are read here; the engine's serializer also
            // reads clickEvent and hoverEvent into the style.
            ChatStyle style = c.func_150256_b();

            if (obj.has("color"))
            {
                style.func_150238_a(EnumChatFormatting.func_96300_b(obj.get("color").getAsString()));
            }

            if (obj.has("bold"))
            {
                style.func_150227_a(obj.get("bold").getAsBoolean());
            }

            if (obj.has("italic"))
            {
                style.func_150217_b(obj.get("italic").getAsBoolean());
            }

            if (obj.has("underlined"))
            {
                style.func_150228_d(obj.get("underlined").getAsBoolean());
            }

            if (obj.has("strikethrough"))
            {
                style.func_150225_c(obj.get("strikethrough").getAsBoolean());
            }

            if (obj.has("obfuscated"))
            {
                style.func_150237_e(obj.get("obfuscated").getAsBoolean());
            }

            return c;
        }
    }
}
