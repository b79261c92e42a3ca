package com.selvivo.heroes.common.data.var;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, for one container, the value each interpolated var had before it last changed and the
 * world time of that change, so that drawing can ease from the old value to the new one.
 */
public class DataSyncer
{
    /**
     * DataVar has no equals, so vars are keyed by identity.
     */
    private final Map<DataVar, Object> prevValues = new HashMap<>();
    private final Map<DataVar, Long> changeTimes = new HashMap<>();

    /**
     * Only the first change in a tick is kept, so the old value is the one of the tick before.
     */
    void onChange(DataVar var, Object prevValue, long time)
    {
        Long prevTime = changeTimes.get(var);

        // prevTime is unboxed here, so the times are compared as numbers, not as Long objects.
        if (prevTime == null || prevTime != time)
        {
            prevValues.put(var, prevValue);
            changeTimes.put(var, time);
        }
    }

    /**
     * The value before the last change, if that change was in this tick or the one before; null
     * once the var has kept still for longer.
     */
    Object getPrevValue(DataVar var, long time)
    {
        Long prevTime = changeTimes.get(var);
        // Example: a change at time 100 gives the old value at 100 and 101, and null from 102 on.
        return prevTime != null && time - prevTime <= 1 ? prevValues.get(var) : null;
    }
}
