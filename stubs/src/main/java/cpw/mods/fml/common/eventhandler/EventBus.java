/* Stand-in for the loader's event bus: the loader can't be had here. Listeners are the @SubscribeEvent methods of registered objects, called by event type and priority. */
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus
{
    /** Replaced whole on each register, so a post runs over a fixed list. */
    private volatile List<Listener> listeners = new ArrayList<>();

    /** Adds each public @SubscribeEvent method of the object that takes one event; once per object. */
    public void register(Object target)
    {
        if (listeners.stream().anyMatch(l -> l.target == target))
        {
            return;
        }

        List<Listener> list = new ArrayList<>(listeners);

        for (Method method : target.getClass().getMethods())
        {
            // Only the annotation on the method itself counts, and other signatures are skipped;
            // the loader also reads overridden ones and throws on those.
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);

            if (sub != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
            {
                list.add(new Listener(target, method, sub));
            }
        }

        list.sort(Comparator.comparing(l -> l.subscription.priority()));
        listeners = list;
    }

    /** Takes the object's listeners off the bus again. */
    public void unregister(Object target)
    {
        List<Listener> list = new ArrayList<>(listeners);
        list.removeIf(l -> l.target == target);
        listeners = list;
    }

    /**
     * Calls the listeners for the event's type, highest priority first; once the event is
     * cancelled only those that ask for cancelled events get it. Returns whether it ended up
     * cancelled.
     */
    public boolean post(Event event)
    {
        for (Listener listener : listeners)
        {
            if (listener.method.getParameterTypes()[0].isInstance(event) && (!event.isCanceled() || listener.subscription.receiveCanceled()))
            {
                try
                {
                    listener.method.invoke(listener.target, event);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                }
                catch (IllegalAccessException e)
                {
                    throw new RuntimeException(e);
                }
            }
        }

        return event.isCanceled();
    }

    private static final class Listener
    {
        final Object target;
        final Method method;
        final SubscribeEvent subscription;

        Listener(Object target, Method method, SubscribeEvent subscription)
        {
            this.target = target;
            this.method = method;
            this.subscription = subscription;
            method.setAccessible(true);
        }
    }
}
