/*
 * The constructor only wires listeners: payload registration goes on the mod bus, and the commands
 * plus the server lifecycle, tick, login, damage, interaction and effect handlers go on the
 * NeoForge game bus.
 */
package com.ixtaza.phobias;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/** Entrypoint: wires the network registration and the gameplay listeners into the event buses. */
@Mod(Phobias.MOD_ID)
public final class PhobiasMod {
    public PhobiasMod(IEventBus modBus, ModContainer container) {
        // RegisterPayloadHandlersEvent fires on the mod bus, so this listener must be registered
        // here and not on NeoForge.EVENT_BUS.
        modBus.addListener(PhobiaNetwork::register);
        NeoForge.EVENT_BUS.addListener(PhobiaCommands::register);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onServerStarted);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onServerStopping);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onServerTick);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onLogin);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onLogout);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onDamagePre);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onDamagePost);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onUseItemStart);
        NeoForge.EVENT_BUS.addListener(PhobiaEvents::onEffectAdded);
    }
}
