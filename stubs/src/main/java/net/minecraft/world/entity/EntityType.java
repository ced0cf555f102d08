// Stand-in for Minecraft's EntityType: how to make an entity, its size and its tags; the entity types this project names.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.level.Level;

/**
 * Holds each type's size, eye height, tags and factory. spawn builds an entity through that
 * factory and adds it to a server level.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>("Player", null, 0.6f, 1.8f, 1.62f, Set.of());
    public static final EntityType<Bat> BAT = new EntityType<>("Bat", Bat::new, 0.5f, 0.9f, 0.45f, Set.of());
    public static final EntityType<Cow> COW = new EntityType<>("Cow", Cow::new, 0.9f, 1.4f, 1.3f, Set.of());
    public static final EntityType<Frog> FROG = new EntityType<>("Frog", Frog::new, 0.5f, 0.5f, 0.4f, Set.of());
    public static final EntityType<Spider> SPIDER = new EntityType<>("Spider", Spider::new, 1.4f, 0.9f, 0.65f, Set.of());
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("Zombie", Zombie::new, 0.6f, 1.95f, 1.74f, Set.of(EntityTypeTags.UNDEAD));
    public static final EntityType<Cod> COD = new EntityType<>("Cod", Cod::new, 0.5f, 0.3f, 0.2f, Set.of());
    public static final EntityType<Minecart> MINECART = new EntityType<>("Minecart", Minecart::new, 0.98f, 0.7f, 0.6f, Set.of());
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("Lightning Bolt", LightningBolt::new, 0f, 0f, 0f, Set.of());
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("Item", ItemEntity::new, 0.25f, 0.25f, 0.2f, Set.of());

    private final String name;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final Set<TagKey<EntityType<?>>> tags;

    private EntityType(String name, EntityFactory<T> factory, float width, float height, float eyeHeight, Set<TagKey<EntityType<?>>> tags) {
        this.name = name;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.tags = tags;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** Makes the entity, stands it in the middle of the block and adds it to the level. */
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T entity = create(level);
        if (entity == null) return null;
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Tags are the fixed set given to the constructor, so among these types only ZOMBIE is UNDEAD.
     * Minecraft reads tags from loaded data.
     */
    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    public Component getDescription() {
        return Component.literal(name);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
