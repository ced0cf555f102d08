// Stand-in for NeoForge's RegisterGuiLayersEvent: collects the HUD layers, drawn in order each frame.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final List<LayeredDraw.Layer> layers = new ArrayList<>();

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(layer);
    }

    /** The layers, bottom first. */
    public List<LayeredDraw.Layer> getLayers() {
        return layers;
    }
}
