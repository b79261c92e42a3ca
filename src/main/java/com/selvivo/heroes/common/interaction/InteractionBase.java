package com.selvivo.heroes.common.interaction;

import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.modifier.Modifier;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;

/**
 * Something a player can do by a click or a key press. The client checks clientRequirements
 * and, if the interaction syncs with the server, sends it there; the server checks
 * serverRequirements, runs receive and passes the interaction on to the clients around
 * getTargetPoint. Every requirement also needs the player's hero to have the required modifiers
 * enabled.
 */
public abstract class InteractionBase
{
    /**
     * As a target point: the interaction is passed on to no client.
     */
    public static final NetworkRegistry.TargetPoint TARGET_NONE = new NetworkRegistry.TargetPoint(0, 0, 0, 0, 0);

    /**
     * An EnumSet: a type given twice counts once, and no types at all listen to nothing.
     */
    private final Set<InteractionType> types;
    private final List<Modifier> requiredModifiers = new ArrayList<>();

    public InteractionBase(InteractionType... types)
    {
        // Built with noneOf and then addAll, because EnumSet.copyOf throws on an empty plain
        // collection.
        this.types = EnumSet.noneOf(InteractionType.class);
        this.types.addAll(Arrays.asList(types));
    }

    /**
     * Returns this so calls can be chained; a modifier added twice is just checked twice.
     */
    public InteractionBase requireModifier(Modifier modifier)
    {
        requiredModifiers.add(modifier);
        return this;
    }

    public boolean listensTo(InteractionType type)
    {
        return types.contains(type);
    }

    /**
     * True when the hero, if the interaction needs modifiers, has all of them enabled.
     */
    public boolean hasModifiers(EntityPlayer player, Hero hero)
    {
        // && binds tighter than ||: no required modifiers passes even with a null hero, otherwise
        // a null hero fails.
        return requiredModifiers.isEmpty() || hero != null && requiredModifiers.stream().allMatch(t -> hero.getEnabledModifier(player, t) != null);
    }

    public abstract boolean serverRequirements(EntityPlayer player, Hero hero, InteractionInfo info);

    /**
     * By default the client asks what the server will.
     */
    public boolean clientRequirements(EntityPlayer player, Hero hero, InteractionInfo info)
    {
        // Overriding only serverRequirements makes both sides ask the same thing; override this
        // for a different client check.
        return serverRequirements(player, hero, info);
    }

    /**
     * Runs the interaction; clientPlayer is the player of the client it runs on, null on the
     * server.
     */
    public abstract void receive(EntityPlayer sender, EntityPlayer clientPlayer, InteractionInfo info, Side side);

    /**
     * By default the client sends the interaction to the server; KeyPressBase turns this off.
     */
    public boolean syncWithServer()
    {
        return true;
    }

    /**
     * The clients the server passes the interaction on to, or TARGET_NONE.
     */
    public abstract NetworkRegistry.TargetPoint getTargetPoint(EntityPlayer player, InteractionInfo info);
}
