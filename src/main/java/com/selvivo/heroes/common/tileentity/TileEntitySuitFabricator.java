/*
 * Runs a fabricator block that turns recipe materials, a suit core and the hero selected on a
 * drive into four armor pieces. Each tick func_145845_h eases warmup toward the printing state and
 * counts printTime. The server then rechecks canPrint, and once printTime passes MAX_PRINT_TIME it
 * fills the output slots from getResult, deducts the recipe items and one core, and notifies a
 * neighbouring block. getResult and canPrint both read the drive in SLOT_DRIVE, and cycleIndex
 * refuses to change the selection while printing. Network actions arrive through receive, and
 * printTime is saved so that a print resumes after reload.
 */
package com.selvivo.heroes.common.tileentity;

import com.selvivo.heroes.client.sound.PositionedSoundFabricator;
import com.selvivo.heroes.common.block.BlockSuitFabricator;
import com.selvivo.heroes.common.block.ModBlocks;
import com.selvivo.heroes.common.fabricator.FabricatorRecipe;
import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.ItemHeroArmor;
import com.selvivo.heroes.common.item.ItemSuitDrive;
import com.selvivo.heroes.common.item.ModItems;
import com.selvivo.heroes.common.network.MessageTileTrigger;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.block.BlockDirectional;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;

public class TileEntitySuitFabricator extends TileEntityContainer implements IMultiTile, ISidedInventory, MessageTileTrigger.ITileDataCallback {
    /**
     * Slots 0-9 hold recipe materials, SLOT_DRIVE and SLOT_CORE follow, and four output slots
     * start at SLOTS_OUTPUT, giving the 16 slots reported by func_70302_i_.
     */
    public static final int SLOT_DRIVE = 10;
    public static final int SLOT_CORE = 11;
    public static final int SLOTS_OUTPUT = 12;

    /**
     * The top face exposes only material slots 0-9, the sides expose 0-11 including drive and
     * core, and the bottom exposes only the four outputs.
     */
    private static final int[] SLOTS_TOP = IntStream.range(0, SLOT_DRIVE).toArray();
    private static final int[] SLOTS_SIDES = IntStream.rangeClosed(0, SLOT_CORE).toArray();
    private static final int[] SLOTS_BOTTOM = {SLOTS_OUTPUT, SLOTS_OUTPUT + 1, SLOTS_OUTPUT + 2, SLOTS_OUTPUT + 3};

    /**
     * prevIsPrinting holds the state last handled by the server tick, so a change can be detected
     * once and answered with a block update and a neighbour notification.
     */
    public boolean isPrinting;
    public boolean prevIsPrinting;

    /**
     * Ticks elapsed in the current print; it is reset to 0 on any tick that is not printing, and a
     * print completes on the tick it reaches 1201.
     */
    public int printTime;

    /**
     * Smoothed value that moves a third of the way toward 1 while printing and toward 0 otherwise;
     * prevWarmup keeps the prior tick's value.
     */
    public float warmup;
    public float prevWarmup;

    /**
     * Persisted as a byte under "Powered" and read back on load.
     */
    public int redstonePower;

    public static final int MAX_PRINT_TIME = 1200;

    @Override
    public int func_70302_i_() {
        return SLOTS_OUTPUT + 4;
    }

    @Override
    public String func_145825_b() {
        return isCosmic() ? "gui.cosmic_suit_fabricator" : "gui.suit_fabricator";
    }

    @Override
    public void func_145845_h() {
        prevWarmup = warmup;
        // Worked example: starting from 0 while printing, warmup becomes 0.333, then 0.556, then
        // 0.704, approaching 1 without reaching it.
        warmup += ((isPrinting ? 1 : 0) - warmup) / 3.0F;

        // Counted on both sides, so the client's getPrintProgress advances between updates.
        if (isPrinting) {
            ++printTime;
        } else {
            printTime = 0;
        }

        if (field_145850_b.field_72995_K) {
            doClientUpdate();
        } else {
            // The &= cancels the print as soon as the inputs no longer satisfy the recipe, for
            // example when a material is taken out mid-print.
            if ((isPrinting &= canPrint()) && printTime > MAX_PRINT_TIME) {
                // Not null here, because canPrint has just returned true.
                HeroIteration iter = getResult();

                // A null from createArmor leaves that output slot empty.
                for (int i = 0; i < 4; ++i) {
                    ItemStack stack = iter.createArmor(i);

                    if (stack != null) {
                        ItemHeroArmor.setSurvival(stack, true);
                    }

                    func_70299_a(SLOTS_OUTPUT + i, stack);
                }

                // The recipe map is copied so that counting down requirements leaves the hero's
                // recipe untouched.
                Map<FabricatorRecipe.RecipeStack, Integer> map = new HashMap<>(iter.hero.getRecipe().items);

                // Materials are taken from slot 9 down to 0, and the loop stops once every
                // requirement has been met.
                for (int i = SLOT_DRIVE - 1; i >= 0 && !map.isEmpty(); --i) {
                    ItemStack stack = func_70301_a(i);

                    if (stack != null) {
                        for (Iterator<Map.Entry<FabricatorRecipe.RecipeStack, Integer>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
                            Map.Entry<FabricatorRecipe.RecipeStack, Integer> e = iterator.next();

                            if (e.getKey().matches(stack)) {
                                int num = e.getValue();

                                // Example: a requirement of 5 against a stack of 3 leaves 2
                                // outstanding and empties the slot, since 3 - 5 <= 0. Against a
                                // stack of 8 it removes the entry and leaves 3 items.
                                if (num - stack.field_77994_a > 0) {
                                    e.setValue(num - stack.field_77994_a);
                                } else {
                                    iterator.remove();
                                }

                                if ((stack.field_77994_a -= num) <= 0) {
                                    func_70299_a(i, null);
                                }
                            }
                        }
                    }
                }

                // Each finished print uses exactly one suit core.
                ItemStack stack = func_70301_a(SLOT_CORE);

                if (stack != null && --stack.field_77994_a <= 0) {
                    func_70299_a(SLOT_CORE, null);
                }

                // Flags the inventory as changed so the consumed and produced stacks are saved.
                func_70296_d();
            }

            // Acts when the printing state flips, or while printing when the derived redstone
            // level steps. For example, printTime 80 gives ceil(1.0) = 1 and 81 gives ceil(1.0125)
            // = 2.
            if (isPrinting != prevIsPrinting || isPrinting && calcRedstoneFromProgress(printTime) != calcRedstoneFromProgress(printTime - 1)) {
                if (isPrinting != prevIsPrinting) {
                    // Records the new state; if printing has just stopped, printTime is cleared so
                    // the next print starts from zero.
                    if (!(prevIsPrinting = isPrinting)) {
                        printTime = 0;
                    }

                    markBlockForUpdate();
                }

                // The notified position is the block above a vertical fabricator, otherwise one
                // step along its facing from DIRECTIONS.
                int x = field_145851_c;
                int y = field_145848_d;
                int z = field_145849_e;

                if (BlockSuitFabricator.isVertical(func_145832_p())) {
                    ++y;
                } else {
                    int dir = BlockDirectional.func_149895_l(func_145832_p());
                    x += BlockSuitFabricator.DIRECTIONS[dir][0];
                    z += BlockSuitFabricator.DIRECTIONS[dir][1];
                }

                field_145850_b.func_147459_d(x, y, z, field_145850_b.func_147439_a(x, y, z));
            }
        }
    }

    /**
     * Client-only flag that starts the fabricator sound at most once per tile instance; nothing in
     * this class resets it.
     */
    @SideOnly(Side.CLIENT)
    public boolean hasPlayedSound;

    @SideOnly(Side.CLIENT)
    private void doClientUpdate() {
        if (isPrinting && !hasPlayedSound) {
            hasPlayedSound = true;
            Minecraft.func_71410_x().func_147118_V().func_147682_a(new PositionedSoundFabricator(this));
        }
    }

    /**
     * Maps 0..1200 ticks onto 0..15 by rounding up, so any progress above zero gives at least 1
     * and 1200 gives 15.
     */
    public static int calcRedstoneFromProgress(int printTime) {
        return MathHelper.func_76123_f(15.0F * printTime / MAX_PRINT_TIME);
    }

    public boolean isCosmic() {
        return func_145838_q() == ModBlocks.cosmicFabricator;
    }

    public void startPrint() {
        if (!isPrinting && canPrint()) {
            isPrinting = true;
        }
    }

    /**
     * Advances the drive's stored index and wraps it by the hero count. With 3 heroes, index 2
     * becomes 0; a negative stored index of -4 becomes (4 + 1) % 3 = 2.
     */
    public void cycleIndex() {
        if (!isPrinting) {
            ItemStack stack = func_70301_a(SLOT_DRIVE);

            if (stack != null && stack.func_77973_b() == ModItems.suitDrive) {
                Hero[] heroes = ItemSuitDrive.getHeroes(stack).toArray(Hero[]::new);

                if (heroes.length > 0) {
                    ItemSuitDrive.setIndex(stack, (Math.abs(ItemSuitDrive.getIndex(stack)) + 1) % heroes.length);
                    markBlockForUpdate();
                }
            }
        }
    }

    /**
     * Printing is blocked while any output slot still holds an item.
     */
    public boolean hasFinishedOutput() {
        for (int i = 0; i < 4; ++i) {
            if (func_70301_a(SLOTS_OUTPUT + i) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires empty outputs, a selected hero with a recipe, cosmic heroes only on the cosmic
     * block, a suit core, and enough material in slots 0-9. Each stack's count is subtracted from
     * every recipe entry it matches, and the recipe is met once no entry is left.
     */
    public boolean canPrint() {
        if (!hasFinishedOutput()) {
            HeroIteration iter = getResult();

            if (iter != null && iter.hero.getRecipe() != null && (isCosmic() || !iter.hero.isCosmic())) {
                ItemStack stack = func_70301_a(SLOT_CORE);

                if (stack != null && stack.func_77973_b() == ModItems.suitCore) {
                    Map<FabricatorRecipe.RecipeStack, Integer> map = new HashMap<>(iter.hero.getRecipe().items);

                    for (int i = 0; i < SLOT_DRIVE && !map.isEmpty(); ++i) {
                        if ((stack = func_70301_a(i)) != null) {
                            for (Iterator<Map.Entry<FabricatorRecipe.RecipeStack, Integer>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
                                Map.Entry<FabricatorRecipe.RecipeStack, Integer> e = iterator.next();

                                if (e.getKey().matches(stack)) {
                                    int num = e.getValue();

                                    if ((num -= stack.field_77994_a) > 0) {
                                        e.setValue(num);
                                    } else {
                                        iterator.remove();
                                    }
                                }
                            }
                        }
                    }

                    return map.isEmpty();
                }
            }
        }

        return false;
    }

    /**
     * Takes the hero at the stored index modulo the hero count, so index 5 with 3 heroes selects
     * heroes[2], and returns its default iteration. Returns null when there is no drive or it
     * lists no heroes.
     */
    public HeroIteration getResult() {
        ItemStack stack = func_70301_a(SLOT_DRIVE);

        if (stack != null && stack.func_77973_b() == ModItems.suitDrive) {
            Hero[] heroes = ItemSuitDrive.getHeroes(stack).toArray(Hero[]::new);
            return heroes.length > 0 ? heroes[Math.abs(ItemSuitDrive.getIndex(stack)) % heroes.length].getDefault() : null;
        }

        return null;
    }

    @SideOnly(Side.CLIENT)
    public float getPrintProgress(float partialTicks) {
        // Uses printTime - 1 plus the partial tick so that rendering interpolates within the last
        // tick. For example, printTime 600 at 0.5 gives 599.5 / 1200 ≈ 0.4996.
        return isPrinting ? (printTime - 1 + partialTicks) / MAX_PRINT_TIME : 0;
    }

    @Override
    public AxisAlignedBB getRenderBoundingBox() {
        // The render box spans 3 blocks in x and z, centred on this block, and 2 blocks upward.
        return AxisAlignedBB.func_72330_a(field_145851_c - 1, field_145848_d, field_145849_e - 1, field_145851_c + 2, field_145848_d + 2, field_145849_e + 2);
    }

    @Override
    public void writeCustomNBT(NBTTagCompound compound) {
        super.writeCustomNBT(compound);
        compound.func_74777_a("PrintTime", (short) printTime);
        compound.func_74774_a("Powered", (byte) redstonePower);
    }

    @Override
    public void readCustomNBT(NBTTagCompound compound) {
        super.readCustomNBT(compound);
        printTime = compound.func_74765_d("PrintTime");
        redstonePower = compound.func_74771_c("Powered");
        // A saved non-zero printTime restarts printing. On a fresh tile prevIsPrinting is false,
        // so the first server tick treats this as a state change.
        isPrinting = printTime > 0;
    }

    @Override
    public int[] func_94128_d(int side) {
        return side == 0 ? SLOTS_BOTTOM : side == 1 ? SLOTS_TOP : SLOTS_SIDES;
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Nothing can be inserted while printing or into output slots. The drive and core slots
        // accept only their own item, and the material slots reject both.
        if (!isPrinting && slot < SLOTS_OUTPUT) {
            switch (slot) {
            case SLOT_DRIVE:
                return stack.func_77973_b() == ModItems.suitDrive;

            case SLOT_CORE:
                return stack.func_77973_b() == ModItems.suitCore;
            }

            return stack.func_77973_b() != ModItems.suitDrive && stack.func_77973_b() != ModItems.suitCore;
        }

        return false;
    }

    @Override
    public boolean func_102007_a(int slot, ItemStack stack, int side) {
        return func_94041_b(slot, stack);
    }

    @Override
    public boolean func_102008_b(int slot, ItemStack stack, int side) {
        // Any exposed slot can be extracted from, but only while idle.
        return !isPrinting;
    }

    @Override
    public int[] getBaseOffsets(int metadata) {
        // Front metadata yields the offset back to the base: one block down when vertical,
        // otherwise one step against the facing. Any other metadata yields {0, 0, 0}.
        if (BlockSuitFabricator.isFront(metadata)) {
            if (BlockSuitFabricator.isVertical(metadata)) {
                return new int[] {0, -1, 0};
            }

            int[] offsets = BlockSuitFabricator.DIRECTIONS[BlockDirectional.func_149895_l(metadata)];
            return new int[] {-offsets[0], 0, -offsets[1]};
        }

        return new int[3];
    }

    @Override
    public void receive(EntityPlayer sender, ByteBuf buf) {
        // Action 0 starts printing on whichever side receives it, while action 1 cycles the drive
        // only on the server.
        int action = buf.readByte();

        if (action == 0) {
            startPrint();
        } else if (action == 1 && !field_145850_b.field_72995_K) {
            cycleIndex();
        }
    }
}
