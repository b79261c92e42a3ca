package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.heroes.common.data.var.Vars;

import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;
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
        // Both values are set on Sam's server entity. The tick lets the tracker find Sam and send
        // his state to the client.
        Vars.SCALE.set(sam, 2F);
        FTPlayerData.getData(sam).getExperience().setLevel(7);
        host.tick();
        // Sam's client entity is found by the entity id of the server entity.
        EntityPlayer samClient = (EntityPlayer) host.clientWorld.func_73045_a(sam.func_145782_y());

        // A delta of 0 means the scale must arrive exactly.
        assertEquals(2F, Vars.SCALE.get(samClient), 0);
        assertEquals(7, FTPlayerData.getData(samClient).getExperience().getLevel());
    }
}
