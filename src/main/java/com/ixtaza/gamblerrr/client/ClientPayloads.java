package com.ixtaza.gamblerrr.client;

import com.ixtaza.gamblerrr.client.gui.GamblerrrScreen;
import com.ixtaza.gamblerrr.net.GamblerrrNet;

import net.minecraft.client.Minecraft;

public final class ClientPayloads {

    private ClientPayloads() {
    }

    /** Opens the GUI unless it is already showing. */
    public static void onOpenScreen() {
        Minecraft mc = Minecraft.getInstance();

        // Already open: leave the current screen in place.
        if (mc.screen instanceof GamblerrrScreen) return;

        // The screen is created here only on the server's request.
        mc.setScreen(new GamblerrrScreen());
    }

    /** Stores the new state and lets an open GUI refresh itself. */
    public static void onState(GamblerrrNet.State payload) {
        ClientState.accept(payload);
        // State is stored before the screen is told, so onStateReceived() reads the new values.
        if (Minecraft.getInstance().screen instanceof GamblerrrScreen screen) screen.onStateReceived();
    }

    public static void onResult(GamblerrrNet.Result payload) {
        // Only stored with its arrival time. No open screen is notified.
        ClientState.accept(payload);
    }

    public static void onLeaderboard(GamblerrrNet.Leaderboard payload) {
        ClientState.accept(payload);
    }
}
