/*
 * Checks that tutorial progress written to the client config survives a restart. The handler saves
 * through a callback that stores its save() value in the tutorialCompletion property and writes
 * the config file. A restart is modelled by registering the config again on the same file and
 * building a new handler, which should then skip the steps already closed.
 */
package com.selvivo.fisktag.client.gui.tutorial;

import static org.junit.Assert.*;

import com.selvivo.fisktag.common.config.FTConfig;
import com.selvivo.heroes.client.hud.HudElement;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import net.minecraft.entity.player.EntityPlayer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TutorialHandlerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A step that is always available and draws nothing, so only the handler's bookkeeping is
     * tested.
     */
    static class StepA extends TutorialElement
    {
        @Override
        protected boolean isAvailable(EntityPlayer player)
        {
            return true;
        }

        @Override
        protected void render(HudElement gui, int x, int y, float alpha)
        {
        }
    }

    /**
     * A separate class, so the handler can look it up by class apart from StepA.
     */
    static class StepB extends StepA
    {
    }

    /**
     * A handler that stores its progress as the tutorial overlay does.
     */
    static TutorialHandler handler()
    {
        TutorialHandler handler = new TutorialHandler(t ->
        {
            FTConfig.tutorialCompletion.set(t.save());
            FTConfig.configFile.save();
        });
        handler.register("a", new StepA());
        handler.register("b", new StepB());
        return handler;
    }

    @Test
    public void aClosedStepIsStoredAndStaysCompleteAfterARestart() throws Exception
    {
        File file = new File(tmp.getRoot(), "fisktag.cfg");
        FTConfig.register(file, Side.CLIENT);
        TutorialHandler handler = handler();

        // The close is stored on the next tick, when the handler saves.
        handler.get(StepB.class).get().close();
        handler.tick();
        // Closing b, the second step registered, gives 2; closing a as well gives 3. This is
        // consistent with one bit per step in registration order.
        assertEquals(2, FTConfig.tutorialCompletion.getInt());

        FTConfig.register(file, Side.CLIENT);
        TutorialHandler restarted = handler();
        assertFalse(restarted.get(StepB.class).isPresent());
        assertTrue(restarted.get(StepA.class).isPresent());
        assertFalse(restarted.isEmpty());

        restarted.get(StepA.class).get().close();
        restarted.tick();
        assertTrue(restarted.isEmpty());
        assertEquals(3, FTConfig.tutorialCompletion.getInt());
    }
}
