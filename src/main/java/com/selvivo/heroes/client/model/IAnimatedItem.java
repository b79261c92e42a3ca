package com.selvivo.heroes.client.model;

import com.selvivo.heroes.client.animation.DefaultAnimation;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;

/**
 * An item that poses the player holding it.
 */
public interface IAnimatedItem
{
    /**
     * Which pose style the stack uses; CUSTOM_WEAPON is the only one declared.
     */
    DefaultAnimation getAnimationType(ItemStack stack);

    /**
     * Poses the model of the entity holding the stack; aiming goes from 0 to 1 as it aims.
     */
    @SideOnly(Side.CLIENT)
    void applyItemAnimations(ModelBiped model, EntityLivingBase entity, ItemStack stack, Vec3 motion, Vec3 look, float limbSwing, float limbSwingAmount, float ticks, float renderYawOffset, float rotationYaw, float rotationPitch, float aiming);
}
