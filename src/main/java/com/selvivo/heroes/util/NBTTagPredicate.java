/*
 * Builds a predicate from a template compound that matches a candidate only if the candidate is
 * non-null and each template entry of a handled type id has an equal value under the same key in
 * it. createPredicate turns one entry into a check, and nested compounds recurse back through
 * from. Entries of any other type always match.
 */
package com.selvivo.heroes.util;

import java.util.Objects;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;

@FunctionalInterface
public interface NBTTagPredicate extends Predicate<NBTTagCompound>
{
    NBTTagPredicate ALWAYS_TRUE = t -> true;

    static NBTTagPredicate from(@Nullable NBTTagCompound nbt)
    {
        // A null template accepts everything, including a null candidate.
        if (nbt == null)
        {
            return ALWAYS_TRUE;
        }

        // The null check comes first, and and() short-circuits, so the key lookups below never run
        // on a null compound.
        Predicate<NBTTagCompound> pred = t -> t != null;

        for (String key : nbt.func_150296_c())
        {
            pred = pred.and(createPredicate(nbt.func_74781_a(key), key));
        }
        // The method reference adapts the combined Predicate to this interface's type.
        return pred::test;
    }

    static Predicate<NBTTagCompound> createPredicate(NBTBase tag, String key)
    {
        // Switches on the NBT tag type id; unsupported types always match
        switch (tag.func_74732_a())
        {
        case 1:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150290_f() == t.func_74771_c(key);
        case 2:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150289_e() == t.func_74765_d(key);
        case 3:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150287_d() == t.func_74762_e(key);
        case 4:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150291_c() == t.func_74763_f(key);
        case 5:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150288_h() == t.func_74760_g(key);
        case 6:
            return t -> ((NBTBase.NBTPrimitive)tag).func_150286_g() == t.func_74769_h(key);
        case 8:
            return t -> Objects.equals(((NBTTagString)tag).func_150285_a_(), t.func_74779_i(key));
        // The nested template predicate is built once, when this check is created, rather than on
        // every test.
        case 10:
            NBTTagPredicate pred = NBTTagPredicate.from((NBTTagCompound)tag);
            return t -> pred.test(t.func_74775_l(key));
        default:
            return ALWAYS_TRUE;
        }
    }
}
