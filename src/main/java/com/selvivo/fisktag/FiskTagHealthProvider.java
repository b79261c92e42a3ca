/*
 * Read access to FiskTag health and armor pools and their maxima.
 */
package com.selvivo.fisktag;

public interface FiskTagHealthProvider
{
    int getHealth();

    int getMaxHealth();

    int getArmor();

    int getMaxArmor();
}
