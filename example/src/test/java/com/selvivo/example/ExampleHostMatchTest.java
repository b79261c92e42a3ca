package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.client.gui.HudElementHealth;
import com.selvivo.fisktag.client.render.world.LaserImpactRenderer;
import com.selvivo.fisktag.common.command.ExampleMap;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.item.ItemFTWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.FiskHeroesCore;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.proxy.ClientProxy;

import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ExampleHostMatchTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleHost host;
    /**
     * Reused by each play(ticks) call, which clears it first.
     */
    private final List<String> drawn = new ArrayList<>();

    /**
     * Ticks the host, a frame after each tick, and keeps the text the last frame drew, without
     * its formatting.
     */
    private void play(int ticks)
    {
        drawn.clear();
        drawn.addAll(play(host, ticks));
    }

    /**
     * With 0 ticks, this returns the text of the last frame drawn before the call.
     */
    static List<String> play(ExampleHost host, int ticks)
    {
        for (int i = 0; i < ticks; ++i)
        {
            // Reset before each tick, so only the last tick's frame remains.
            Minecraft.func_71410_x().field_71466_p.drawn = new ArrayList<>();
            host.tick();
        }

        List<String> drawn = new ArrayList<>();
        // Formatting codes are stripped, so checks compare plain text.
        Minecraft.func_71410_x().field_71466_p.drawn.forEach(t -> drawn.add(EnumChatFormatting.func_110646_a(t)));
        return drawn;
    }

    /**
     * The host in client mode with Alex (the client's own, red) and Sam (blue) logged in, and a
     * 60-second deathmatch started on the example map.
     */
    static ExampleHost startMatch(File dir) throws Exception
    {
        // 1200 ticks: 60 seconds at 20 ticks a second.
        return startMatch(dir, Gamemode.DEATHMATCH, 1200);
    }

    /** As startMatch(dir), with the gamemode and length in ticks given. */
    static ExampleHost startMatch(File dir, Gamemode gamemode, int time) throws Exception
    {
        // Written into the save folder before start, so the import command finds it.
        ExampleMap.write(new File(FiskHeroesCore.getSaveDir(), "fisktag/example.zip"));
        ExampleHost host = new ExampleHost(Side.CLIENT, dir);
        host.start();
        EntityPlayerMP alex = host.login("Alex");
        EntityPlayerMP sam = host.login("Sam");
        host.console.add("fisktag setup status enable");
        host.console.add("fisktag setup location 0 64 0");
        host.console.add("fisktag maps import example");
        // The console commands run on this tick, before the configuration and teams are set.
        host.tick();
        FTMapData data = FTMapData.get(host.world);
        data.setConfig(FiskTagConfigRegistry.get("fisktag:default"));
        ScoreTeam.RED.join(alex);
        ScoreTeam.BLUE.join(sam);
        // Teams are joined first, so the match starts with Alex red and Sam blue.
        FiskTagSession.start(host.world, data.maps.get("example"), gamemode, time);
        return host;
    }

    /**
     * In client mode a match on the example map plays frame by frame, and the HUD follows the
     * server: the time left, a kill in the feed with the killer's score event and team score,
     * the health after a hit, the ammo and laser impact after a shot and the scoreboard on Tab;
     * killed players come back, the client's own through its respawn request; the hotbar is held
     * on the first slot.
     */
    @Test
    public void clientHudFollowsTheServersMatch() throws Exception
    {
        host = startMatch(folder.getRoot());
        // The first player in the list is Alex, who logged in first.
        EntityPlayerMP alex = host.server.func_71203_ab().field_72404_b.get(0);
        EntityPlayerMP sam = host.server.func_71203_ab().field_72404_b.get(1);
        play(200);
        // Playing 200 of 1200 ticks leaves 1000, that is 50 seconds, drawn as 0:50.
        assertEquals(1000, FiskTagSession.get(host.world).get().getMatch().getTimeRemaining());
        // The client's player stands where the match's start put Alex.
        assertEquals(alex.field_70165_t + " " + alex.field_70161_v, host.clientPlayer.field_70165_t + " " + host.clientPlayer.field_70161_v);
        assertTrue(drawn.toString(), drawn.contains("Time: 0:50"));
        assertFalse(drawn.contains("+100"));

        // The 100 kills Sam; the 1 only hurts Alex.
        FTPlayerData.getData(sam).damageWithAnimation(alex, FTPlayerData.FTDamageType.WEAPON, FiskTagWeaponRegistry.get("fisktag:sniper"), 100);
        FTPlayerData.getData(alex).damageWithAnimation(sam, FTPlayerData.FTDamageType.WEAPON, FiskTagWeaponRegistry.get("fisktag:sniper"), 1);
        play(2);
        assertEquals(drawn.toString(), List.of("Sam", "Alex", "+100", "Kill"), drawn.subList(0, 4));
        // Red's score after the kill, beside the time.
        int time = drawn.indexOf(drawn.stream().filter(t -> t.startsWith("Time: ")).findFirst().get());
        assertEquals(List.of("1", "0"), drawn.subList(time + 1, time + 3));
        // Sam, who has no client here, is respawned as his client would ask: a new player under
        // his id, in the world, with his FiskTag data, playing again.
        EntityPlayerMP samAgain = host.server.func_71203_ab().func_152612_a("Sam");
        assertNotSame(sam, samAgain);
        assertEquals(sam.func_145782_y(), samAgain.func_145782_y());
        assertTrue(host.world.field_73010_i.contains(samAgain) && !host.world.field_73010_i.contains(sam));
        assertEquals(FTPlayerData.PlayerState.PLAYING, FTPlayerData.getData(samAgain).getState());
        int hurt = FTPlayerData.getData(alex).getHealth();
        assertTrue(hurt < FTPlayerData.getData(alex).getMaxHealth());
        assertEquals(hurt, FTPlayerData.getData(host.clientPlayer).getHealth());

        HudElement health = ClientProxy.guiOverlay.stream().filter(HudElementHealth.class::isInstance).findFirst().get();
        Field renderer = HudElementHealth.class.getDeclaredField("renderer");
        renderer.setAccessible(true);
        Field shown = renderer.getType().getDeclaredField("health");
        shown.setAccessible(true);
        assertEquals(hurt, shown.getInt(renderer.get(health)));

        // The weapon the server gave Alex, as the client has it; the mouse moved down turns him
        // down on both sides, and the use button shoots on both sides.
        ItemStack held = alex.func_71124_b(0);
        ItemStack stack = host.clientPlayer.func_70694_bm();
        FiskTagWeapon weapon = ItemFTWeapon.get(held);
        // Moving 600 down goes past straight down, and the pitch stops at 90.
        Mouse.move(0, -600);
        play(1);
        assertEquals(90, alex.field_70125_A, 0);
        Mouse.press(1, true);
        play(1);
        Mouse.press(1, false);
        // The server's beam flies in its next tick.
        play(1);
        int max = weapon.getAmmo().amount;
        int ammo = IReloadableWeapon.getAmmo(held);
        assertTrue(ammo < max);
        assertTrue(drawn.toString(), drawn.contains(ammo + "/" + max));
        // The shot down at the floor leaves a laser impact for six ticks.
        Field impacts = LaserImpactRenderer.class.getDeclaredField("impacts");
        impacts.setAccessible(true);
        assertEquals(1, ((List<?>) impacts.get(LaserImpactRenderer.INSTANCE)).size());
        // After five more ticks the impact remains; the sixth removes it.
        play(5);
        assertEquals(1, ((List<?>) impacts.get(LaserImpactRenderer.INSTANCE)).size());
        play(1);
        assertEquals(0, ((List<?>) impacts.get(LaserImpactRenderer.INSTANCE)).size());

        // Tab shows the scoreboard the server sent: score, kills and deaths.
        int tab = Minecraft.func_71410_x().field_71474_y.field_74321_H.func_151463_i();
        // Tab is held for ten ticks before reading, so the scoreboard is drawn.
        Keyboard.press(tab, true);
        play(10);
        Keyboard.press(tab, false);
        int row = drawn.lastIndexOf("Alex");
        // Score 100, one kill, no deaths.
        assertEquals(List.of("Alex", "100", "1", "0"), drawn.subList(row, row + 4));
        row = drawn.lastIndexOf("Sam");
        // Sam: no score, no kills, one death.
        assertEquals(List.of("Sam", "0", "0", "1"), drawn.subList(row, row + 4));

        // Alex killed: the client skips the death screen and asks to respawn; the server makes
        // his new player under his id with his data, and the client's player is replaced.
        EntityClientPlayerMP dead = host.clientPlayer;
        FTPlayerData.getData(alex).damageWithAnimation(samAgain, FTPlayerData.FTDamageType.WEAPON, weapon, 100);
        // Three ticks for the death, the client's respawn request and the new player.
        play(3);
        EntityPlayerMP alexAgain = host.server.func_71203_ab().func_152612_a("Alex");
        assertNotSame(alex, alexAgain);
        assertEquals(alex.func_145782_y(), alexAgain.func_145782_y());
        // Experience carries over to the new player.
        assertEquals(FTPlayerData.getData(alex).getExperience().getTotal(), FTPlayerData.getData(alexAgain).getExperience().getTotal());
        assertNull(Minecraft.func_71410_x().field_71462_r);
        assertNotSame(dead, host.clientPlayer);
        assertSame(host.clientPlayer, host.clientWorld.func_73045_a(alex.func_145782_y()));
        assertEquals(FTPlayerData.PlayerState.PLAYING, FTPlayerData.getData(alexAgain).getState());

        // In a match the hotbar stays on the weapon's slot, on both sides.
        Keyboard.press(Minecraft.func_71410_x().field_71474_y.field_151456_ac[3].func_151463_i(), true);
        play(1);
        assertEquals(0, host.clientPlayer.field_71071_by.field_70461_c);
        assertEquals(0, alexAgain.field_71071_by.field_70461_c);
    }
}
