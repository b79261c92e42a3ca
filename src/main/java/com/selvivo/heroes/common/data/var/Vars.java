/*
 * Declares the built-in data vars as static constants, each with a name, a value type, a default
 * and, for all but the two aim timers, the sides passed as perms. Vars of type DataVarInterp also
 * record their old value when set, so renderers can ease between ticks. Since these are static
 * fields, they are built in the order declared here when the class loads.
 */
package com.selvivo.heroes.common.data.var;

import static cpw.mods.fml.relauncher.Side.CLIENT;
import static cpw.mods.fml.relauncher.Side.SERVER;

/**
 * The built-in data vars. Their ids follow the order below, so new vars go at the end.
 */
public class Vars
{
    /**
     * DISGUISE is the only var here whose default is null, and it and SCALE are the only ones with
     * saveNBT chained on.
     */
    public static final DataVar<String> DISGUISE = new DataVar<String>("disguise", String.class, null, SERVER).saveNBT();
    public static final DataVar<Float> SCALE = new DataVar<>("scale", Float.class, 1F, SERVER).saveNBT();
    public static final DataVar<Float> HEAT_VISION_LENGTH = new DataVar<>("heat_vision_length", Float.class, 0F, SERVER);
    public static final DataVar<Short> TIME_SINCE_DAMAGED = new DataVar<>("time_since_damaged", Short.class, (short) 0, SERVER);
    /**
     * Each server player tick lowers this by 1 / Shield.COOLDOWN_TIME, clamped at 0, and syncs it,
     * so from 1 it reaches 0 after COOLDOWN_TIME ticks.
     */
    public static final DataVar<Float> SHIELD_COOLDOWN = new DataVar<>("shield_cooldown", Float.class, 0F, SERVER);
    public static final DataVar<Boolean> LIGHTSOUT = new DataVar<>("lightsout", Boolean.class, false, SERVER);
    public static final DataVarInterp<Float> LIGHTSOUT_TIMER = new DataVarInterp<>("lightsout_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> INVISIBILITY_TIMER = new DataVarInterp<>("invisibility_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> WEB_SWINGING_TIMER = new DataVarInterp<>("web_swinging_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> WEB_RAPPEL_TIMER = new DataVarInterp<>("web_rappel_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> BLADE_TIMER = new DataVarInterp<>("blade_timer", Float.class, 0F, SERVER);

    /**
     * Aiming and scoping are chosen by the player's own client, which sends them; the server
     * passes them on to the others.
     */
    public static final DataVar<Boolean> AIMING = new DataVar<>("aiming", Boolean.class, false, CLIENT, SERVER);
    public static final DataVar<Boolean> SCOPING = new DataVar<>("scoping", Boolean.class, false, CLIENT, SERVER);
    /**
     * No sides are passed and it is marked local; each player tick on both sides moves it 0.25
     * toward 1 while AIMING is true or toward 0 otherwise, so a full swing takes four ticks.
     */
    public static final DataVarInterp<Float> AIMING_TIMER = new DataVarInterp<>("aiming_timer", Float.class, 0F).local();
    /**
     * Follows SCOPING the same way; the FOV handler scales the view by 1 - (1 - zoom) * timer, so
     * zoom 0.5 at timer 0.5 gives 0.75 of the view.
     */
    public static final DataVarInterp<Float> SCOPE_TIMER = new DataVarInterp<>("scope_timer", Float.class, 0F).local();

    public static final DataVar<Byte> AIM_SPRINT_COOLDOWN = new DataVar<>("aim_sprint_cooldown", Byte.class, (byte) 0, SERVER);
    public static final DataVarInterp<Float> RECOIL = new DataVarInterp<>("recoil", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> RELOAD_TIMER = new DataVarInterp<>("reload_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> WEAPON_ANIMATION_TIMER = new DataVarInterp<>("weapon_animation_timer", Float.class, 0F, SERVER);
    public static final DataVarInterp<Float> WEAPON_ANIMATION_SPIN_TIMER = new DataVarInterp<>("weapon_animation_spin_timer", Float.class, 0F, SERVER);

    /**
     * Does nothing itself: calling it loads this class, which creates and registers the vars
     * above.
     */
    static void load()
    {
    }
}
