package com.selvivo.example;

import static org.junit.Assert.*;

import codechicken.nei.api.API;

import com.selvivo.heroes.client.gui.GuiFiskServer;
import com.selvivo.heroes.client.render.item.RenderItemGameboii;
import com.selvivo.heroes.common.config.SHClientConfig;
import com.selvivo.heroes.common.gameboii.GameboiiButtons;
import com.selvivo.heroes.common.item.ModItems;
import com.selvivo.heroes.compat.AngelicaCompat;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;
import net.minecraftforge.client.MinecraftForgeClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class ExampleHostClientStartTest
{
    /**
     * A fresh run folder for each test, so a servers.dat left by an earlier run can never make the
     * file check pass.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * What the heroes mod's client start wires, with Angelica marked as installed beside it: the
     * Angelica check, the item list plugin's recipe handlers, the Fisk server button on the
     * multiplayer screen opening the Fisk server screen, whose add button saves a server in the
     * run folder, and the Gameboii's buttons following the keys each client tick.
     */
    @Test
    public void clientStartWiresAngelicaTheServerButtonAndTheGameboii() throws Exception
    {
        // Marked before the host starts: the Angelica check runs in init during start, so a later
        // mark would not be seen.
        Loader.markLoaded("angelica");
        ExampleHost host = new ExampleHost(Side.CLIENT, folder.getRoot());
        host.start();
        host.login("Alex");
        // Init ran at the start and found Angelica and its hook (the mod's test jar, on this
        // class path, holds the test's stand-in for the hook's interface).
        assertTrue(AngelicaCompat.isLoaded());
        assertTrue(AngelicaCompat.isEnabled());
        // Counts every handler the plugin registers, so adding or dropping one changes this
        // number.
        assertEquals(12, API.recipeHandlers.size());

        // The button sits right of the bottom row, at 585, 428 on the 854 by 480 screen; a click
        // at display y 44 (counted from the bottom) lands on it.
        Minecraft mc = Minecraft.func_71410_x();
        // GUI scale 1: screens are laid out on the whole 854 by 480 display.
        mc.field_71474_y.field_74335_Z = 1;

        // The Gameboii's item renderer draws the console in the colour of its damage value.
        ItemStack console = new ItemStack(ModItems.gameboii, 1, 2);
        IItemRenderer renderer = MinecraftForgeClient.getItemRenderer(console, IItemRenderer.ItemRenderType.INVENTORY);
        assertSame(RenderItemGameboii.INSTANCE, renderer);
        renderer.renderItem(IItemRenderer.ItemRenderType.INVENTORY, console);
        // Damage value 2 is the yellow console; the texture checked is the last one bound.
        assertEquals("fiskheroes:textures/models/gameboii/gameboii_yellow.png", mc.func_110434_K().boundTexture.toString());
        mc.func_147108_a(new GuiMultiplayer(null));
        Mouse.click(590, 44, 0);
        // The click is read when the screen handles its input, so each click is followed by this
        // call.
        mc.field_71462_r.func_146269_k();
        assertTrue(mc.field_71462_r instanceof GuiFiskServer);
        assertEquals(GuiFiskServer.PROMPT, SHClientConfig.serverPrompt.getInt());

        // The add button right of its second row, from 581, 164 to 605, 200.
        mc.field_71462_r.func_73863_a(590, 180, 0);
        // Display y 299 is screen y 181 (480 - 299), inside the button's 164 to 200.
        Mouse.click(590, 299, 0);
        mc.field_71462_r.func_146269_k();
        assertTrue(new File(folder.getRoot(), "servers.dat").exists());

        // Its second row, from 275, 166 to 579, 198, connects through the client handler.
        mc.field_71462_r.func_73863_a(300, 180, 0);
        Mouse.click(300, 299, 0);
        mc.field_71462_r.func_146269_k();
        assertEquals("secondary.game-host.example", FMLClientHandler.instance().connectingTo.field_78845_b);

        Keyboard.press(Keyboard.KEY_C, true);
        // The key is held through one tick, which is when the buttons follow the keys.
        host.tick();
        Keyboard.press(Keyboard.KEY_C, false);
        assertEquals(0.8F, GameboiiButtons.c(), 1e-6F);
    }
}
