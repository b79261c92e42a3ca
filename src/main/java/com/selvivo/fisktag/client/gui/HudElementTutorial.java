/*
 * Hosts the tutorial handler and registers four tutorial elements under the keys "loadout",
 * "scope", "shoot" and "ability". The handler draws during the HOTBAR pass and ticks while the
 * game isn't paused, in both cases only while FTHelper reports FiskTag active for the current
 * world. get() lets other code reach the shared instance through ClientProxyFT.GUI_OVERLAY.
 */
package com.selvivo.fisktag.client.gui;

import com.selvivo.fisktag.client.gui.tutorial.TutorialElementAbility;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementLoadout;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementScope;
import com.selvivo.fisktag.client.gui.tutorial.TutorialElementShoot;
import com.selvivo.fisktag.client.gui.tutorial.TutorialHandler;
import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.fisktag.common.proxy.ClientProxyFT;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.client.hud.HudElement;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

public class HudElementTutorial extends HudElement
{
    /**
     * Whenever the handler invokes this callback, the value from t.save() is stored in
     * FTConfig.tutorialCompletion and the config file is written out.
     */
    private final TutorialHandler handler = new TutorialHandler(t -> {
        FTConfig.tutorialCompletion.set(t.save());
        FTConfig.configFile.save();
    });

    public HudElementTutorial(Minecraft mc)
    {
        super(mc);

        handler.register("loadout", new TutorialElementLoadout());
        handler.register("scope", new TutorialElementScope());
        handler.register("shoot", new TutorialElementShoot());
        handler.register("ability", new TutorialElementAbility());
    }

    @Override
    public boolean preRender(RenderGameOverlayEvent.ElementType type, int width, int height, int mouseX, int mouseY, float partialTicks)
    {
        // An empty handler is skipped, so nothing is drawn once no tutorial elements remain.
        if (type == RenderGameOverlayEvent.ElementType.HOTBAR && !handler.isEmpty() && FTHelper.isFiskTagActive(mc.field_71441_e))
        {
            setupAlpha();
            handler.render(this, width, height, partialTicks);
            finishAlpha();
            return true;
        }
        // Both branches return true, so the outcome of this method never depends on whether the
        // tutorial was drawn.
        return true;
    }

    @Override
    public void updateTick()
    {
        if (!mc.func_147113_T() && FTHelper.isFiskTagActive(mc.field_71441_e))
        {
            handler.tick();
        }
    }

    public static TutorialHandler get()
    {
        return ClientProxyFT.GUI_OVERLAY.hudTutorial.handler;
    }
}
