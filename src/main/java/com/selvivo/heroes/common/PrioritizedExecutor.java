package com.selvivo.heroes.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Tasks gathered first and run together, lowest priority first, so the task of highest priority
 * has the last word; tasks of equal priority run in the order they were added.
 */
public class PrioritizedExecutor
{
    private final List<Task> tasks = new ArrayList<>();

    public void add(int priority, Runnable task)
    {
        tasks.add(new Task(priority, task));
    }

    public void clear()
    {
        tasks.clear();
    }

    /**
     * Runs the tasks and forgets them.
     */
    public void run()
    {
        // The list sort is stable, which keeps tasks of equal priority in order.
        tasks.sort(Comparator.comparingInt(t -> t.priority));
        List<Task> list = new ArrayList<>(tasks);
        tasks.clear();
        list.forEach(t -> t.task.run());
    }

    private static class Task
    {
        final int priority;
        final Runnable task;

        Task(int priority, Runnable task)
        {
            this.priority = priority;
            this.task = task;
        }
    }
}
