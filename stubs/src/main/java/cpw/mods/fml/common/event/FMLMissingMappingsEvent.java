/* Stand-in for the loader's list of saved item and block names that no longer exist: the loader can't be had here. */
package cpw.mods.fml.common.event;

import java.util.List;

public class FMLMissingMappingsEvent
{
    private final List<MissingMapping> missing;

    public FMLMissingMappingsEvent(List<MissingMapping> missing)
    {
        this.missing = missing;
    }

    public List<MissingMapping> get()
    {
        return missing;
    }

    public static class MissingMapping
    {
        /** The saved name, "modid:name". */
        public final String name;
        private Action action = Action.DEFAULT;

        public MissingMapping(String name)
        {
            this.name = name;
        }

        /** Drops the saved entries of this name without complaint. */
        public void ignore()
        {
            action = Action.IGNORE;
        }

        public Action getAction()
        {
            return action;
        }
    }

    public enum Action
    {
        /**
         * The loader's enum also has REMAP, WARN and FAIL.
         */
        DEFAULT, IGNORE
    }
}
