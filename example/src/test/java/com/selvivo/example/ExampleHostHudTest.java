package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.client.gui.HudElementAbility;
import com.selvivo.fisktag.client.gui.HudElementAmmo;
import com.selvivo.fisktag.client.gui.HudElementControlPoint;
import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.fisktag.common.hero.FiskTagHeroes;
import com.selvivo.heroes.common.data.var.Vars;
import com.selvivo.heroes.common.item.weapon.IReloadableWeapon;
import com.selvivo.heroes.common.proxy.ClientProxy;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGameOver;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ExampleHostHudTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * In client mode, a 20-second King of the Hill with Alex as the tank: the HUD shows the tank's
     * abilities, hides a spectator and the death screen, lets the tank take the second hotbar slot,
     * prompts a reload on an empty magazine and follows the reload its key starts, raises and
     * lowers a held shield with the use button on both sides and hits Sam with a click, shows a
     * shield wall's cooldown, and the scope key scopes a loaded sniper on the server too;
     * standing on the hill shows its bar following the capture, the last ten seconds tick, and
     * the win shows as an overlay message.
     */
    @Test
    public void hudFollowsAKingOfTheHillMatch() throws Exception
    {
        // 400 ticks, a 20-second match at 20 ticks a second.
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot(), Gamemode.KINGOFTHEHILL, 400);
        EntityPlayerMP alex = host.server.func_71203_ab().field_72404_b.get(0);
        Minecraft mc = Minecraft.func_71410_x();
        FTPlayerData.getData(alex).classData.set(5, 0);
        // Twenty ticks let the class set on the server reach the client before the HUD is read.
        ExampleHostMatchTest.play(host, 20);

        // The tank's abilities, in key order: reload on C, and the shield wall on the use button
        // (shown as a mouse icon, without a key name).
        List<String> drawn = ExampleHostMatchTest.play(host, 1);
        // If Reload is not drawn, indexOf gives -1 and subList throws instead of failing the
        // assert.
        int i = drawn.indexOf("Reload");
        assertEquals(List.of("Reload", "C", "Shield Wall"), drawn.subList(i, i + 3));
        assertFalse(drawn.contains("Control Point"));

        // Sam, as the client sees him, is hidden while the server has him spectate; a death screen
        // is skipped.
        EntityPlayerMP sam = host.server.func_71203_ab().field_72404_b.get(1);
        EntityLivingBase samSeen = (EntityLivingBase) host.clientWorld.func_73045_a(sam.func_145782_y());
        FTPlayerData.getData(sam).setState(FTPlayerData.PlayerState.SPECTATING);
        ExampleHostMatchTest.play(host, 1);
        // post returns true when a handler cancelled the event, here by hiding Sam.
        assertTrue(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(samSeen, null, 0, 0, 0)));
        FTPlayerData.getData(sam).setState(FTPlayerData.PlayerState.PLAYING);
        ExampleHostMatchTest.play(host, 1);
        assertFalse(MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre(samSeen, null, 0, 0, 0)));
        mc.func_147108_a(new GuiGameOver());
        assertNull(mc.field_71462_r);

        // The tank's wheel may take the second hotbar slot, no further; turning it steps between
        // the two and completes the ability tutorial.
        Keyboard.press(mc.field_71474_y.field_151456_ac[5].func_151463_i(), true);
        ExampleHostMatchTest.play(host, 1);
        Keyboard.press(mc.field_71474_y.field_151456_ac[5].func_151463_i(), false);
        assertEquals(1, host.clientPlayer.field_71071_by.field_70461_c);
        // One notch of 120; with two slots, each notch flips between 0 and 1.
        Mouse.scroll(120);
        ExampleHostMatchTest.play(host, 1);
        assertEquals(0, host.clientPlayer.field_71071_by.field_70461_c);
        // Bit 8 of the tutorial flags marks the ability tutorial.
        assertEquals(8, FTConfig.tutorialCompletion.getInt() & 8);
        Mouse.scroll(120);
        ExampleHostMatchTest.play(host, 1);
        assertEquals(1, host.clientPlayer.field_71071_by.field_70461_c);
        // The slot chosen on the client is the server's.
        assertSame(alex.field_71071_by.field_70462_a[1], alex.func_70694_bm());
        // Back to slot 0; from here on, the held stack is that slot's.
        Mouse.scroll(120);
        ExampleHostMatchTest.play(host, 1);

        // Emptied on the server; the prompt on the client shows the ammo was sent across.
        IReloadableWeapon.setAmmo(alex.func_70694_bm(), 0);
        assertTrue(ExampleHostMatchTest.play(host, 1).contains("Press C to reload"));
        // Its key reloads on the server: the client's ring follows the reload, the prompt goes,
        // and the full magazine fills in.
        Keyboard.press(FiskTagHeroes.tank.getKey("GUN_RELOAD").func_151463_i(), true);
        drawn = ExampleHostMatchTest.play(host, 20);
        Keyboard.press(FiskTagHeroes.tank.getKey("GUN_RELOAD").func_151463_i(), false);
        assertFalse(drawn.contains("Press C to reload"));
        // Held for 20 ticks, the reload timer is about halfway, within 0.15.
        assertEquals(0.5F, Vars.RELOAD_TIMER.get(host.clientPlayer), 0.15F);

        // At most 30 more ticks, so a reload that never ends fails below instead of looping on.
        for (int t = 0; t < 30 && IReloadableWeapon.getAmmo(host.clientPlayer.func_70694_bm()) == 0; ++t)
        {
            drawn = ExampleHostMatchTest.play(host, 1);
        }

        assertTrue(drawn.contains("40/40"));
        Object ammo = ClientProxy.guiOverlay.stream().filter(HudElementAmmo.class::isInstance).findFirst().get();
        assertEquals(0.9F, (Float) ExampleHostLoadoutTest.field(ammo, "reloadTimer"), 1e-6F);

        // The use button held with the shield raises it on the server too; let go, it is lowered
        // on both sides. A click on Sam, in front of Alex, hits him on the server with it.
        alex.func_70062_b(0, FiskTagWeaponRegistry.get("fisktag:shield").create());
        Mouse.press(1, true);
        ExampleHostMatchTest.play(host, 2);
        assertTrue(alex.func_71039_bw());
        assertTrue(host.clientPlayer.func_71039_bw());
        Mouse.press(1, false);
        ExampleHostMatchTest.play(host, 1);
        assertFalse(alex.func_71039_bw() || host.clientPlayer.func_71039_bw());
        Vec3 look = host.clientPlayer.func_70040_Z();
        // Sam is set two blocks ahead along Alex's horizontal look, at his height.
        sam.func_70080_a(host.clientPlayer.field_70165_t + 2 * look.field_72450_a, host.clientPlayer.field_70163_u, host.clientPlayer.field_70161_v + 2 * look.field_72449_c, 0, 0);
        // Once his spawn protection is over.
        ExampleHostMatchTest.play(host, FiskTag.SPAWN_PROTECTION);
        int health = FTPlayerData.getData(sam).getHealth();
        // 427, 240 is the middle of the 854 by 480 display.
        Mouse.click(427, 240, 0);
        ExampleHostMatchTest.play(host, 1);
        assertTrue(FTPlayerData.getData(sam).getHealth() < health);

        // A shield wall put down with the use button and an empty hand, the mouse moved down to
        // look at the floor, starts the ability's cooldown on the client.
        alex.func_70062_b(0, null);
        Mouse.move(0, -600);
        ExampleHostMatchTest.play(host, 1);
        Mouse.click(427, 240, 1);
        ExampleHostMatchTest.play(host, 2);
        Object abilities = ClientProxy.guiOverlay.stream().filter(HudElementAbility.class::isInstance).findFirst().get();
        List<?> shown = (List<?>) ExampleHostLoadoutTest.field(abilities, "abilities");
        // The second entry, the shield wall, is disabled while its cooldown runs.
        assertEquals(List.of(true, false), shown.stream().map(t -> ExampleHostLoadoutTest.field(t, "enabled")).collect(Collectors.toList()));

        // Scoping needs the use key held and a loaded scope.
        ItemStack sniper = FiskTagWeaponRegistry.get("fisktag:sniper").create();
        alex.func_70062_b(0, sniper);
        Mouse.press(1, true);
        // The client sends it with the player's next tick.
        ExampleHostMatchTest.play(host, 2);
        assertTrue(Vars.SCOPING.get(alex));
        // With no ammo the scope drops, even though the use button stays held.
        IReloadableWeapon.setAmmo(sniper, 0);
        ExampleHostMatchTest.play(host, 2);
        assertFalse(Vars.SCOPING.get(alex));
        Mouse.press(1, false);

        // On the hill its bar shows, following the capture the server sends.
        ControlPoint point = FiskTagSession.get(host.world).get().getMatch().controlPoints.get(0);
        // Adding 0.5 puts Alex at the middle of the point's block.
        alex.func_70107_b(point.coords.field_71574_a + 0.5, point.coords.field_71572_b, point.coords.field_71573_c + 0.5);
        assertTrue(ExampleHostMatchTest.play(host, 30).contains("Control Point"));
        Object hud = ClientProxy.guiOverlay.stream().filter(HudElementControlPoint.class::isInstance).findFirst().get();
        float progress = (Float) ExampleHostLoadoutTest.field(hud, "progress");
        assertTrue(progress > 0.2F);
        // It eases a quarter of the way each tick, so it trails the rising capture a little.
        assertEquals(point.getState().getProgress(), progress, 0.05F);

        // The last ten seconds tick every second; then Red has won.
        host.clientPlayer.sounds = new ArrayList<>();
        // Twenty ticks past the end, so the win is drawn.
        drawn = ExampleHostMatchTest.play(host, FiskTagSession.get(host.world).get().getMatch().getTimeRemaining() + 20);
        // One tick a second for the last ten seconds: ten in all.
        assertEquals(10, Collections.frequency(host.clientPlayer.sounds, "note.hat"));
        assertTrue(drawn.contains("VICTORY"));
    }
}
