package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.common.event.ClientRenderHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.junit.Test;

public class HudElementRoundAnnouncementTest
{
    /**
     * A round start shows, after a pause, the map and its author, then the gamemode with its
     * description, then nothing once its 211 ticks are over.
     */
    @Test
    public void announcesTheMapThenTheGamemode()
    {
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71462_r = null;
        ClientRenderHandler.renderTick = 1;
        HudElementRoundAnnouncement.startAnnouncement("Example", "Alex", Gamemode.DEATHMATCH);
        // The announcement lives on the shared overlay, not on an element made here.
        HudElementRoundAnnouncement hud = ClientProxyFT.GUI_OVERLAY.hudRoundAnnouncement;

        // Ticks add up across frames: 30, 60, 160 and finally 211.
        assertEquals(List.of(), frame(hud, 30));
        assertEquals(List.of("Example", "\u00a76by Alex"), frame(hud, 30));
        // The gamemode name is drawn twice.
        assertEquals(List.of("Deathmatch", "Deathmatch", "The team with the most kills wins"), frame(hud, 100));
        assertEquals(List.of(), frame(hud, 51));
    }

    /** The text a frame draws after the ticks. */
    static List<String> frame(HudElement hud, int ticks)
    {
        // A fresh list per frame holds only the text that frame draws.
        HudElementDeathMessagesTest.tick(hud, ticks);
        List<String> drawn = Minecraft.func_71410_x().field_71466_p.drawn = new ArrayList<>();
        hud.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        return drawn;
    }
}
