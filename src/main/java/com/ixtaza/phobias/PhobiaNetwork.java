/*
 * Defines the mod's two server-to-client payloads and sends them out. broadcastState gathers every
 * online player's UUID and phobia mask, adds the countdown and the timer flag, packs them into one
 * StatePayload, and sends that payload to each player. On the client the handler passes the lists
 * to PhobiaStateCache. The barrel-roll payload carries no data: its arrival alone makes the client
 * start a roll. encode and decode must keep the same field order: count, UUID and long pairs,
 * varint ticks, then the boolean.
 */
package com.ixtaza.phobias;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Two server-to-client payloads: the full every-player state sync, and the barrel-roll trigger. */
public final class PhobiaNetwork {
    /**
     * The id is namespaced with the mod id, and client and server must register the same id for
     * the payload to be routed.
     */
    public static final CustomPacketPayload.Type<StatePayload> STATE_TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(Phobias.MOD_ID, "state"));

    public static final CustomPacketPayload.Type<BarrelRollPayload> BARREL_ROLL_TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath(Phobias.MOD_ID, "barrel_roll"));

    private PhobiaNetwork() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // playToClient = server -> client only: clients can never trigger a sync or a roll.
        PayloadRegistrar registrar = event.registrar("1");
        // enqueueWork moves the cache update off the network thread and onto the main client
        // thread.
        registrar.playToClient(STATE_TYPE, StatePayload.STREAM_CODEC, (StatePayload payload, IPayloadContext ctx) ->
                ctx.enqueueWork(() -> PhobiaStateCache.acceptState(payload.players, payload.masks,
                        payload.ticksLeft, payload.timerEnabled)));
        // The payload is empty, so the handler ignores it and only adds roll time to the client
        // cache.
        registrar.playToClient(BARREL_ROLL_TYPE, BarrelRollPayload.STREAM_CODEC, (BarrelRollPayload payload, IPayloadContext ctx) ->
                ctx.enqueueWork(PhobiaStateCache::barrelRoll));
    }

    public static void broadcastState(MinecraftServer server) {
        List<ServerPlayer> all = server.getPlayerList().getPlayers();
        // With nobody online there is no one to receive the state, so the method does nothing.
        if (all.isEmpty()) return;
        List<UUID> ids = new ArrayList<>(all.size());
        List<Long> masks = new ArrayList<>(all.size());
        for (ServerPlayer player : all) {
            ids.add(player.getUUID());
            // The mask comes from saved data and is 0 for a player with no stored phobias.
            masks.add(PlayerPhobias.mask(player));
        }
        // The remaining ticks are the interval minus the elapsed ticks, floored at 0; for example,
        // 12000 minus 11900 gives 100.
        int ticksLeft = RunState.ticksUntilNext(server);
        boolean timerEnabled = RunState.timerEnabled(server);
        // Every player receives the masks of all online players.
        StatePayload payload = new StatePayload(ids, masks, ticksLeft, timerEnabled);
        for (ServerPlayer player : all) {
            // The same payload object is sent to every recipient.
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    /** Sends a barrel roll to a single player; the client plays it locally. */
    public static void sendBarrelRoll(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new BarrelRollPayload());
    }

    public record BarrelRollPayload() implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, BarrelRollPayload> STREAM_CODEC =
                StreamCodec.unit(new BarrelRollPayload());
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return BARREL_ROLL_TYPE;
        }
    }

    public record StatePayload(List<UUID> players, List<Long> masks, int ticksLeft, boolean timerEnabled)
            implements CustomPacketPayload {
        public static final StreamCodec<RegistryFriendlyByteBuf, StatePayload> STREAM_CODEC =
                CustomPacketPayload.codec(StatePayload::encode, StatePayload::decode);

        private static void encode(StatePayload payload, RegistryFriendlyByteBuf buffer) {
            // Only as many pairs as the shorter list holds are written, so lists of unequal length
            // never index past their ends; 3 ids with 2 masks write 2 pairs.
            int size = Math.min(payload.players.size(), payload.masks.size());
            buffer.writeVarInt(size);
            for (int i = 0; i < size; i++) {
                buffer.writeUUID(payload.players.get(i));
                buffer.writeLong(payload.masks.get(i));
            }
            buffer.writeVarInt(payload.ticksLeft);
            buffer.writeBoolean(payload.timerEnabled);
        }

        private static StatePayload decode(RegistryFriendlyByteBuf buffer) {
            // The count read here sizes both lists and drives the loop, so it must be the first
            // value written.
            int size = buffer.readVarInt();
            List<UUID> ids = new ArrayList<>(size);
            List<Long> masks = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ids.add(buffer.readUUID());
                masks.add(buffer.readLong());
            }
            // Java evaluates arguments left to right, so the ticks are read before the boolean,
            // matching the encode order.
            return new StatePayload(ids, masks, buffer.readVarInt(), buffer.readBoolean());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return STATE_TYPE;
        }
    }
}
