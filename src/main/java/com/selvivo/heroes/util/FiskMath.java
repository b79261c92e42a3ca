package com.selvivo.heroes.util;

import java.util.Iterator;
import java.util.Random;
import java.util.function.ToDoubleFunction;

public class FiskMath
{
    /**
     * Eases a 0-1 progress in and out (smoothstep): 0.25 gives 0.15625, 0.5 stays 0.5.
     */
    public static float curve(float t)
    {
        // Meant for t from 0 to 1 only; outside that range the result leaves 0-1, e.g. t 2 gives
        // -4.
        return t * t * (3 - 2 * t);
    }

    public static float lerp(float from, float to, float t)
    {
        return from + (to - from) * t;
    }

    public static double lerp(double from, double to, double t)
    {
        return from + (to - from) * t;
    }

    /**
     * Progress of t through the span that starts at start and lasts length, clamped to 0-1: with
     * length 1 and start 2, t 2.5 gives 0.5.
     */
    public static float animate(float t, float length, float start)
    {
        return clamp((t - start) / length);
    }

    /**
     * Within the span that starts at start and lasts length, rises from 0 to 1 over the first
     * fadeIn and falls back to 0 over the last fadeOut; 0 outside the span.
     */
    public static float animate(float t, float length, float start, float fadeIn, float fadeOut)
    {
        float x = t - start;
        // With length 10, fadeIn 2 and fadeOut 4: x 1 gives min(0.5, 2.25) = 0.5, and x 8 gives
        // min(4, 0.5) = 0.5.
        return clamp(Math.min(x / fadeIn, (length - x) / fadeOut));
    }

    private static float clamp(float f)
    {
        return f < 0 ? 0 : f > 1 ? 1 : f;
    }

    /**
     * Picks an element with a chance in proportion to its weight. When no weight is positive,
     * every element is equally likely; an empty input gives null.
     */
    public static <T> T getWeighted(Random rand, Iterable<T> elements, ToDoubleFunction<? super T> weight)
    {
        double total = 0;
        int count = 0;

        for (T t : elements)
        {
            // Negative weights count as zero, here and in the pick below.
            total += Math.max(weight.applyAsDouble(t), 0);
            ++count;
        }

        if (count == 0)
        {
            return null;
        }

        // The elements are walked a second time, so the Iterable must give the same elements in
        // the same order on each pass.
        Iterator<T> iterator = elements.iterator();

        if (total <= 0)
        {
            T t = iterator.next();

            // nextInt(count) gives 0 to count-1 further steps past the first element.
            for (int i = rand.nextInt(count); i > 0; --i)
            {
                t = iterator.next();
            }

            return t;
        }

        // d lands in one element's slice of the running total. With weights 1 and 3 and d 2.5, the
        // first element leaves 1.5 and the second takes it.
        double d = rand.nextDouble() * total;
        T last = null;

        while (iterator.hasNext())
        {
            T t = iterator.next();
            // The weight is asked for again, so it must return the same value as in the first
            // pass.
            double w = weight.applyAsDouble(t);

            if (w > 0)
            {
                if ((d -= w) < 0)
                {
                    return t;
                }

                last = t;
            }
        }

        // Rounding can leave a sliver of d; the last weighted element takes it.
        return last;
    }
}
