/*
 * Wires the mod into NeoForge when it is constructed. Network registration goes on the mod bus
 * passed in, while server lifecycle and command registration go on the game bus. Server start and
 * stop are forwarded to Economy, and the command dispatcher is handed to GamblerrrCommands.
 */
package com.ixtaza.gamblerrr;

import com.ixtaza.gamblerrr.net.GamblerrrNet;
import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

/**
 * Gamblerrr — server-side gambling and economy for NeoForge.
 *
 * <p>Items are priced automatically by {@link ItemValues}, which walks the crafting recipe tree.
 */
@Mod(Gamblerrr.MODID)
public final class Gamblerrr {
    public static final String MODID = "gamblerrr";
    public static final Logger LOG = LogUtils.getLogger();

    public Gamblerrr(IEventBus modBus) {
        // This listener goes on the mod-specific bus given to the constructor, not on
        // NeoForge.EVENT_BUS like the three below.
        modBus.addListener(GamblerrrNet::register);
        NeoForge.EVENT_BUS.addListener(this::onServerStarted);
        NeoForge.EVENT_BUS.addListener(this::onServerStopping);
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    private void onServerStarted(ServerStartedEvent event) {
        Economy.onServerStarted(event.getServer());
    }

    private void onServerStopping(ServerStoppingEvent event) {
        Economy.onServerStopping();
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        GamblerrrCommands.register(event.getDispatcher());
    }
}
