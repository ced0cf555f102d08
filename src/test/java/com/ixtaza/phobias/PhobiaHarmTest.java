/*
 * Checks, one phobia per test, how a harmful phobia given to Alex changes his health, the damage
 * type, nearby mobs or blocks as the server is ticked. Each test sets up one condition, such as
 * water, gold, a spawned mob, an open container or a block. It then advances time with host.tick
 * and asserts the state just before and just after the threshold. assertHurt ties an expected
 * health to a damage type in the phobias namespace.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PhobiaHarmTest extends PhobiaEffectsFixture {

    /**
     * Health is compared within 1e-4. The last damage source's type holder must be a
     * Holder.Reference whose key is phobias:<type>, or the cast or the comparison fails.
     */
    private void assertHurt(float health, String type) {
        assertEquals(health, p.getHealth(), 1e-4);
        Holder.Reference<?> holder = (Holder.Reference<?>) p.getLastDamageSource().typeHolder();
        assertEquals(ResourceLocation.fromNamespaceAndPath("phobias", type), holder.key().location());
    }

    /**
     * Nineteen ticks in water leave full health of 20. The twentieth tick, one second at 20 ticks
     * per second, takes 4 and leaves 16.
     */
    @Test
    void aquaphobiaBurnsAfterASecondInWater() {
        PlayerPhobias.give(p, Phobia.AQUAPHOBIA);
        p.inWater = true;
        host.tick(19);
        assertEquals(20f, p.getHealth());
        host.tick(1);
        assertHurt(16f, "water");
    }

    @Test
    void aurophobiaHurtsOnlyWhileCarryingGold() {
        PlayerPhobias.give(p, Phobia.AUROPHOBIA);
        host.tick(20);
        assertEquals(20f, p.getHealth());
        // The first 20 ticks without gold cost nothing. After one gold ingot is given, the next 20
        // ticks cost 2 health.
        host.give("Alex", "gold_ingot", 1);
        host.tick(20);
        assertHurt(18f, "gold");
    }

    @Test
    void chiroptophobiaSpawnsPullsAndBitesWithBats() {
        PlayerPhobias.give(p, Phobia.CHIROPTOPHOBIA);
        // No bat exists within 30 blocks until tick 1600. Then one appears at least 7 blocks away
        // (squared distance 49 or more), pushed about 0.08 per tick toward Alex's eyes and looking
        // at them.
        host.tick(1599);
        assertTrue(level.getEntitiesOfClass(Bat.class, p.getBoundingBox().inflate(30), b -> true).isEmpty());
        host.tick(1);
        Bat far = level.getEntitiesOfClass(Bat.class, p.getBoundingBox().inflate(30), b -> true).get(0);
        assertTrue(far.distanceToSqr(p) >= 49);
        Vec3 toEye = p.getEyePosition().subtract(far.position()).normalize();
        assertEquals(0.08, far.getDeltaMovement().dot(toEye), 0.03);
        assertEquals(p.getEyePosition(), far.getLookControl().wanted);
        // A bat spawned right above Alex bites within one tick, taking 4 health.
        EntityType.BAT.spawn(level, p.blockPosition().above(), MobSpawnType.EVENT);
        host.tick(1);
        assertHurt(16f, "bat");
    }

    /**
     * The cow spawns on Alex. Within 10 ticks it has hit once for 4 (20 to 16), navigates to Alex
     * and has Speed amplifier 4. A second hit lands in the next 11 ticks, leaving 12.
     */
    @Test
    void bovinophobiaSpeedsCowsToThePlayerAndTheyHit() {
        PlayerPhobias.give(p, Phobia.BOVINOPHOBIA);
        Cow cow = EntityType.COW.spawn(level, p.blockPosition(), MobSpawnType.EVENT);
        host.tick(10);
        assertHurt(16f, "cow");
        assertSame(p, cow.getNavigation().target);
        assertEquals(4, cow.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        host.tick(11);
        assertEquals(12f, p.getHealth());
    }

    /**
     * On land the cod does nothing for a tick. Once it counts as in water, the next tick it hits
     * for 2 and moves at exactly 0.32 per tick with an upward part.
     */
    @Test
    void ichthyophobiaFishInWaterDartAndHit() {
        PlayerPhobias.give(p, Phobia.ICHTHYOPHOBIA);
        Cod cod = EntityType.COD.spawn(level, p.blockPosition(), MobSpawnType.EVENT);
        host.tick(1);
        assertEquals(20f, p.getHealth());
        cod.inWater = true;
        host.tick(1);
        assertHurt(18f, "fish");
        assertEquals(0.32, cod.getDeltaMovement().length(), 1e-6);
        assertTrue(cod.getDeltaMovement().y > 0);
    }

    /**
     * The frog exists right after give, before any tick. It is named, persistent and at least 9
     * blocks away (squared 81). It chases Alex, and once moved onto him it bites for 4 within 10
     * ticks as the damage source's entity.
     */
    @Test
    void batrachophobiaSummonsTheFrogThatBites() {
        PlayerPhobias.give(p, Phobia.BATRACHOPHOBIA);
        Frog frog = level.getEntitiesOfClass(Frog.class, p.getBoundingBox().inflate(16), f -> true).get(0);
        assertEquals("The Frog", frog.getCustomName().getString());
        assertTrue(frog.distanceToSqr(p) >= 81 && frog.isPersistenceRequired());
        host.tick(10);
        assertSame(p, frog.getNavigation().target);
        frog.setPos(p.getX(), p.getY(), p.getZ());
        host.tick(10);
        assertEquals(16f, p.getHealth());
        assertSame(frog, p.getLastDamageSource().getEntity());
    }

    @Test
    void anatidaephobiaDuckKillsWhenNotFound() {
        PlayerPhobias.give(p, Phobia.ANATIDAEPHOBIA);
        // Pitch 90 looks straight down. The loop allows up to 30000 ticks and stops once Alex
        // dies. The |= keeps a warning seen on any single tick, even if it is later replaced.
        p.setXRot(90f);
        boolean watched = false;
        for (int i = 0; i < 30000 && p.isAlive(); i++) {
            host.tick(1);
            watched |= p.actionBar.contains("The duck is watching you");
        }
        assertTrue(watched);
        assertEquals("§4§lIT FOUND YOU", p.actionBar);
        assertHurt(0f, "duck");
    }

    /**
     * The zombie's 3 damage is doubled to 6 (20 to 14). The cow's 3 is not (14 to 11).
     */
    @Test
    void necrophobiaDoublesOnlyUndeadHits() {
        PlayerPhobias.give(p, Phobia.NECROPHOBIA);
        Zombie zombie = EntityType.ZOMBIE.spawn(level, p.blockPosition(), MobSpawnType.EVENT);
        Cow cow = EntityType.COW.spawn(level, p.blockPosition(), MobSpawnType.EVENT);
        p.hurt(level.damageSources().mobAttack(zombie), 3f);
        assertEquals(14f, p.getHealth());
        p.hurt(level.damageSources().mobAttack(cow), 3f);
        assertEquals(11f, p.getHealth());
    }

    /**
     * After 199 ticks in a chest menu nothing has exploded and the action bar counts down. At tick
     * 200 the menu is closed back to the inventory, one sourceless radius-4 explosion occurs at y
     * −59, and Alex is dead.
     */
    @Test
    void decidophobiaExplodesAfterTenSecondsInAContainer() {
        PlayerPhobias.give(p, Phobia.DECIDOPHOBIA);
        p.containerMenu = new ChestMenu();
        host.tick(199);
        assertTrue(level.explosions.isEmpty());
        assertEquals("§cExplosion in 1s", p.actionBar);
        host.tick(1);
        assertSame(p.inventoryMenu, p.containerMenu);
        assertEquals(1, level.explosions.size());
        assertNull(level.explosions.get(0).source());
        assertEquals(4f, level.explosions.get(0).radius());
        assertEquals(-59.0, level.explosions.get(0).y());
        assertFalse(p.isAlive());
    }

    /**
     * An apple on a campfire is a normal use returning true. Raw beef makes the use return false,
     * explodes at the block centre (3.5, −59.5, 0.5) with radius 5 and removes the block. The
     * furnace 40 blocks away does the same.
     */
    @Test
    void mageirocophobiaBlowsUpOvensAndCampfiresWithRawFood() {
        PlayerPhobias.give(p, Phobia.MAGEIROCOPHOBIA);
        BlockPos campfire = new BlockPos(3, -60, 0);
        BlockPos furnace = new BlockPos(40, -60, 0);
        level.setBlock(campfire, Blocks.CAMPFIRE.defaultBlockState(), 3);
        level.setBlock(furnace, Blocks.FURNACE.defaultBlockState(), 3);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.APPLE));
        assertTrue(click(campfire));
        assertTrue(level.explosions.isEmpty());
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BEEF));
        assertFalse(click(campfire));
        Explosion boom = level.explosions.get(0);
        assertEquals(new Vec3(3.5, -59.5, 0.5), new Vec3(boom.x(), boom.y(), boom.z()));
        assertEquals(5f, boom.radius());
        assertTrue(level.getBlockState(campfire).isAir());
        assertFalse(click(furnace));
        assertTrue(level.getBlockState(furnace).isAir());
        assertEquals(2, level.explosions.size());
    }

    /**
     * Aims at the block's centre with the main hand, and returns the result of useItemOn.
     */
    private boolean click(BlockPos pos) {
        return p.gameMode.useItemOn(p, level, p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5), pos, false));
    }

    /**
     * Standing in fire while in water sets no fire ticks. Out of water one tick sets 320. The next
     * tick still reads 320, so the value does not count down while Alex stays in the fire.
     */
    @Test
    void pyrophobiaDoublesFireButNotInWater() {
        PlayerPhobias.give(p, Phobia.PYROPHOBIA);
        level.setBlock(p.blockPosition(), Blocks.FIRE.defaultBlockState(), 3);
        p.inWater = true;
        host.tick(1);
        assertEquals(0, p.getRemainingFireTicks());
        p.inWater = false;
        host.tick(1);
        assertEquals(320, p.getRemainingFireTicks());
        host.tick(1);
        assertEquals(320, p.getRemainingFireTicks());
    }

    /**
     * Stone at y −50 above Alex keeps fire ticks at 0. Once it is removed, one tick sets 80 fire
     * ticks.
     */
    @Test
    void heliophobiaSetsAlightUnderOpenSkyByDay() {
        PlayerPhobias.give(p, Phobia.HELIOPHOBIA);
        level.setBlock(new BlockPos(0, -50, 0), Blocks.STONE.defaultBlockState(), 3);
        host.tick(1);
        assertEquals(0, p.getRemainingFireTicks());
        level.setBlock(new BlockPos(0, -50, 0), Blocks.AIR.defaultBlockState(), 3);
        host.tick(1);
        assertEquals(80, p.getRemainingFireTicks());
    }
}
