/* Stand-in for the mouse input library: there is no mouse here, so the host side holds buttons
   with press(), moves it with move() (its movement read with getDX() and getDY()), queues clicks
   with click() and turns the wheel with scroll(). */
package org.lwjgl.input;

import java.util.ArrayDeque;
import java.util.Deque;

public class Mouse
{
    private static final Deque<int[]> events = new ArrayDeque<>();
    private static int[] event = {0, 0, -1, 0};
    private static int dWheel;
    private static final boolean[] down = new boolean[16];
    private static int x, y, dx, dy;

    /** The stand-in mouse is always there. */
    public static boolean isCreated()
    {
        return true;
    }

    /** Moves to the next queued event; false when there is none left. */
    public static boolean next()
    {
        if (events.isEmpty())
        {
            return false;
        }

        event = events.poll();
        return true;
    }

    public static int getEventX()
    {
        return event[0];
    }

    public static int getEventY()
    {
        return event[1];
    }

    public static int getEventButton()
    {
        return event[2];
    }

    public static boolean getEventButtonState()
    {
        return event[3] != 0;
    }

    /** The wheel movement since the last call. */
    public static int getDWheel()
    {
        int delta = dWheel;
        dWheel = 0;
        return delta;
    }

    /** Queues a press of the button at display position x, y (y counted from the bottom). */
    public static void click(int x, int y, int button)
    {
        // Only a press is queued and isButtonDown is not set, while LWJGL reports the release as
        // an event of its own.
        events.add(new int[] {x, y, button, 1});
    }

    /** Moves the mouse to display position x, y (y counted from the bottom). */
    public static void move(int x, int y)
    {
        dx += x - Mouse.x;
        dy += y - Mouse.y;
        Mouse.x = x;
        Mouse.y = y;
    }

    /** The mouse's display position, y counted from the bottom. */
    public static int getX()
    {
        return x;
    }

    public static int getY()
    {
        return y;
    }

    /** The movement since the last call. */
    public static int getDX()
    {
        int delta = dx;
        dx = 0;
        return delta;
    }

    public static int getDY()
    {
        int delta = dy;
        dy = 0;
        return delta;
    }

    public static boolean isButtonDown(int button)
    {
        return down[button];
    }

    public static void press(int button, boolean isDown)
    {
        down[button] = isDown;
    }

    public static void scroll(int delta)
    {
        dWheel += delta;
    }
}
