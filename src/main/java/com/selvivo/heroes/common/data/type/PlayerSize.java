/*
 * Works out a player's width and height as the SCALE data var times 0.6 and 1.8, then writes them
 * to the player's size fields and bounding box.
 */
package com.selvivo.heroes.common.data.type;

import com.selvivo.heroes.common.data.var.Vars;

import net.minecraft.entity.player.EntityPlayer;

/**
 * A player's width and height, which follow the player's scale.
 */
public class PlayerSize
{
    public static final float WIDTH = 0.6F;
    public static final float HEIGHT = 1.8F;

    public final float width;
    public final float height;

    public PlayerSize(float width, float height)
    {
        this.width = width;
        this.height = height;
    }

    public static PlayerSize get(EntityPlayer player)
    {
        float scale = Vars.SCALE.get(player);
        return new PlayerSize(WIDTH * scale, HEIGHT * scale);
    }

    /**
     * Resizes the player and its bounding box around its feet.
     */
    public void apply(EntityPlayer player)
    {
        // The box spans half the width each way around x and z, keeps its bottom y and rises by
        // height: at scale 2, x-0.6 to x+0.6, height 3.6.
        float f = width / 2;
        player.field_70130_N = width;
        player.field_70131_O = height;
        player.field_70121_D.func_72324_b(player.field_70165_t - f, player.field_70121_D.field_72338_b, player.field_70161_v - f, player.field_70165_t + f, player.field_70121_D.field_72338_b + height, player.field_70161_v + f);
    }
}
