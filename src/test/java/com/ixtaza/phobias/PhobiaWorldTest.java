/*
 * Checks the phobias that act on the world around Alex rather than on his health alone: mobs sped
 * up, blocks removed, entities dropped in, weather packets faked, teleports, launches and status
 * effects. Random events are awaited with bounded loops of long tick batches, after which the
 * first matching entity or block is inspected. The packets recorded on Alex's connection show what
 * the client was told.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PhobiaWorldTest extends PhobiaEffectsFixture {

    /**
     * Returns every entity of the type within 40 blocks of Alex's bounding box.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return level.getEntitiesOfClass(type, p.getBoundingBox().inflate(40), e -> true);
    }

    @Test
    void arachnophobiaHastesSpidersTargetingThePlayer() {
        PlayerPhobias.give(p, Phobia.ARACHNOPHOBIA);
        Spider hunter = EntityType.SPIDER.spawn(level, new BlockPos(5, -60, 0), MobSpawnType.EVENT);
        Spider idle = EntityType.SPIDER.spawn(level, new BlockPos(-5, -60, 0), MobSpawnType.EVENT);
        hunter.setTarget(p);
        host.tick(10);
        assertEquals(9, hunter.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertNull(idle.getEffect(MobEffects.MOVEMENT_SPEED));
    }

    @Test
    void trypophobiaClearsOneColumnNearby() {
        // The phobia is given by command, so the command path is used. Every 300 ticks, up to 40
        // times, the layer y −61 within 8 blocks of the origin is scanned for air.
        host.run(null, "/phobia give Alex trypophobia");
        List<BlockPos> holes = new ArrayList<>();
        for (int i = 0; i < 40 && holes.isEmpty(); i++) {
            host.tick(300);
            for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-8, -61, -8), new BlockPos(8, -61, 8))) {
                if (level.getBlockState(pos).isAir()) holes.add(pos);
            }
        }
        // Exactly one hole exists, and it is not under Alex. Air reaches down to y −63 and bedrock
        // remains at −64.
        assertEquals(1, holes.size());
        BlockPos hole = holes.get(0);
        assertFalse(hole.getX() == 0 && hole.getZ() == 0);
        assertTrue(level.getBlockState(hole.above(-2)).isAir());
        assertTrue(level.getBlockState(hole.above(-3)).is(Blocks.BEDROCK));
    }

    @Test
    void siderodromophobiaDropsAMinecartFromAbove() {
        PlayerPhobias.give(p, Phobia.SIDERODROMOPHOBIA);
        // Up to 40 batches of 600 ticks are run. The cart appears at (0.5, −40, 0.5), 20 blocks
        // straight above Alex, and moves down at 0.1 per tick.
        for (int i = 0; i < 40 && all(Minecart.class).isEmpty(); i++) host.tick(600);
        Minecart cart = all(Minecart.class).get(0);
        assertEquals(new Vec3(0.5, -40, 0.5), cart.position());
        assertEquals(new Vec3(0, -0.1, 0), cart.getDeltaMovement());
    }

    @Test
    void astraphobiaFakesAStormAndStrikesNearby() {
        PlayerPhobias.give(p, Phobia.ASTRAPHOBIA);
        // After 40 ticks the last three packets start rain and set rain and thunder, the last to
        // 1. The level itself is not raining, so only the client sees the storm.
        host.tick(40);
        assertEquals(List.of(ClientboundGameEventPacket.START_RAINING, ClientboundGameEventPacket.RAIN_LEVEL_CHANGE,
                ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE), events(3));
        assertEquals(1f, ((ClientboundGameEventPacket) lastPacket()).getParam());
        assertFalse(level.isRaining());
        // A bolt strikes at y −60 within 4.75 blocks horizontally of Alex's (0.5, 0.5).
        for (int i = 0; i < 300 && all(LightningBolt.class).isEmpty(); i++) host.tick(100);
        LightningBolt bolt = all(LightningBolt.class).get(0);
        assertEquals(-60, bolt.getY());
        assertTrue(Math.hypot(bolt.getX() - 0.5, bolt.getZ() - 0.5) < 4.75);
        // One tick after removal, stop-raining is the third packet from the end and the last level
        // packet is 0.
        PlayerPhobias.remove(p, Phobia.ASTRAPHOBIA);
        host.tick(1);
        assertEquals(ClientboundGameEventPacket.STOP_RAINING, events(3).get(0));
        assertEquals(0f, ((ClientboundGameEventPacket) lastPacket()).getParam());
    }

    /**
     * With no packets sent, get(−1) throws.
     */
    private Packet<?> lastPacket() {
        return p.connection.sentPackets.get(p.connection.sentPackets.size() - 1);
    }

    /**
     * Each of the last n packets must be a game event packet, or the cast throws.
     */
    private List<ClientboundGameEventPacket.Type> events(int n) {
        List<Packet<?>> sent = p.connection.sentPackets;
        return sent.subList(sent.size() - n, sent.size()).stream().map(x -> ((ClientboundGameEventPacket) x).getEvent()).toList();
    }

    @Test
    void koumpounophobiaTeleportsWhenLookingAtAButton() {
        PlayerPhobias.give(p, Phobia.KOUMPOUNOPHOBIA);
        level.setBlock(new BlockPos(0, -59, 5), Blocks.STONE_BUTTON.defaultBlockState(), 3);
        p.setYRot(180f);
        host.tick(1);
        assertEquals(new Vec3(0.5, -60, 0.5), p.position());
        p.setYRot(0f);
        host.tick(1);
        double far = Math.hypot(p.getX() - 0.5, p.getZ() - 0.5);
        assertTrue(far >= 39 && far <= 501, "moved " + far);
        assertEquals(-60, p.getY());
        assertEquals(0.5, Math.abs(p.getX() % 1));
    }

    @Test
    void aphenphosmphobiaLaunchesAwayFromATouchingMob() {
        PlayerPhobias.give(p, Phobia.APHENPHOSMPHOBIA);
        Cow cow = EntityType.COW.spawn(level, p.blockPosition(), MobSpawnType.EVENT);
        cow.setPos(0.8, -60, 0.9);
        host.tick(1);
        Vec3 motion = p.getDeltaMovement();
        assertEquals(-3.6, motion.x, 1e-9);
        assertEquals(2.4, motion.y, 1e-9);
        assertEquals(-4.8, motion.z, 1e-9);
        ClientboundSetEntityMotionPacket packet = (ClientboundSetEntityMotionPacket) lastPacket();
        assertEquals(p.getId(), packet.getId());
        assertEquals(-4.8, packet.getZa(), 1e-9);
    }

    @Test
    void claustrophobiaBlindsAndSlowsInTightSpaces() {
        PlayerPhobias.give(p, Phobia.CLAUSTROPHOBIA);
        host.tick(10);
        assertFalse(p.hasEffect(MobEffects.BLINDNESS));
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-1, -60, -1), new BlockPos(1, -58, 1))) {
            if (pos.getX() != 0 || pos.getZ() != 0 || pos.getY() == -58) level.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }
        host.tick(10);
        assertEquals(0, p.getEffect(MobEffects.BLINDNESS).getAmplifier());
        assertEquals(1, p.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
    }

    @Test
    void achluophobiaDarknessInTheDarkOverworldOnly() {
        ServerPlayer bo = host.join("Bo", false);
        bo.setLevel(host.server.getLevel(Level.NETHER));
        PlayerPhobias.give(p, Phobia.ACHLUOPHOBIA);
        PlayerPhobias.give(bo, Phobia.ACHLUOPHOBIA);
        host.tick(1);
        assertFalse(p.hasEffect(MobEffects.DARKNESS));
        level.setBlock(new BlockPos(0, -50, 0), Blocks.STONE.defaultBlockState(), 3);
        host.tick(20);
        assertEquals(60, p.getEffect(MobEffects.DARKNESS).getDuration());
        assertFalse(bo.hasEffect(MobEffects.DARKNESS));
    }
}
