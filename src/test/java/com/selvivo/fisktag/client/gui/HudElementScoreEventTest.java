package com.selvivo.fisktag.client.gui;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.game.setup.ScoreEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.junit.Test;

public class HudElementScoreEventTest
{
    /**
     * Events within the 30-tick hold add up to one total with a row each; once it has faded out,
     * the next event starts a new total.
     */
    @Test
    public void eventsAddUpUntilTheTotalFadesOut()
    {
        Minecraft mc = Minecraft.func_71410_x();
        HudElementScoreEvent hud = new HudElementScoreEvent(mc);
        List<String> drawn = mc.field_71466_p.drawn = new ArrayList<>();

        hud.add(ScoreEvent.KILL);
        HudElementDeathMessagesTest.tick(hud, 10);
        hud.add(ScoreEvent.HEADSHOT);
        HudElementDeathMessagesTest.tick(hud, 5);
        hud.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        // Kill and headshot make +150; the rows are newest first.
        assertEquals(List.of("+150", "Headshot", "Kill"), drawn);

        // 5 + 28 = 33 ticks after the headshot the total has faded, so the next event starts over.
        HudElementDeathMessagesTest.tick(hud, 28);
        hud.add(ScoreEvent.FRIENDLY_FIRE);
        HudElementDeathMessagesTest.tick(hud, 5);
        drawn.clear();
        hud.preRender(ElementType.HOTBAR, 320, 240, 0, 0, 1);
        // Friendly fire alone gives -200.
        assertEquals(List.of("-200", "Friendly Fire"), drawn);
    }
}
