package com.selvivo.fisktag.client.gui;

import com.selvivo.heroes.client.hud.HudElement;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * Short messages in the upper middle of the screen, one line per message type: a new message of a
 * type replaces the one shown for it. Lines are ordered by type, each shown for its duration in
 * ticks, fading in and out at the ends.
 */
public class HudElementMessages extends HudElement
{
    private static final int FADE_IN = 5;
    private static final int FADE_OUT = 10;

    /**
     * The TreeMap draws lines in ascending type order, and one message per type.
     */
    private final Map<Integer, Message> messages = new TreeMap<>();

    public HudElementMessages(Minecraft mc)
    {
        super(mc);
    }

    public void addMessage(int type, String message, int duration)
    {
        messages.put(type, new Message(message, duration));
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // Drawn only in the hotbar pass, so once per frame.
        if (type == RenderGameOverlayEvent.ElementType.HOTBAR && !messages.isEmpty())
        {
            // The first line sits a quarter of the way down the screen.
            int y = height / 4;

            setupAlpha();

            for (Message message : messages.values())
            {
                int alpha = Math.round(message.getOpacity(partialTicks) * 255);

                // Text with alpha of 4 or less is drawn opaque, so it is left out.
                if (alpha > 4)
                {
                    func_73732_a(mc.field_71466_p, message.text, width / 2, y, 0xFFFFFF | alpha << 24);
                }

                // The row advances even for a line left out, so each type keeps its place while
                // others fade.
                y += mc.field_71466_p.field_78288_b + 3;
            }

            finishAlpha();
        }

        return true;
    }

    @Override
    public void updateTick()
    {
        // Drops every message whose duration has run.
        messages.values().removeIf(Message::tick);
    }

    private static class Message
    {
        private final String text;
        private final int duration;
        private int ticks;

        Message(String text, int duration)
        {
            this.text = text;
            this.duration = duration;
        }

        /**
         * True once the message has been shown for its duration.
         */
        boolean tick()
        {
            // A duration of 0 or 1 is removed on the first tick.
            return ++ticks >= duration;
        }

        float getOpacity(float partialTicks)
        {
            float t = ticks + partialTicks;
            // For example, with duration 40: at t = 2.5 the opacity is 2.5 / 5 = 0.5, at t = 35 it
            // is 5 / 10 = 0.5, and in between it is clamped to 1. Past the duration it is held at
            // 0.
            return Math.max(0, Math.min(1, Math.min(t / FADE_IN, (duration - t) / FADE_OUT)));
        }
    }
}
