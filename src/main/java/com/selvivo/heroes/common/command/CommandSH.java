package com.selvivo.heroes.common.command;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

/**
 * Replies to the sender of a command, also from work the command left running in the
 * background.
 */
public class CommandSH
{
    /**
     * Tells only the sender.
     */
    public static void feedback(ICommandSender sender, String key, Object... args)
    {
        // The key travels as it is and is translated where the message is shown, so each receiver
        // reads it in their own language.
        sender.func_145747_a(new ChatComponentTranslation(key, args));
    }

    /**
     * Tells the sender, and the operators as the engine does for a command's success.
     */
    public static void feedbackAll(ICommandSender sender, ICommand command, String key, Object... args)
    {
        CommandBase.func_152373_a(sender, command, key, args);
    }

    /**
     * Tells the sender in red.
     */
    public static void error(ICommandSender sender, String key, Object... args)
    {
        sender.func_145747_a(red(new ChatComponentTranslation(key, args)));
    }

    /**
     * Tells the sender the exception's message in red.
     */
    public static void handleException(ICommandSender sender, Exception e)
    {
        // String.valueOf turns a missing message into the text "null", so the component never gets
        // a null text.
        sender.func_145747_a(red(new ChatComponentText(String.valueOf(e.getMessage()))));
    }

    private static IChatComponent red(IChatComponent component)
    {
        // The new style carries only the colour, so any style the component had is replaced.
        return component.func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.RED));
    }
}
