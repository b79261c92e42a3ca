/* Stand-in for the loader's event base: the loader can't be had here. Events whose class (or a superclass) is marked @Cancelable may be cancelled. */
package cpw.mods.fml.common.eventhandler;

public class Event
{
    private boolean isCanceled;

    public boolean isCancelable()
    {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
        {
            if (c.isAnnotationPresent(Cancelable.class))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isCanceled()
    {
        return isCanceled;
    }

    public void setCanceled(boolean cancel)
    {
        if (!isCancelable())
        {
            throw new IllegalArgumentException("Attempted to cancel a uncancelable event");
        }

        isCanceled = cancel;
    }
}
