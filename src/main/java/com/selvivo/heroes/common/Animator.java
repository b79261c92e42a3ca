/*
 * Countdown timeline for animations: delay and stage append to maxTime, and each Stage records the
 * offset where it begins. start sets time to maxTime, and each advance call decrements it until
 * zero. The elapsed frame is maxTime minus time, and each Stage maps it to 0..1 progress.
 */
package com.selvivo.heroes.common;

import com.selvivo.heroes.common.event.ClientRenderHandler;

public class Animator
{
    private int maxTime;
    private int time;

    private Animator()
    {
    }

    public static Animator create()
    {
        return new Animator();
    }

    public Animator delay(int delay)
    {
        maxTime += delay;
        return this;
    }

    public Stage stage(int duration)
    {
        Stage stage = new Stage(maxTime, duration);
        maxTime += duration;
        return stage;
    }

    public int get()
    {
        return time;
    }

    public boolean isInProgress()
    {
        return time > 0;
    }

    public boolean advance()
    {
        if (time > 0)
        {
            --time;
            return true;
        }
        return false;
    }

    public void start()
    {
        time = maxTime;
    }

    public void stop()
    {
        time = 0;
    }

    public class Stage
    {
        private final int startTime;
        private final int duration;

        public Stage(int startTime, int duration)
        {
            this.startTime = startTime;
            this.duration = duration;
        }

        public void start()
        {
            // Jumps so the elapsed frame equals this stage's start, which skips earlier stages.
            time = maxTime - startTime;
        }

        public float interp()
        {
            // Adds the render tick minus one to smooth the progress between advance calls. For
            // example, with start 10, duration 20 and frame 20, the result is 0.5.
            float frame = maxTime - time + ClientRenderHandler.renderTick - 1.0F;
            return frame > startTime ? frame <= startTime + duration ? ((frame - startTime) / duration) : 1.0F : 0.0F;
        }

        public float get()
        {
            float frame = maxTime - time;
            return frame > startTime ? frame <= startTime + duration ? ((frame - startTime) / duration) : 1.0F : 0.0F;
        }
    }
}
