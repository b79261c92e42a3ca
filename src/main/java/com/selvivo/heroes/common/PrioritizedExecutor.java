package com.selvivo.heroes.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Collects tasks and runs them by priority, lowest first; tasks of equal priority run in the
 * order they were added.
 */
public class PrioritizedExecutor
{
    private final List<Task> tasks = new ArrayList<>();

    public void add(int priority, Runnable runnable)
    {
        tasks.add(new Task(priority, runnable));
    }

    public void clear()
    {
        tasks.clear();
    }

    /**
     * Runs every task added since the last clear; they stay until cleared.
     */
    public void run()
    {
        // Sorting an ordered stream is stable, which keeps equal priorities in insertion order;
        // running again reruns every task not cleared.
        tasks.stream().sorted(Comparator.comparingInt(t -> t.priority)).forEach(t -> t.runnable.run());
    }

    private static class Task
    {
        final int priority;
        final Runnable runnable;

        Task(int priority, Runnable runnable)
        {
            this.priority = priority;
            this.runnable = runnable;
        }
    }
}
