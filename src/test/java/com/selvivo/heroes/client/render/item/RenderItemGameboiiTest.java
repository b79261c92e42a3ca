/*
 * Checks when the handheld console item draws its running game. The open console screen gets a
 * callback that records the render tick it is drawn with, so the list of ticks shows how many
 * draws happened and with which partial tick. Of three renders, only the first-person one for the
 * local player draws. The test also checks which render helpers the item renderer asks for.
 */
package com.selvivo.heroes.client.render.item;

import static org.junit.Assert.*;

import com.selvivo.heroes.client.gui.GuiGameboii;
import com.selvivo.heroes.common.event.ClientRenderHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer.ItemRenderType;
import net.minecraftforge.client.IItemRenderer.ItemRendererHelper;

import org.junit.After;
import org.junit.Test;

public class RenderItemGameboiiTest
{
    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * The screen, player and tick are shared statics, so they are cleared for other tests.
     */
    @After
    public void close()
    {
        mc.field_71462_r = null;
        mc.field_71439_g = null;
        ClientRenderHandler.renderTick = 0;
    }

    @Test
    public void gameIsDrawnOnlyOnTheLocalPlayersOpenConsole()
    {
        List<Float> frames = new ArrayList<>();
        // This is the local player that the first render passes in.
        mc.field_71439_g = new EntityClientPlayerMP(null);
        mc.field_71462_r = new GuiGameboii(frames::add);
        ClientRenderHandler.renderTick = 0.25F;
        ItemStack stack = new ItemStack(new Item(), 1, 99);

        // First person with the local player draws once, at the current tick of 0.25.
        RenderItemGameboii.INSTANCE.renderItem(ItemRenderType.EQUIPPED_FIRST_PERSON, stack, null, mc.field_71439_g);
        // Another player's equipped render and the inventory render add no frames.
        RenderItemGameboii.INSTANCE.renderItem(ItemRenderType.EQUIPPED, stack, null, new EntityClientPlayerMP(null));
        RenderItemGameboii.INSTANCE.renderItem(ItemRenderType.INVENTORY, stack);

        assertEquals(List.of(0.25F), frames);
        // Bobbing is kept for the entity render, while the inventory render turns down the block
        // helper.
        assertTrue(RenderItemGameboii.INSTANCE.shouldUseRenderHelper(ItemRenderType.ENTITY, stack, ItemRendererHelper.ENTITY_BOBBING));
        assertFalse(RenderItemGameboii.INSTANCE.shouldUseRenderHelper(ItemRenderType.INVENTORY, stack, ItemRendererHelper.INVENTORY_BLOCK));
    }
}
