package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;

import cpw.mods.fml.relauncher.Side;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostLoginTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A player who logs in after FiskTag was enabled and given its configuration (as after a
     * restart) gets that state on the client at login.
     */
    @Test
    public void aPlayerLoggingInLaterGetsFiskTagsState() throws Exception
    {
        ExampleHost host = new ExampleHost(Side.CLIENT, folder.getRoot());
        host.start();
        host.console.add("fisktag setup status enable");
        // The command runs on this tick, before the configuration is set.
        host.tick();
        FTMapData.get(host.world).setConfig("fisktag:default");
        // The login comes after both, so the client gets that state from the login alone.
        host.login("Alex");
        host.tick();
        assertTrue(FTMapData.get(host.clientWorld).isActive());
        assertEquals("fisktag:default", FTMapData.get(host.clientWorld).getConfigKey());
    }
}
