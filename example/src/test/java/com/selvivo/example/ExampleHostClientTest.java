package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.event.ClientRenderHandler;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.Minecraft;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostClientTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In client mode the first player is the client's own, and a second of ticks and frames runs
     * through both mods' client handlers without an exception.
     */
    @Test
    public void clientRunsFrames() throws Exception
    {
        ExampleHost host = new ExampleHost(Side.CLIENT, folder.getRoot());
        host.start();
        host.login("Alex");
        // A second login, to show that the client's player stays the first one logged in.
        host.login("Sam");

        // 20 ticks, one second at 20 ticks a second.
        for (int i = 0; i < 20; ++i)
        {
            host.tick();
        }

        assertEquals("Alex", Minecraft.func_71410_x().field_71439_g.func_70005_c_());
        assertEquals(1.0F, ClientRenderHandler.renderTick, 0);
    }
}
