package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.heroes.common.data.var.Vars;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleHostTrackingTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * When the client's player starts to see another, as the server's tracker finds, the server
     * sends that player's state; the client's copy of it takes the data vars and FiskTag's level.
     */
    @Test
    public void aPlayerComingIntoViewBringsItsState() throws Exception
    {
        ExampleHost host = new ExampleHost(Side.CLIENT, folder.getRoot());
        host.start();
        host.login("Alex");
        EntityPlayerMP sam = host.login("Sam");
        EntityClientPlayerMP samClient = new EntityClientPlayerMP(host.clientWorld, sam.func_146103_bH());
        samClient.func_145769_d(sam.func_145782_y());
        host.clientWorld.func_72838_d(samClient);

        Vars.SCALE.set(sam, 2F);
        FTPlayerData.getData(sam).getExperience().setLevel(7);
        host.tick();

        assertEquals(2F, Vars.SCALE.get(samClient), 0);
        assertEquals(7, FTPlayerData.getData(samClient).getExperience().getLevel());
    }
}
