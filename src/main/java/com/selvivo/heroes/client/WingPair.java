package com.selvivo.heroes.client;

import net.minecraft.client.model.ModelRenderer;

/**
 * The two wings a wing animation poses.
 */
public class WingPair
{
    /**
     * Both are kept as given; neither is checked for null.
     */
    public final ModelRenderer left;
    public final ModelRenderer right;

    public WingPair(ModelRenderer left, ModelRenderer right)
    {
        this.left = left;
        this.right = right;
    }
}
