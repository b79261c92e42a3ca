package com.selvivo.fisktag.client.gui.tutorial;

import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.heroes.client.hud.HudElement;
import com.selvivo.heroes.util.SHRenderHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;

/**
 * The steps of the tutorial, in the order they were registered. One step is shown at a time: the
 * first unfinished one that fits what the player is doing. A finished step fades out and counts as
 * complete, and the completion is handed to the progress listener to be stored. Completion is a
 * bit mask of the steps by their order, read back from the config before the first use.
 */
public class TutorialHandler
{
    /**
     * How much a step fades in or out per tick.
     */
    private static final float FADE = 0.125F;

    private final Minecraft mc = Minecraft.func_71410_x();
    private final Consumer<TutorialHandler> onProgress;

    private final List<TutorialElement> elements = new ArrayList<>();
    /**
     * Completion is stored as bits by each step's index in elements, so registration order must
     * stay the same between runs. Only 32 steps fit: Java masks a shift by 31, so 1 << 32 lands on
     * bit 0 again.
     */
    private final List<TutorialElement> completed = new ArrayList<>();

    /**
     * Becomes true only once the config value exists. Until then, every call tries the load again.
     */
    private boolean loaded;

    public TutorialHandler(Consumer<TutorialHandler> onProgress)
    {
        this.onProgress = onProgress;
    }

    /**
     * The key names the step's text: "fisktag.tutorial." and the key.
     */
    public void register(String key, TutorialElement element)
    {
        element.key = key;
        elements.add(element);
    }

    /**
     * True once every step is complete.
     */
    public boolean isEmpty()
    {
        load();
        // With nothing registered this is true. Before the config is read, no step counts as
        // complete.
        return completed.size() >= elements.size();
    }

    /**
     * The registered step of that type, while it is not complete.
     */
    public <T extends TutorialElement> Optional<T> get(Class<T> type)
    {
        load();

        for (TutorialElement element : elements)
        {
            if (type.isInstance(element) && !completed.contains(element))
            {
                return Optional.of(type.cast(element));
            }
        }

        return Optional.empty();
    }

    public void tick()
    {
        load();

        EntityPlayer player = mc.field_71439_g;
        // The shown step is picked before its tick runs, so a step that closes this tick begins
        // fading out the same tick.
        TutorialElement shown = getShown(player);
        boolean progress = false;

        if (shown != null)
        {
            shown.tick(player);
        }

        for (TutorialElement element : elements)
        {
            if (completed.contains(element))
            {
                continue;
            }

            // The old value is kept before stepping so render can blend between the two.
            element.prevVisibility = element.visibility;

            if (element == shown && !element.closed)
            {
                // At 0.125 per tick, a step goes from hidden to fully shown in 8 ticks.
                element.visibility = Math.min(element.visibility + FADE, 1);
            }
            else
            {
                element.visibility = Math.max(element.visibility - FADE, 0);

                // A closed step is complete once it has faded out.
                if (element.closed && element.visibility <= 0)
                {
                    // A step counts as complete only at 0, after its fade-out has been drawn.
                    completed.add(element);
                    progress = true;
                }
            }
        }

        if (progress)
        {
            // The listener is called at most once per tick, even when several steps complete at
            // once.
            onProgress.accept(this);
        }
    }

    /**
     * Draws the steps that are fading, above the hotbar in the middle of the screen; a step slides
     * up a little as it fades in.
     */
    public void render(HudElement gui, int width, int height, float partialTicks)
    {
        for (TutorialElement element : elements)
        {
            float alpha = SHRenderHelper.interpolate(element.visibility, element.prevVisibility);

            // A closed step that is still fading has not been added to completed yet, so it is
            // still drawn.
            if (!completed.contains(element) && alpha > 0)
            {
                // The hint sits 72 pixels above the bottom and rises up to 8 more as it fades in.
                // At height 240 and alpha 1, it is drawn at y 160.
                element.render(gui, width / 2, height - 72 - Math.round(alpha * 8), alpha);
            }
        }
    }

    /**
     * The completed steps as bits, by the order the steps were registered.
     */
    public int save()
    {
        int mask = 0;

        for (int i = 0; i < elements.size(); ++i)
        {
            if (completed.contains(elements.get(i)))
            {
                // If the first and third steps are complete, the mask is 5.
                mask |= 1 << i;
            }
        }

        return mask;
    }

    /**
     * The first step that is not finished and fits what the player is doing; a step that has been
     * closed keeps its place while it fades out, so no other step shows in the meantime.
     */
    private TutorialElement getShown(EntityPlayer player)
    {
        for (TutorialElement element : elements)
        {
            // A closed step keeps its place while it is still visible, even when it no longer
            // fits. An open step needs a player and must fit. A closed step already at 0 but not
            // yet completed is passed over.
            if (!completed.contains(element) && (element.closed ? element.visibility > 0 : player != null && element.isAvailable(player)))
            {
                return element;
            }
        }

        return null;
    }

    /**
     * Takes the completion stored in the config, once it has been read.
     */
    private void load()
    {
        // The config value is null until the config has been read. Bits for steps not registered
        // are ignored, and steps registered after this load never get their stored bit.
        if (!loaded && FTConfig.tutorialCompletion != null)
        {
            loaded = true;
            int mask = FTConfig.tutorialCompletion.getInt();

            for (int i = 0; i < elements.size(); ++i)
            {
                if ((mask & 1 << i) != 0 && !completed.contains(elements.get(i)))
                {
                    completed.add(elements.get(i));
                }
            }
        }
    }
}
