/* Stand-in for the loader's marks for interfaces that only apply when another mod is there: the loader can't be had here. They mark, and strip nothing. */
package cpw.mods.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class Optional
{
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface Interface
    {
        String iface();

        String modid();
    }

    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    public @interface InterfaceList
    {
        Interface[] value();
    }
}
