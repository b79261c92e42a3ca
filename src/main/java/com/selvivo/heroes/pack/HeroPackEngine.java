package com.selvivo.heroes.pack;

import java.util.ArrayDeque;
import java.util.Deque;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HeroPackEngine
{
    public static final Logger LOGGER = LogManager.getLogger("HeroPacks");

    private static final Navigator NAVIGATOR = new Navigator();

    /**
     * The path of the file and objects being read, for warnings.
     */
    public static Navigator getNavigator()
    {
        return NAVIGATOR;
    }

    public static void warnWithPath(String message, Object... args)
    {
        LOGGER.warn("[" + NAVIGATOR + "] " + message, args);
    }

    public static void warnWithPath2(String path, String message, Object... args)
    {
        LOGGER.warn("[" + path + "] " + message, args);
    }

    public static class Navigator
    {
        private final Deque<String> path = new ArrayDeque<>();

        public synchronized void push(String name)
        {
            path.addLast(name);
        }

        public synchronized void back()
        {
            path.pollLast();
        }

        @Override
        public synchronized String toString()
        {
            return String.join(" > ", path);
        }
    }
}
