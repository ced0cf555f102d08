// Stand-in for Minecraft's DimensionDataStorage: loads data/<name>.dat through a factory and saves the dirty entries.
package net.minecraft.world.level.saveddata;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import org.slf4j.Logger;

/**
 * Reads and writes each file as a Java-serialized CompoundTag that keeps the data under "data".
 * Minecraft instead stores compressed NBT and runs data fixers. A file that cannot be read is
 * logged and replaced by a fresh instance from the factory.
 */
public class DimensionDataStorage {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag saved = read(name);
            data = saved == null ? factory.constructor().get() : factory.deserializer().apply(saved, registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    private CompoundTag read(String name) {
        Path file = dataFolder.resolve(name + ".dat");
        if (!Files.exists(file)) return null;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            return ((CompoundTag) in.readObject()).getCompound("data");
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            LOGGER.error("Could not load data {}", file, e);
            return null;
        }
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            root.put("data", data.save(new CompoundTag(), registries));
            try {
                Files.createDirectories(dataFolder);
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(dataFolder.resolve(name + ".dat")))) {
                    out.writeObject(root);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }
}
