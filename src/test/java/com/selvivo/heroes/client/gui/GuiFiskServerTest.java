/*
 * Drives the official-server screen and its opening button against the client instance, with a
 * temporary game folder. Each test opens the screen over a multiplayer parent and clicks through a
 * helper that draws before clicking. It then reads the saved server list back from disk to see
 * what a click stored. Connection attempts are seen through FMLClientHandler's connectingTo, which
 * setup clears so one test's connection can't satisfy another's check.
 */
package com.selvivo.heroes.client.gui;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.config.SHConfig;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraftforge.common.config.Configuration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GuiFiskServerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Minecraft mc = Minecraft.func_71410_x();
    private GuiMultiplayer parent;
    private GuiFiskServer screen;

    @Before
    public void open()
    {
        // Pointing the game folder at the temporary root keeps the saved server list and config
        // out of the real folder and fresh for each test.
        mc.field_71412_D = tmp.getRoot();
        parent = new GuiMultiplayer(null);
        parent.func_146280_a(mc, 400, 300);
        screen = new GuiFiskServer(parent, 0);
        // Both screens get the same 400 by 300 size, which the click coordinates below assume.
        screen.func_146280_a(mc, 400, 300);
        FMLClientHandler.instance().connectingTo = null;
    }

    @After
    public void close()
    {
        // Closing the screen after each test leaves no open screen for the next one.
        mc.func_147108_a(null);
    }

    private void click(int x, int y, int button)
    {
        // Drawing first records the mouse position that the click then acts on.
        screen.func_73863_a(x, y, 0);
        screen.func_73864_a(x, y, button);
    }

    private ServerList savedServers()
    {
        // A fresh list loaded from disk shows only what the screen actually saved.
        ServerList list = new ServerList(mc);
        list.func_78853_a();
        return list;
    }

    @Test
    public void plusAreaSavesTheServerAndTheRowConnects()
    {
        // Rows are 304 wide from x 48; the first at y 100, the second at y 136.
        click(360, 110, 0);
        // The click lands past the row's right edge at 352, in the plus area, and saves one entry
        // without connecting.
        assertEquals(1, savedServers().func_78856_c());
        assertEquals("primary.game-host.example", savedServers().func_78850_a(0).field_78845_b);
        assertNull(FMLClientHandler.instance().connectingTo);

        // A click on the body of the second row connects to that server and leaves the saved count
        // at one.
        click(100, 150, 0);
        assertEquals("secondary.game-host.example", FMLClientHandler.instance().connectingTo.field_78845_b);
        assertEquals(1, savedServers().func_78856_c());
    }

    @Test
    public void otherClicksDoNothingAndDoneReturns()
    {
        // A right click on a row is ignored.
        click(100, 110, 1);
        // A click at 5, 5 hits nothing and also moves the recorded hover off the rows.
        click(5, 5, 0);
        // The hover comes from the last draw, not from where the click lands.
        screen.func_73864_a(100, 110, 0);
        assertNull(FMLClientHandler.instance().connectingTo);
        assertEquals(0, savedServers().func_78856_c());

        // Pressing Done at 200, 225 makes the parent the current screen again.
        click(200, 225, 0);
        assertSame(parent, mc.field_71462_r);
    }

    @Test
    public void buttonSavesThePromptAndOpensTheScreen()
    {
        File file = new File(tmp.getRoot(), "fiskheroes.cfg");
        // Loading the mod config from the temporary file starts the prompt counter at 0.
        SHConfig.load(file, Side.CLIENT);
        GuiFiskServerButton button = new GuiFiskServerButton(parent, 10, 10);

        // Hits run from x 10 through 33, so 34 misses and leaves the counter alone.
        assertFalse(button.func_146116_c(mc, 34, 15));
        assertEquals(0, SHClientConfig.serverPrompt.getInt());

        assertTrue(button.func_146116_c(mc, 33, 15));
        // A press stores PROMPT in memory and also saves it, as reopening the file under Internal
        // shows.
        assertEquals(GuiFiskServer.PROMPT, SHClientConfig.serverPrompt.getInt());
        assertEquals(GuiFiskServer.PROMPT, new Configuration(file).get("Internal", "Official Server Prompt", 0).getInt());
        assertTrue(mc.field_71462_r instanceof GuiFiskServer);
    }
}
