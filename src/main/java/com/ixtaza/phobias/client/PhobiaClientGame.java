/*
 * Client-side handlers that run each tick, on logout and when camera angles are computed, all
 * reading and updating the shared PhobiaStateCache. Each tick turns presses of the toggle key into
 * list toggles, advances the cache, then forces sprinting off while the local player holds
 * Tachophobia. Logging out clears the cache, and each camera update adds the cache's roll to the
 * view.
 */
package com.ixtaza.phobias.client;

import com.ixtaza.phobias.Phobia;
import com.ixtaza.phobias.PhobiaStateCache;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "phobias", value = Dist.CLIENT)
public final class PhobiaClientGame {

	private PhobiaClientGame() {
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		// Draining in a loop handles every press queued since the last tick, so two presses in one
		// tick toggle twice and cancel out.
		while (PhobiaClientMod.TOGGLE_LIST.consumeClick()) {
			PhobiaStateCache.toggleList();
		}

		// Runs before the player check, so the cache advances even with no player present.
		PhobiaStateCache.tickClient();

		Minecraft client = Minecraft.getInstance();
		if (client.player == null) {
			return;
		}
		if (PhobiaStateCache.has(client.player.getUUID(), Phobia.TACHOPHOBIA)) {
			// Reset every tick while the phobia is held, so a sprint started in between is stopped
			// on the next tick.
			client.player.setSprinting(false);
		}
	}

	@SubscribeEvent
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		PhobiaStateCache.clear();
	}

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		float roll = PhobiaStateCache.rollAngle((float) event.getPartialTick());
		// Added to the existing roll rather than replacing it; the event's angles are in degrees.
		if (roll != 0.0F) {
			// The roll arrives in radians and is converted here.
			event.setRoll(event.getRoll() + (float) Math.toDegrees(roll));
		}
	}
}
