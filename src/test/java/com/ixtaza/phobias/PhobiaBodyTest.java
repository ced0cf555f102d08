/*
 * Checks the in-game effects of single phobias on a fixture player p. A phobia is granted or
 * removed through PlayerPhobias, the host is ticked, and the test reads attributes, health,
 * effects, inventory slots or the rendered camera roll. Slots are checked by index, because
 * host.give fills the inventory from slot 0 in the order items are given. A few tests tick for a
 * long time in a loop until a random effect happens, up to a fixed number of tries.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PhobiaBodyTest extends PhobiaEffectsFixture {
    private Inventory inv;

    @BeforeEach
    void inventory() {
        // Cached before each test so layout and totals read p's live inventory.
        inv = p.getInventory();
    }

    @Test
    void acrophobiaRaisesGravityOnlyWhileFalling() {
        PlayerPhobias.give(p, Phobia.ACROPHOBIA);
        // Both conditions are set by hand: off the ground and moving down. Then the test can flip
        // onGround by itself to show that gravity goes back to 0.08 on landing.
        p.onGround = false;
        p.setDeltaMovement(0, -0.5, 0);
        host.tick(1);
        assertEquals(0.2, p.getAttributeValue(Attributes.GRAVITY), 1e-9);
        p.onGround = true;
        host.tick(1);
        assertEquals(0.08, p.getAttributeValue(Attributes.GRAVITY), 1e-9);
    }

    @Test
    void vestiphobiaCostsAHeartPerArmourPiece() {
        PlayerPhobias.give(p, Phobia.VESTIPHOBIA);
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.TURTLE_HELMET));
        host.tick(1);
        // One armour piece costs a heart, which is two health points. Max health drops from 20 to
        // 18, and current health is clamped down with it.
        assertEquals(18f, p.getMaxHealth());
        assertEquals(18f, p.getHealth());
        PlayerPhobias.remove(p, Phobia.VESTIPHOBIA);
        host.tick(1);
        assertEquals(20f, p.getMaxHealth());
    }

    @Test
    void phobophobiaGrowsWithEveryPhobiaHeld() {
        PlayerPhobias.give(p, Phobia.PHOBOPHOBIA);
        PlayerPhobias.give(p, Phobia.AQUAPHOBIA);
        PlayerPhobias.give(p, Phobia.NECROPHOBIA);
        host.tick(1);
        // Three phobias are held, so the scale rises by 0.05 for each one: 1 + 3 × 0.05 = 1.15.
        // Removing phobophobia takes the whole bonus away, even though the other two are still
        // held.
        assertEquals(1.15, p.getAttributeValue(Attributes.SCALE), 1e-9);
        PlayerPhobias.remove(p, Phobia.PHOBOPHOBIA);
        host.tick(1);
        assertEquals(1.0, p.getAttributeValue(Attributes.SCALE), 1e-9);
    }

    @Test
    void tachophobiaStopsSprintingOnServerAndClient() {
        PlayerPhobias.give(p, Phobia.TACHOPHOBIA);
        p.setSprinting(true);
        // The client player is set sprinting separately, so the test shows the phobia also clears
        // sprint on the client side and not only on the server.
        Minecraft.getInstance().player.setSprinting(true);
        host.tick(1);
        assertFalse(p.isSprinting());
        assertFalse(Minecraft.getInstance().player.isSprinting());
    }

    @Test
    void sitophobiaDoublesEatingButNotOtherUses() {
        PlayerPhobias.give(p, Phobia.SITOPHOBIA);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.APPLE));
        p.startUsingItem(InteractionHand.MAIN_HAND);
        // An apple normally takes 32 ticks to eat, and here it takes 64.
        assertEquals(64, p.getUseItemRemainingTicks());
        // Posts the start-use event directly for a bow. Its 72000-tick draw time has to come back
        // unchanged, because only eating is doubled.
        assertEquals(72000, NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(p, new ItemStack(Items.BOW), 72000)).getDuration());
    }

    @Test
    void nosophobiaBoostsHarmfulEffectsOnly() {
        PlayerPhobias.give(p, Phobia.NOSOPHOBIA);
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
        p.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 100, 0));
        host.tick(1);
        // Slowness is raised from amplifier 0 to 1 and keeps its 100-tick duration. Speed is a
        // good effect and stays at 0.
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertEquals(100, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getDuration());
        assertEquals(0, p.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        host.tick(1);
        // The second tick must not raise slowness again, so each effect is boosted only once.
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }

    @Test
    void mysophobiaTurnsABlockStackToDirt() {
        PlayerPhobias.give(p, Phobia.MYSOPHOBIA);
        host.give("Alex", "stone", 12);
        host.give("Alex", "chest", 1);
        host.give("Alex", "diamond", 3);
        // Ticks in 1200-tick steps, up to 40 times, until slot 0 turns to dirt. This waits for a
        // random trigger.
        for (int i = 0; i < 40 && !inv.getItem(0).is(Items.DIRT); i++) host.tick(1200);
        // Only the block stack changes: the 12 stone become 12 dirt with the count kept. The chest
        // and the diamonds, which are not stacks of that kind, are left as they are.
        assertEquals("12 minecraft:dirt", inv.getItem(0).toString());
        assertTrue(inv.getItem(1).is(Items.CHEST));
        assertTrue(inv.getItem(2).is(Items.DIAMOND));
    }

    @Test
    void ataxophobiaScramblesWithoutLosingItems() {
        PlayerPhobias.give(p, Phobia.ATAXOPHOBIA);
        host.give("Alex", "stone", 64);
        host.give("Alex", "diamond", 5);
        host.give("Alex", "gold_ingot", 3);
        List<String> before = layout();
        Map<Item, Integer> totals = totals();
        // Waits in 2000-tick steps, up to 40 times, for the slot layout to change.
        for (int i = 0; i < 40 && layout().equals(before); i++) host.tick(2000);
        assertFalse(layout().equals(before));
        // Scrambling may only move items. The total count of each item over all 41 slots must stay
        // the same.
        assertEquals(totals, totals());
    }

    private List<String> layout() {
        // Inventory.getItem covers 41 slots here: 36 main slots, 4 armour slots and the offhand.
        return IntStream.range(0, 41).mapToObj(i -> inv.getItem(i).toString()).toList();
    }

    private Map<Item, Integer> totals() {
        Map<Item, Integer> totals = new HashMap<>();
        for (int i = 0; i < 41; i++) totals.merge(inv.getItem(i).getItem(), inv.getItem(i).getCount(), Integer::sum);
        return totals;
    }

    @Test
    void heptadecaphobiaSplitsStacksAboveSeventeen() {
        PlayerPhobias.give(p, Phobia.HEPTADECAPHOBIA);
        host.give("Alex", "stone", 64);
        host.tick(1);
        // 64 splits into three stacks of 17 and a remainder of 13, because 64 − 3 × 17 = 13. Slot
        // 4 stays empty.
        assertEquals(List.of(17, 17, 17, 13, 0), IntStream.range(0, 5).mapToObj(i -> inv.getItem(i).getCount()).toList());
    }

    @Test
    void algophobiaRollsTheCameraOnDamage() {
        p.hurt(p.level().damageSources().explosion(null), 1f);
        // Without the phobia, damage leaves the camera roll at 0.
        assertEquals(0f, host.frame(0, 0).roll());
        PlayerPhobias.give(p, Phobia.ALGOPHOBIA);
        p.hurt(p.level().damageSources().explosion(null), 1f);
        assertEquals(-351f, host.frame(0, 0).roll(), 0.01);
    }
}
