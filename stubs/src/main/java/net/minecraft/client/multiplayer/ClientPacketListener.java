// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection to the in-process server.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketListener {
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** Both ends agree on the channels, so the server's view is asked. */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) {
        return serverPlayer.connection.hasChannel(type);
    }

    public void send(CustomPacketPayload payload) {
        PayloadRegistrar.deliver(payload, true, serverPlayer);
    }
}
