/*
 * Traces Animator's tick-based stages. A builder sets delays and stage lengths, start begins the
 * run, and each advance moves one tick and reports whether the run is still going. Each stage
 * reads its progress from 0 to 1. A negative delay lets a stage begin before the previous one
 * ends. interp blends the last two ticks using ClientRenderHandler.renderTick, which is reset
 * after each test.
 */
package com.selvivo.heroes.common;

import static org.junit.Assert.*;

import com.selvivo.heroes.common.event.ClientRenderHandler;

import org.junit.After;
import org.junit.Test;

public class AnimatorTest
{
    @After
    public void resetTick()
    {
        ClientRenderHandler.renderTick = 0;
    }

    private static void advance(Animator animator, int ticks)
    {
        for (int i = 0; i < ticks; ++i)
        {
            // Each of these ticks must report the animation as still running.
            assertTrue(animator.advance());
        }
    }

    @Test
    public void stagesFollowTheirDelaysAndMayOverlap()
    {
        Animator animator = Animator.create().delay(5);
        Animator.Stage first = animator.stage(10);
        // The negative delay pulls the second stage back 4 ticks, so it runs from tick 11 to 15
        // while the first runs from 5 to 15.
        Animator.Stage second = animator.delay(-4).stage(4);
        animator.start();

        advance(animator, 5);
        assertEquals(0, first.get(), 0);
        advance(animator, 5);
        // Tick 10 is halfway through the first stage: 5 of its 10 ticks.
        assertEquals(0.5F, first.get(), 1e-6F);
        ClientRenderHandler.renderTick = 0.5F;
        // Half a tick later, interp falls midway between 0.4 and 0.5.
        assertEquals(0.45F, first.interp(), 1e-6F);
        // At tick 10 the second stage has not begun.
        assertEquals(0, second.get(), 0);

        advance(animator, 5);
        assertEquals(1, first.get(), 0);
        assertEquals(1, second.get(), 0);
        assertFalse(animator.advance());
        assertFalse(animator.isInProgress());

        // Starting the second stage moves the run to its start, tick 11, where the first stage
        // reads 0.6.
        second.start();
        assertEquals(4, animator.get());
        assertEquals(0.6F, first.get(), 1e-6F);
        animator.stop();
        assertFalse(animator.isInProgress());
    }

    @Test
    public void zeroLengthStageJumpsFromZeroToOne()
    {
        Animator animator = Animator.create().delay(2);
        // The zero-length stage sits at tick 2 and is followed by one more tick of delay.
        Animator.Stage instant = animator.stage(0);
        animator.delay(1).start();

        advance(animator, 2);
        // At its own tick it still reads 0; it becomes 1 on the next tick.
        assertEquals(0, instant.get(), 0);
        advance(animator, 1);
        assertEquals(1, instant.get(), 0);
    }
}
