package com.selvivo.heroes.client.model.item;

import com.selvivo.heroes.common.gameboii.GameboiiButtons;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;

/**
 * The handheld console: a body with the screen in the middle, the direction pad on the left and the
 * Z, X, C and V buttons in a diamond on the right, where the item renderer puts their labels.
 */
public class ModelGameboii extends ModelBase
{
    /**
     * How far a fully pressed button sinks into the body.
     */
    private static final float PRESS_DEPTH = 0.2F;
    /**
     * How far the direction pad tilts, in radians, when held to one side.
     */
    private static final float TILT = 0.2F;
    /**
     * The Z of the body's front face: the body spans -1 to 1, so parts at -1 sit on it.
     */
    private static final float FACE = -1.0F;

    public final ModelRenderer body;
    public final ModelRenderer screen;
    private final ModelRenderer dpad;
    private final ModelRenderer[] buttons = new ModelRenderer[4];

    public ModelGameboii()
    {
        field_78090_t = 64;
        field_78089_u = 32;

        body = new ModelRenderer(this, 0, 0);
        body.func_78789_a(-14.0F, -6.0F, -1.0F, 28, 12, 2);

        // The game draws from this part's origin, the screen's top left corner, just in front of
        // the face.
        screen = new ModelRenderer(this, 0, 14);
        // 0.01 in front of the face so the screen does not flicker against the body where they
        // overlap.
        screen.func_78793_a(-6.0F, -4.5F, FACE - 0.01F);
        // 12 by 9 and zero deep, a flat panel.
        screen.func_78789_a(0.0F, 0.0F, 0.0F, 12, 9, 0);

        dpad = new ModelRenderer(this, 24, 14);
        dpad.func_78793_a(-10.25F, 0.65F, FACE);
        // Two crossed boxes, 3 by 1 and 1 by 3, make the plus shape.
        dpad.func_78789_a(-1.5F, -0.5F, -0.5F, 3, 1, 1);
        dpad.func_78789_a(-0.5F, -1.5F, -0.5F, 1, 3, 1);

        // Z, X, C and V, matching the label positions of the item renderer.
        float[][] positions = {{8.75F, 0.65F}, {10.25F, 2.15F}, {10.25F, -0.85F}, {11.75F, 0.65F}};

        for (int i = 0; i < buttons.length; ++i)
        {
            // The four buttons share one texture spot, at 32, 14.
            buttons[i] = new ModelRenderer(this, 32, 14);
            buttons[i].func_78793_a(positions[i][0], positions[i][1], FACE);
            buttons[i].func_78789_a(-0.5F, -0.5F, -0.5F, 1, 1, 1);
        }
    }

    /**
     * With animate set, the buttons and direction pad follow the keys held; otherwise they rest.
     */
    public void render(float scale, boolean animate)
    {
        // Order must match positions: Z, X, C, V. Without animate, a fresh zero array puts every
        // button at rest.
        float[] pressed = animate ? new float[] {GameboiiButtons.z(), GameboiiButtons.x(), GameboiiButtons.c(), GameboiiButtons.v()} : new float[buttons.length];

        for (int i = 0; i < buttons.length; ++i)
        {
            // Set on every render, since a part keeps its last offset; a full press of 1 moves a
            // button from -1 to -0.8.
            buttons[i].field_78798_e = FACE + PRESS_DEPTH * pressed[i];
        }

        // Reset to 0 when not animating, since the pad would otherwise keep its last tilt.
        dpad.field_78795_f = animate ? GameboiiButtons.vertical() * TILT : 0;
        dpad.field_78796_g = animate ? -GameboiiButtons.horizontal() * TILT : 0;

        body.func_78785_a(scale);
        screen.func_78785_a(scale);
        dpad.func_78785_a(scale);

        for (ModelRenderer button : buttons)
        {
            button.func_78785_a(scale);
        }
    }
}
