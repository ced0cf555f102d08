// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), 4 armour slots (36 feet to 39 head) and the off hand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    private final ItemStack[] slots = new ItemStack[41];
    /** The selected hotbar slot, the main hand. */
    public int selected;

    public Inventory() {
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    /**
     * Merges the stack into main slots holding the same item (the selected one first), then fills empty main slots.
     * What does not fit stays on the stack; true when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = pass == 0 ? -1 : 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                int slot = i < 0 ? selected : i;
                ItemStack here = slots[slot];
                boolean fits = pass == 0 ? !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) : here.isEmpty();
                if (!fits) continue;
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize() - here.getCount());
                if (moved <= 0) continue;
                if (here.isEmpty()) slots[slot] = stack.copyWithCount(moved);
                else here.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
