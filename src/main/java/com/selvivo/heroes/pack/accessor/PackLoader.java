/*
 * A singleton enum whose annotated methods offer HeroPack helpers: checking which pack domains are
 * loaded, printing debug text to the console or to the local player's chat, reporting the logical
 * side, wrapping coordinates as vector objects and looking up numeric item ids. Pack queries go
 * through HeroPackLoader.INSTANCE, and the chat player comes from FiskHeroes.proxy. The one
 * Bindings map is created once, when the enum initializes, and every caller shares it.
 */
package com.selvivo.heroes.pack.accessor;

import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.mapper.Accessor;
import com.selvivo.heroes.mapper.Accessor.ParamDescs;
import com.selvivo.heroes.mapper.Accessor.ParamNames;
import com.selvivo.heroes.pack.HeroPackLoader;
import com.selvivo.heroes.pack.js.JSExecutor;

import cpw.mods.fml.common.FMLCommonHandler;

import java.util.List;
import java.util.stream.Collectors;

import javax.script.Bindings;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.ChatComponentText;

@Accessor
public enum PackLoader
{
    /**
     * The single constant makes globals one shared map for the whole program rather than one per
     * caller.
     */
    INSTANCE;

    @Accessor.Desc("Global bindings map which persists beyond heropack reloads. ONLY use this if you know what you are doing!")
    public final Bindings globals = JSExecutor.createBindings();

    @ParamNames("domain")
    @ParamDescs("Domain of the HeroPack to check for")
    @Accessor.Desc("Checks if a HeroPack using the specified domain is currently loaded.")
    public boolean isPackLoaded(String domain)
    {
        // Any non-null pack returned for the domain counts as loaded.
        return HeroPackLoader.INSTANCE.getPack(domain) != null;
    }

    @Accessor.Desc("Gets a list of HeroPack domains currently loaded.")
    public List<String> getLoadedPacks()
    {
        // Each call collects a new list from the loader's current packs, so later loads or reloads
        // don't change a list already returned.
        return HeroPackLoader.INSTANCE.getPacks().stream().map(pack -> pack.domain).collect(Collectors.toList());
    }

    @ParamNames("obj")
    @Accessor.Desc("Prints any string of text to the console for debugging purposes.")
    public void print(Object obj)
    {
        System.out.println(obj);
    }

    @ParamNames("obj")
    @Accessor.Desc("Prints any string of text to the client chat. Note that this does NOT broadcast the message - it is client-only.")
    public void printChat(Object obj)
    {
        EntityPlayer player = FiskHeroes.proxy.getPlayer();

        // With no player from the proxy, the message is dropped without an error.
        if (player != null)
        {
            // String.valueOf turns a null argument into the text "null" instead of failing.
            player.func_145747_a(new ChatComponentText(String.valueOf(obj)));
        }
    }

    @Accessor.Desc("Gets the logical side (not multiplayer/singleplayer!) on which this code is executed. Possible values are \"CLIENT\" and \"SERVER\". ONLY use this if you know what you are doing!")
    public String getSide()
    {
        return FMLCommonHandler.instance().getEffectiveSide().name();
    }

    @ParamNames({ "x", "y", "z" })
    public JSVector3 asVec3(double x, double y, double z)
    {
        return JSVector3.wrap(x, y, z);
    }

    @ParamNames({ "x", "y" })
    public JSVector2 asVec2(double x, double y)
    {
        return JSVector2.wrap(x, y);
    }

    @ParamNames("name")
    @ParamDescs("The registry name of the item")
    @Accessor.Desc("Gets the numerical id of a specified item. Returns 0 if the registry name is unknown.")
    public int getNumericalItemId(String name)
    {
        // The registry lookup yields an Object, so the cast to Item would throw ClassCastException
        // if the entry held another type.
        Item item = (Item) Item.field_150901_e.func_82594_a(name);
        return item != null ? Item.func_150891_b(item) : 0;
    }
}
