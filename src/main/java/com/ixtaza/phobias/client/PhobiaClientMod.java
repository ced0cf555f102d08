/*
 * Registers client input and HUD pieces on the mod event bus: the list toggle key, and a GUI layer
 * drawn above all others whose drawing is done by PhobiaHud.render. PhobiaClientGame polls the
 * same key mapping each tick to flip the list.
 */
package com.ixtaza.phobias.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "phobias", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PhobiaClientMod {

	/**
	 * Defaults to the H key; both strings are translation keys for the controls screen.
	 */
	public static final KeyMapping TOGGLE_LIST = new KeyMapping(
			"key.phobias.toggle_list",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_H,
			"key.categories.phobias");

	private PhobiaClientMod() {
	}

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(TOGGLE_LIST);
	}

	@SubscribeEvent
	public static void registerGuiLayers(RegisterGuiLayersEvent event) {
		event.registerAboveAll(
				ResourceLocation.fromNamespaceAndPath("phobias", "phobia_list"),
				PhobiaHud::render);
	}
}
