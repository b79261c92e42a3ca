/*
 * Checks NBTTagPredicate.from: each key of the template must have a matching value in the tested
 * compound, nested compounds are compared key by key, and extra keys are ignored. It also covers
 * null and empty templates and a null compound.
 */
package com.selvivo.heroes.util;

import static org.junit.Assert.*;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import org.junit.Test;

public class NBTTagPredicateTest
{
    @Test
    public void everyTemplateKeyMustMatch()
    {
        NBTTagCompound inner = new NBTTagCompound();
        inner.func_74778_a("Name", "suit");
        NBTTagCompound template = new NBTTagCompound();
        template.func_74768_a("Level", 3);
        template.func_74782_a("Tag", inner);
        // The tested compound has no "List" key, yet it matches, so this empty list adds no
        // condition.
        template.func_74782_a("List", new NBTTagList());
        NBTTagPredicate pred = NBTTagPredicate.from(template);

        NBTTagCompound nbt = new NBTTagCompound();
        // A byte 3 matches the template's int 3, so numbers are compared by value across tag
        // types.
        nbt.func_74774_a("Level", (byte) 3);
        nbt.func_74782_a("Tag", inner.func_74737_b());
        nbt.func_74757_a("Other", true);
        assertTrue(pred.test(nbt));

        ((NBTTagCompound) nbt.func_74781_a("Tag")).func_74778_a("Name", "drive");
        assertFalse(pred.test(nbt));
        assertFalse(pred.test(null));
    }

    @Test
    public void nullAndEmptyTemplates()
    {
        // A null template matches a null compound, while an empty template matches an empty
        // compound but not null.
        assertTrue(NBTTagPredicate.from(null).test(null));
        assertTrue(NBTTagPredicate.from(new NBTTagCompound()).test(new NBTTagCompound()));
        assertFalse(NBTTagPredicate.from(new NBTTagCompound()).test(null));
    }
}
