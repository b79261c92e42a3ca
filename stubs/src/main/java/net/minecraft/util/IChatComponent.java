/* Stand-in for the engine's chat component: the engine can't be had here. */
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
                throw new IllegalArgumentException("Don't know how to turn " + e + " into a Component");
            }

            if (obj.has("extra"))
            {
                obj.getAsJsonArray("extra").forEach(x -> c.func_150257_a(read(x)));
            }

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

            return c;
        }
    }
}
