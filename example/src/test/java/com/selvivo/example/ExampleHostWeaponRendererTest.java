package com.selvivo.example;

import static org.junit.Assert.*;

import com.selvivo.fisktag.client.gui.HudElementWeaponOverlay;
import com.selvivo.fisktag.client.render.weapon.JSWeaponRenderer;
import com.selvivo.fisktag.client.render.weapon.WeaponRenderer;
import com.selvivo.fisktag.common.weapon.FiskTagWeapon;
import com.selvivo.fisktag.common.weapon.FiskTagWeaponRegistry;
import com.selvivo.heroes.SHReflection;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.proxy.ClientProxy;
import com.selvivo.heroes.pack.TestPacks;

import java.io.File;
import java.lang.reflect.Field;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Mouse;

public class ExampleHostWeaponRendererTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * FiskTag's pack and a pack whose renderer script fails are read at the start: every weapon
     * gets the renderer of its script. In a match the held sniper's script runs in each frame (its
     * gun fades as the scope comes up and the view zooms in), its crosshair takes the plain one's place and its beam
     * has the script's colour; the failing script is stopped and reported in chat.
     */
    @Test
    public void heldWeaponsAreDrawnByTheirPacksScripts() throws Exception
    {
        // Pack "bad" has a weapon with an empty definition. Its renderer's render function calls a
        // method that does not exist, so it fails every frame the gun is held.
        TestPacks.pack(new File(folder.getRoot(), "heropacks"), "bad", "pack.json", "{\"domain\": \"bad\"}", "assets/bad/data/fisktag_weapons/gun.json", "{}",
            "assets/bad/renderers/fisktag_weapons/gun.js", "function init(renderer) {}\nfunction render(renderer) { renderer.missing(); }");
        ExampleHost host = ExampleHostMatchTest.startMatch(folder.getRoot());
        EntityClientPlayerMP player = host.clientPlayer;
        // Every registered weapon, including bad:gun, has a renderer under its name.
        assertEquals(FiskTagWeaponRegistry.weapons().stream().map(FiskTagWeapon::getName).collect(Collectors.toSet()), WeaponRenderer.REGISTRY.keySet());

        WeaponRenderer sniper = WeaponRenderer.get("fisktag:sniper");
        Field js = WeaponRenderer.class.getDeclaredField("js");
        js.setAccessible(true);
        // The sniper in the hand the match filled.
        ExampleHostLoadoutTest.tick(host, 5);
        // Alex's first slot is replaced on the server; the tick brings the stack to the client.
        host.server.func_71203_ab().field_72404_b.get(0).field_71071_by.field_70462_a[0] = FiskTagWeaponRegistry.get("fisktag:sniper").create();
        host.tick();
        // The use button scopes at the end of a tick, and the scope timer rises by a quarter the next.
        Mouse.press(1, true);
        ExampleHostLoadoutTest.tick(host, 2);
        // The gun's opacity is 1 less the quarter the scope timer has risen: 1 - 0.25 = 0.75.
        assertEquals(0.75F, ((JSWeaponRenderer) js.get(sniper)).opacity, 1e-6F);
        assertEquals(0xFF3333, sniper.getBeamColor(player));
        HudElement overlay = ClientProxy.guiOverlay.stream().filter(HudElementWeaponOverlay.class::isInstance).findFirst().get();
        // False means the plain crosshair is not drawn, because the sniper's own takes its place.
        assertFalse(overlay.preRender(RenderGameOverlayEvent.ElementType.CROSSHAIRS, 427, 240, 0, 0, 1));
        // With the scope up the view zooms in to the scope's 0.25, going half the way each tick.
        ExampleHostLoadoutTest.tick(host, 12);
        // The view starts at 1 and halves the gap to 0.25 each tick. After 12 more ticks the gap
        // is at most 0.75 / 4096, about 0.0002, within the delta.
        assertEquals(0.25F, SHReflection.fovModifierHandField.get(Minecraft.func_71410_x().field_71460_t), 0.001F);
        // Released so the scope does not stay up for the failing gun.
        Mouse.press(1, false);

        host.server.func_71203_ab().field_72404_b.get(0).field_71071_by.field_70462_a[0] = FiskTagWeaponRegistry.get("bad:gun").create();
        ExampleHostLoadoutTest.tick(host, 22);
        assertTrue(player.chatMessages.stream().anyMatch(t -> t.func_150260_c().startsWith("Exception caught while executing FiskTag Weapon Renderer")));
    }
}
