/*
 * Six static Hero slots, one per fisktag class, on a class marked as the hero supplier for the
 * "fisktag" id and FiskTagHeroPack.
 */
package com.selvivo.fisktag.common.hero;

import com.selvivo.fisktag.FiskTagHeroPack;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroSupplier;

@HeroSupplier(value = "fisktag", packClass = FiskTagHeroPack.class)
public class FiskTagHeroes
{
    public static Hero assassin;
    public static Hero demolitionist;
    public static Hero infantry;
    public static Hero scout;
    public static Hero support;
    public static Hero tank;
}
