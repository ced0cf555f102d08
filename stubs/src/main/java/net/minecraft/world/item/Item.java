// Stand-in for Minecraft's Item: one kind of item with its stack size, rarity and use animation; named from its registry id.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlagSet;

public class Item {
    private static final FeatureFlagSet VANILLA = FeatureFlagSet.of("vanilla");

    private final int maxStackSize;
    private final Rarity rarity;
    private final UseAnim useAnimation;

    public Item(int maxStackSize, Rarity rarity, UseAnim useAnimation) {
        this.maxStackSize = maxStackSize;
        this.rarity = rarity;
        this.useAnimation = useAnimation;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public boolean isEnabled(FeatureFlagSet enabled) {
        return VANILLA.isSubsetOf(enabled);
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public Rarity getRarity() {
        return rarity;
    }

    public UseAnim getUseAnimation(ItemStack stack) {
        return useAnimation;
    }

    /** Eating and drinking take 32 ticks; other items are not used over time. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return useAnimation == UseAnim.NONE ? 0 : 32;
    }

    /** "iron_ingot" is shown as "Iron Ingot". */
    public Component getName(ItemStack stack) {
        StringBuilder name = new StringBuilder();
        for (String word : BuiltInRegistries.ITEM.getKey(this).getPath().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return Component.literal(name.toString());
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }
}
