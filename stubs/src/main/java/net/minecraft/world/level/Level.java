// Stand-in for Minecraft's Level: a map of block positions to block states over flat ground, plus a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    /** Every explosion asked for, in order. */
    public final List<Explosion> explosions = new ArrayList<>();
    /** Time of day in ticks; 0 to 11999 is day. */
    public long dayTime = 6000;
    public boolean raining;
    public boolean thundering;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of("vanilla");
    }

    public int getMinBuildHeight() {
        return MIN_Y;
    }

    public int getMaxBuildHeight() {
        return MAX_Y;
    }

    /**
     * Only the height range counts here; the game also needs the chunk holding the position to be
     * loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y;
    }

    /** Positions nobody set are the flat ground: bedrock, two layers of dirt and grass, then air. */
    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        if (placed != null) return placed;
        int layer = pos.getY() - MIN_Y;
        if (layer == 0) return Blocks.BEDROCK.defaultBlockState();
        if (layer == 1 || layer == 2) return Blocks.DIRT.defaultBlockState();
        return layer == 3 ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    /**
     * Flags are ignored and every position is stored with a true result, even outside the build
     * height, where the game stores nothing and returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.immutable(), state);
        return true;
    }

    /** The top non-air block of the column, plus one. */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int y = MAX_Y - 1;
        while (y >= MIN_Y && getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) y--;
        return new BlockPos(pos.getX(), y + 1, pos.getZ());
    }

    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeightmapPos(Heightmap.Types.MOTION_BLOCKING, pos).getY();
    }

    /** Sky light is 15 under open sky in the overworld, else 0; block light falls off by one per block from each emitter. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return dimension == OVERWORLD && canSeeSky(pos) ? 15 : 0;
        int light = 0;
        // Light passes through every block here; in the game opaque blocks stop it.
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos p = entry.getKey();
            int distance = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            light = Math.max(light, entry.getValue().getLightEmission() - distance);
        }
        return light;
    }

    public boolean isDay() {
        // Only the clock counts here; the game derives day from sky darkness, which rain and
        // thunder raise.
        return Math.floorMod(dayTime, 24000L) < 12000;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isRainingAt(BlockPos pos) {
        return raining && canSeeSky(pos);
    }

    public float getRainLevel(float partialTick) {
        // Rain jumps between 0 and 1 here, ignoring partialTick; the game fades it in and out.
        return raining ? 1f : 0f;
    }

    public float getThunderLevel(float partialTick) {
        return thundering ? 1f : 0f;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /** Steps along the ray in twentieths of a block and stops at the first block the context stops at. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 step = context.getTo().subtract(from);
        int steps = Math.max(1, (int) Math.ceil(step.length() * 20));
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(step.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            if (context.stopsAt(getBlockState(pos), this)) return new BlockHitResult(point, pos, false);
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, BlockPos.containing(to.x, to.y, to.z));
    }

    /**
     * Records the explosion, breaks every breakable block within the radius (unless the interaction is NONE) and hurts
     * living entities within twice the radius, more the closer they stand; the source entity is not hurt, as in the game.
     */
    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, x, y, z, radius, interaction);
        explosions.add(explosion);
        Vec3 center = new Vec3(x, y, z);
        if (interaction != ExplosionInteraction.NONE) {
            int r = (int) Math.ceil(radius);
            for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
                BlockState state = getBlockState(pos);
                // Blast resistance is ignored, so obsidian breaks here though it survives in the
                // game.
                if (!state.isAir() && state.getDestroySpeed(this, pos) >= 0
                        && center.distanceTo(new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5)) <= radius) {
                    setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        double reach = radius * 2.0;
        DamageSource damage = damageSources.explosion(source);
        for (LivingEntity living : getEntitiesOfClass(LivingEntity.class, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> e.isAlive() && e != source)) {
            // Walls give no cover here; the game also scales impact by how much of the entity the
            // blast reaches.
            double impact = 1.0 - living.position().distanceTo(center) / reach;
            if (impact > 0) living.hurt(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        return explosion;
    }
}
