// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's connection; keeps the vanilla packets it sends.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ServerGamePacketListenerImpl {
    private final boolean modded;
    private final Player client;
    /** Vanilla packets sent to this player, oldest first. */
    public final List<Packet<?>> sentPackets = new ArrayList<>();

    /** client is the local client's player when this is its connection, else null: payloads to others are encoded and dropped. */
    public ServerGamePacketListenerImpl(boolean modded, Player client) {
        this.modded = modded;
        this.client = client;
    }

    /** A client without the mods (joined as vanilla) has no channels. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return modded && PayloadRegistrar.isRegistered(type);
    }

    public void send(Packet<?> packet) {
        sentPackets.add(packet);
    }

    public void send(CustomPacketPayload payload) {
        if (hasChannel(payload.type())) PayloadRegistrar.deliver(payload, false, client);
    }
}
