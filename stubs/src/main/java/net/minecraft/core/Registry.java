// Stand-in for Minecraft's Registry: ids to values and back; a data registry reads missing entries through its loader.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Function<ResourceLocation, T> loader;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    /** defaultKey names the value unknown ids fall back to (null for none); loader may be null. */
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.defaultKey = defaultKey;
        this.loader = loader;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        ids.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        ResourceLocation id = ids.get(value);
        return id == null ? defaultKey : id;
    }

    public T get(ResourceLocation id) {
        T value = lookup(id);
        return value != null || defaultKey == null ? value : byId.get(defaultKey);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(lookup(id));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> entry) {
        T value = lookup(entry.location());
        if (value == null) throw new IllegalStateException("Missing key in " + key.location() + ": " + entry.location());
        return new Holder.Reference<>(entry, value);
    }

    private T lookup(ResourceLocation id) {
        T value = byId.get(id);
        // Missing entries are loaded and registered on first lookup, whereas Minecraft loads data
        // registries up front and freezes them, so nothing is added at lookup time.
        if (value == null && loader != null) {
            value = loader.apply(id);
            if (value != null) register(id, value);
        }
        return value;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
