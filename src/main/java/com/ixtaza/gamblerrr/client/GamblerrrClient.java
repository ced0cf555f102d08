package com.ixtaza.gamblerrr.client;

import com.ixtaza.gamblerrr.net.GamblerrrNet;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/** Client bootstrap: key binding, key-driven open request, and the send helper. */
@EventBusSubscriber(modid = "gamblerrr", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class GamblerrrClient {

    /**
     * Registered through registerKeys on the mod bus, with G as the default key.
     */
    public static final KeyMapping OPEN = new KeyMapping(
            "key.gamblerrr.open",
            KeyConflictContext.IN_GAME, // only active in-world
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.gamblerrr");

    private GamblerrrClient() {
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(OPEN);
    }

    /** @return false when there is no connection or the server does not accept
     *  this payload's channel, so the caller can tell the player. */
    public static boolean send(CustomPacketPayload payload) {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        // Sending is skipped unless the server accepts this payload's channel, so an unaccepted
        // payload is never sent.
        if (conn == null || !conn.hasChannel(payload.type())) return false;
        conn.send(payload);
        return true;
    }

    /** Whether the current connection accepts the mod's requests. */
    public static boolean available() {
        ClientPacketListener conn = Minecraft.getInstance().getConnection();
        // Only the OpenRequest channel is checked, as the sign that the server accepts the mod's
        // requests.
        return conn != null && conn.hasChannel(GamblerrrNet.OpenRequest.TYPE);
    }

    /** Asks the server to open the GUI, or tells the player it is unavailable. */
    public static void openFromKey() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return; // not in-world (e.g. on the title screen)

        // The true flag shows the message above the hotbar rather than in chat.
        if (!send(GamblerrrNet.OpenRequest.INSTANCE)) {
            mc.player.displayClientMessage(
                    Component.literal("Gamblerrr GUI is unavailable on this server (client mod not accepted)."), true);
        }
    }

    /**
     * The key is registered on the mod bus, while client ticks arrive on the game bus, so the tick
     * handler needs this separate subscriber.
     */
    @EventBusSubscriber(modid = "gamblerrr", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static final class Tick {

        private Tick() {
        }

        /** Handles the open key each tick; presses made while a screen is open are discarded. */
        @SubscribeEvent
        public static void onTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen != null) {
                // Keys belong to the screen. Drain anyway, so a press made here can never fire
                // the instant the screen closes.
                while (GamblerrrClient.OPEN.consumeClick()) {
                }
                return;
            }
            // Each queued press sends its own request. If the screen is already showing,
            // onOpenScreen() ignores the extra opens.
            while (GamblerrrClient.OPEN.consumeClick()) {
                if (mc.player != null) GamblerrrClient.openFromKey();
            }
        }
    }
}
