package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;

import cpw.mods.fml.relauncher.Side;

import java.util.List;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.IChatComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both mods start on the server the way the host runs them: FiskTag's configuration and
     * weapons come from its own pack, and its command answers at the console.
     */
    @Test
    public void serverStartsBothModsFromTheirPacks() throws Exception
    {
        ExampleHost host = new ExampleHost(Side.SERVER, folder.getRoot());
        host.start();

        assertNotNull(FiskTagConfigRegistry.get("fisktag:default"));
        assertNotNull(FiskTagWeaponRegistry.get("fisktag:sniper"));

        host.console.add("fisktag setup status");
        host.console.add("fisktag");
        host.tick();

        List<IChatComponent> chat = host.server.chatMessages;
        assertEquals(2, chat.size());
        assertEquals("commands.fisktag.setup.status.query", ((ChatComponentTranslation) chat.get(0)).func_150268_i());
        ChatComponentTranslation usage = (ChatComponentTranslation) chat.get(1);
        assertEquals("commands.generic.usage", usage.func_150268_i());
        assertEquals("commands.fisktag.setup.status.usage", ((ChatComponentTranslation) usage.func_150271_j()[0]).func_150268_i());
    }
}
