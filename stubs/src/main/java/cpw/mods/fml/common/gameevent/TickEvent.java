/* Stand-in for the mod loader's tick events: the loader can't be had here. */
package cpw.mods.fml.common.gameevent;

public class TickEvent
{
    public final Phase phase;

    public TickEvent(Phase phase)
    {
        this.phase = phase;
    }

    public enum Phase
    {
        START, END
    }

    public static class RenderTickEvent extends TickEvent
    {
        public final float renderTickTime;

        public RenderTickEvent(Phase phase, float renderTickTime)
        {
            super(phase);
            this.renderTickTime = renderTickTime;
        }
    }
}
