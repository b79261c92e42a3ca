/*
 * A hero pack that loads its content from the fisktag/ root path and always reports itself as
 * hidden.
 */
package com.selvivo.fisktag;

import com.selvivo.heroes.pack.HeroPack;
import com.selvivo.heroes.pack.HeroPackDomainFilter;

import java.io.File;

public class FiskTagHeroPack extends HeroPack
{
    public FiskTagHeroPack(File key, boolean isMarketplace, HeroPackDomainFilter filter)
    {
        super(key, isMarketplace, filter);
        rootPath = "fisktag/";
    }

    @Override
    public boolean isHidden()
    {
        return true;
    }
}
