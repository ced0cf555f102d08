/*
 * Applies per-player phobia effects on every server tick. tick walks a snapshot of online players,
 * fetches each one's Effects record from a UUID-keyed map, and calls one handler per phobia. Each
 * handler first checks whether the player holds that phobia, and most reset their own counters
 * when the player does not. Most handlers pace themselves with tick counters kept in that record,
 * and three handlers share a ten-tick scan gate. Stat changes go through setModifier with fixed
 * modifier ids, damage goes through damage, which looks damage types up by path, and a few public
 * predicates plus the cooking explosion serve callers outside the tick loop.
 */
package com.ixtaza.phobias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.vehicle.Minecart;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Per-player phobia effects, driven by the server tick, plus a few helpers used
 * elsewhere. Everything is gated behind PlayerPhobias.has, and most damage goes
 * through damage types in the "phobias" namespace.
 */
public final class PhobiaEffects {

	/**
	 * Static utility holder; the private constructor keeps it from being instantiated.
	 */
	private PhobiaEffects() {
	}

	/**
	 * Per-player timer state keyed by UUID. Entries are created lazily by of and removed only by
	 * forget, so an entry outlives a player unless forget is called.
	 */
	private static final Map<UUID, Effects> STATE = new HashMap<>();
	/**
	 * One shared source of randomness for every spawn chance, slot pick and position roll in the
	 * handlers.
	 */
	private static final Random RNG = new Random();

	/**
	 * Fixed modifier ids, so each effect owns exactly one modifier per attribute, and setModifier
	 * can find it again to update or remove it.
	 */
	private static final ResourceLocation ACROPHOBIA_ID = id("acrophobia_gravity");
	private static final ResourceLocation VESTIPHOBIA_ID = id("vestiphobia_health");
	private static final ResourceLocation PHOBOPHOBIA_ID = id("phobophobia_scale");

	/**
	 * Upper bound of the slot indices scanned by the inventory effects: indices 0 through 40 of
	 * the player Inventory.
	 */
	private static final int INVENTORY_SLOTS = 41;

	/**
	 * Mutable tick counters and flags for one player, all starting at zero, false or null. Each
	 * handler owns its own fields and usually zeroes them when the phobia is absent, so regaining
	 * a phobia restarts its timers from scratch.
	 */
	public static final class Effects {
		/**
		 * Cooldowns count down to zero and interval timers count up to their threshold; every
		 * field changes by at most one per call to its handler.
		 */
		int waterTimer, touchTimer, goldTimer, dirtTimer, batTimer, batSpawnTimer,
				cowTimer, cowPathTimer, fishTimer, ataxoTimer;
		// Astraphobia: resend and bolt timers, and whether a fake storm sky was sent.
		int stormTimer, boltTimer;
		/**
		 * Lets astraphobia know whether the client was shown a fake storm, so the real sky is
		 * resent only once, when the phobia is lost.
		 */
		boolean stormFaked;
		/**
		 * decideTimer is the fuse and decideNotify paces the action-bar countdown; trainTimer and
		 * holeTimer are interval counters.
		 */
		int decideTimer, decideNotify, trainTimer, holeTimer;
		/**
		 * Shared gate: claustrophobia, arachnophobia and batrachophobia run only on every tenth
		 * tick.
		 */
		int scanTimer;
		/**
		 * frogTimer is decremented only on scan ticks, so its value of 20 means 200 game ticks;
		 * buttonTimer and darkTimer are decremented or advanced every tick.
		 */
		int frogTimer, buttonTimer, darkTimer;
		// Previous-tick fire flag for pyrophobia.
		boolean wasOnFire;
		// Anatidaephobia: the duck's position and timers.
		Vec3 duckPos;
		/**
		 * duckTicks is the look countdown, duckBlind paces sight checks every ten ticks, duckTimer
		 * paces spawn rolls, and duckExecution counts down the final second.
		 */
		int duckTicks, duckBlind, duckTimer, duckExecution;
		/**
		 * True once the countdown ran out; from then on the duck stays pinned in front of the
		 * player until the kill.
		 */
		boolean duckCaught;
	}

	/**
	 * Returns the existing record or creates and stores a fresh one, so callers always get a
	 * non-null record that persists across ticks.
	 */
	public static Effects of(UUID id) {
		return STATE.computeIfAbsent(id, u -> new Effects());
	}

	/**
	 * Drops the player's record; a later of call starts over with all timers at zero.
	 */
	public static void forget(UUID id) {
		STATE.remove(id);
	}

	/** Called when a phobia is granted; batrachophobia summons its frog right away. */
	public static void onGranted(ServerPlayer player, Phobia phobia) {
		// Only batrachophobia has a grant-time effect; every other phobia acts solely through
		// tick.
		if (phobia == Phobia.BATRACHOPHOBIA) summonFrog(player);
	}

	/**
	 * Runs once per server tick. Because of the handler order, effects that depend on earlier ones
	 * in the same tick, such as pyrophobia ignition before its doubling check, see the latest
	 * state.
	 */
	public static void tick(MinecraftServer server) {
		// Iterates over a copy, so the loop is unaffected if the player list changes while
		// handlers teleport, damage or kill players.
		for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
			// Spectators, dead players and players whose level is not a ServerLevel get no effects
			// and no timer updates this tick.
			if (player.isSpectator() || !player.isAlive() || !(player.level() instanceof ServerLevel level)) continue;
			Effects st = of(player.getUUID());
			handleAcrophobia(player);
			handleAquaphobia(player, level, st);
			handleAphenphosmphobia(player, level, st);
			handleAurophobia(player, level, st);
			handleMysophobia(player, st);
			handleChiroptophobia(player, level, st);
			handleBovinophobia(player, level, st);
			handleIchthyophobia(player, level, st);
			handleAtaxophobia(player, st);
			handleAstraphobia(player, level, st);
			handleDecidophobia(player, level, st);
			handleSiderodromophobia(player, level, st);
			handleHeptadecaphobia(player, st);
			handlePyrophobia(player, level, st);
			handleHeliophobia(player, level);
			handleTrypophobia(player, level, st);
			handleVestiphobia(player);
			handlePhobophobia(player);
			handleKoumpounophobia(player, level, st);
			handleTachophobia(player);
			handleAchluophobia(player, level, st);
			handleAnatidaephobia(player, level, st);

			// The counter runs 0 to 9 and fires on the tenth tick, so these three scans cost a
			// tenth as much as per-tick handlers.
			if (++st.scanTimer >= 10) {
				st.scanTimer = 0;
				handleClaustrophobia(player, level);
				handleArachnophobia(player, level);
				handleBatrachophobia(player, level, st);
			}
		}
	}

	/**
	 * Thin wrapper, so every gate in this class uses the same PlayerPhobias lookup.
	 */
	private static boolean has(ServerPlayer player, Phobia phobia) {
		return PlayerPhobias.has(player, phobia);
	}

	// ---------------------------------------------------------------- Acrophobia

	private static void handleAcrophobia(ServerPlayer player) {
		// Falling means airborne with downward velocity; jumping upward or standing does not
		// count.
		boolean falling = !player.onGround() && player.getDeltaMovement().y < 0;
		// The modifier is recomputed every tick, so it disappears the moment the player lands,
		// starts rising or loses the phobia.
		boolean active = falling && has(player, Phobia.ACROPHOBIA);
		// ADD_MULTIPLIED_BASE adds 1.5 times the base value, so gravity becomes 2.5 times the base
		// while falling; 0.0 makes setModifier remove the modifier.
		setModifier(player.getAttribute(Attributes.GRAVITY), ACROPHOBIA_ID,
				active ? 1.5 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
	}

	// ----------------------------------------------------------------- Aquaphobia

	private static final int WATER_INTERVAL = 20;
	/**
	 * 4 damage every WATER_INTERVAL ticks, which is two hearts per second of continuous water
	 * contact.
	 */
	private static final float WATER_DAMAGE = 4.0f;

	/**
	 * The timer counts consecutive ticks in water, so leaving the water before 20 ticks never
	 * hurts, and each re-entry starts the count again.
	 */
	private static void handleAquaphobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.AQUAPHOBIA)) {
			st.waterTimer = 0;
			return;
		}
		if (player.isInWater()) {
			if (++st.waterTimer >= WATER_INTERVAL) {
				st.waterTimer = 0;
				// Phobias.WATER_DAMAGE is a damage-type path resolved by damage; the float is this
				// class's amount.
				player.hurt(damage(level, Phobias.WATER_DAMAGE), WATER_DAMAGE);
			}
		} else {
			st.waterTimer = 0;
		}
	}

	// ---------------------------------------------------------- Aphenphosmphobia

	private static final double TOUCH_HORIZONTAL = 6.0;
	/**
	 * Upward velocity given on every knock; the horizontal part has length TOUCH_HORIZONTAL unless
	 * the mob is straight above or below.
	 */
	private static final double TOUCH_VERTICAL = 2.4;
	/**
	 * Ticks between knocks; during the cooldown no mob search runs at all.
	 */
	private static final int TOUCH_COOLDOWN = 10;

	/** Touching a mob knocks the player away from the closest one. */
	private static void handleAphenphosmphobia(ServerPlayer player, ServerLevel level, Effects st) {
		// Losing the phobia clears any cooldown, so a regained phobia reacts on the first touching
		// tick.
		if (!has(player, Phobia.APHENPHOSMPHOBIA)) {
			st.touchTimer = 0;
			return;
		}
		if (st.touchTimer > 0) {
			st.touchTimer--;
			return;
		}
		AABB box = player.getBoundingBox();
		Mob closest = null;
		double closestDist = Double.MAX_VALUE;
		// The inflated box only widens the entity query; the exact overlap test below decides
		// whether a mob really touches the player.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, box.inflate(0.5), Entity::isAlive)) {
			if (!mob.getBoundingBox().intersects(box)) continue;
			double d = mob.distanceToSqr(player);
			// Squared distances are enough for ordering and avoid a square root per mob.
			if (d < closestDist) {
				closestDist = d;
				closest = mob;
			}
		}
		// No touching mob means no cooldown is started, so the check repeats next tick.
		if (closest == null) return;
		st.touchTimer = TOUCH_COOLDOWN;

		// The vector from the mob to the player; only its horizontal part sets the knock
		// direction.
		Vec3 away = player.position().subtract(closest.position());
		double horiz = Math.sqrt(away.x * away.x + away.z * away.z);
		// Normalises the horizontal direction and scales it to 6. For a mob 0.5 west of the
		// player, away is (0.5, y, 0), horiz is 0.5, and kx is 6 with kz 0. Below 1.0e-4 the
		// direction is undefined, so the knock is purely vertical.
		double kx = horiz < 1.0e-4 ? 0 : away.x / horiz * TOUCH_HORIZONTAL;
		double kz = horiz < 1.0e-4 ? 0 : away.z / horiz * TOUCH_HORIZONTAL;
		// Setting the velocity alone doesn't move a ServerPlayer, so mark it and
		// send the motion to the client directly.
		player.setDeltaMovement(kx, TOUCH_VERTICAL, kz);
		// hurtMarked asks the server to sync velocity as well; the explicit packet makes the
		// client apply it at once.
		player.hurtMarked = true;
		player.connection.send(new ClientboundSetEntityMotionPacket(player));
	}

	// ----------------------------------------------------------------- Aurophobia

	private static final float GOLD_DAMAGE = 2.0f;

	/** One heart per second while carrying any gold item. */
	private static void handleAurophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.AUROPHOBIA)) {
			st.goldTimer = 0;
			return;
		}
		// Gold is checked only once per 20 ticks, so one hit per second at most, and the first hit
		// comes a second after the phobia is gained.
		if (++st.goldTimer < 20) return;
		st.goldTimer = 0;
		if (carryingGold(player)) {
			player.hurt(damage(level, Phobias.GOLD_DAMAGE), GOLD_DAMAGE);
		}
	}

	/**
	 * Scans every container slot, then the offhand getter as well, returning on the first gold
	 * item found.
	 */
	private static boolean carryingGold(ServerPlayer player) {
		Inventory inv = player.getInventory();
		for (int i = 0; i < inv.getContainerSize(); i++) {
			if (isGold(inv.getItem(i))) return true;
		}
		return isGold(player.getOffhandItem());
	}

	/** Any item whose registry path contains "gold". */
	private static boolean isGold(ItemStack stack) {
		if (stack.isEmpty()) return false;
		// A plain substring test on the registry path, so for example golden_apple and gold_ingot
		// both match, regardless of the item namespace.
		return BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().contains("gold");
	}

	// ------------------------------------------------------------------ Mysophobia

	/** Now and then, one random slot holding a block item becomes dirt. */
	private static void handleMysophobia(ServerPlayer player, Effects st) {
		if (!has(player, Phobia.MYSOPHOBIA)) {
			st.dirtTimer = 0;
			return;
		}
		// Every 1200 ticks there is a 50% roll, so on average a slot is soiled once every two
		// minutes.
		if (++st.dirtTimer < MYSOPHOBIA_INTERVAL) return;
		st.dirtTimer = 0;
		if (RNG.nextInt(2) != 0) return;
		soilOneSlot(player);
	}

	private static final int MYSOPHOBIA_INTERVAL = 1200;

	/**
	 * Collects every eligible slot first so the pick is uniform over them; with none eligible,
	 * nothing happens.
	 */
	private static void soilOneSlot(ServerPlayer player) {
		Inventory inv = player.getInventory();
		List<Integer> candidates = new ArrayList<>();
		for (int i = 0; i < INVENTORY_SLOTS; i++) {
			if (isSoilable(inv.getItem(i))) candidates.add(i);
		}
		if (candidates.isEmpty()) return;
		int slot = candidates.get(RNG.nextInt(candidates.size()));
		ItemStack old = inv.getItem(slot);
		// The replacement keeps the old count, so 32 stone becomes 32 dirt; the old stack's other
		// data is dropped.
		inv.setItem(slot, new ItemStack(Items.DIRT, old.getCount()));
	}

	/** Skip dirt and block items whose block has a block entity. */
	private static boolean isSoilable(ItemStack stack) {
		// Dirt is excluded so a dirt stack is never picked and swapped for itself.
		if (stack.isEmpty() || stack.is(Items.DIRT)) return false;
		// Only block items qualify, and blocks with a block entity, such as chests, are skipped.
		return stack.getItem() instanceof BlockItem block
				&& !(block.getBlock() instanceof EntityBlock);
	}

	// --------------------------------------------------------------- Chiroptophobia

	private static final int BAT_SPAWN_INTERVAL = 80 * 20;
	/**
	 * 4 damage per bite, and batrachophobia reuses the same amount for frog bites.
	 */
	private static final float BAT_DAMAGE = 4.0f;

	/** Bats nearby are pulled toward the player and bite when close. */
	private static void handleChiroptophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.CHIROPTOPHOBIA)) {
			st.batTimer = 0;
			st.batSpawnTimer = 0;
			return;
		}
		// batTimer is one bite cooldown shared by all bats, so many bats together still bite at
		// most once per 20 ticks.
		if (st.batTimer > 0) st.batTimer--;
		if (++st.batSpawnTimer >= BAT_SPAWN_INTERVAL) {
			// The spawn timer is reset only on success, so after 1600 ticks a failed spawn is
			// retried every tick until one lands.
			if (spawnBatNear(player, level)) st.batSpawnTimer = 0;
		}

		// Every living bat within 24 blocks of the player's box is steered, not only newly spawned
		// ones.
		AABB area = player.getBoundingBox().inflate(24.0);
		for (Bat bat : level.getEntitiesOfClass(Bat.class, area, Entity::isAlive)) {
			Vec3 toPlayer = player.getEyePosition().subtract(bat.position());
			double dist = toPlayer.length();
			// Skips steering when the bat sits at the eye, where normalize would divide by a
			// near-zero length.
			if (dist > 1.0e-3) {
				Vec3 pull = toPlayer.normalize().scale(0.08);
				// Keeps 70% of the bat's velocity and adds a 0.08 pull toward the eye, so bats
				// curve in instead of snapping straight at the player.
				bat.setDeltaMovement(bat.getDeltaMovement().scale(0.7).add(pull));
				bat.hurtMarked = true;
				bat.getLookControl().setLookAt(player, 30f, 30f);
			}
			// A bite needs the bat within 1.4 blocks of the eye and the shared cooldown at zero.
			if (dist < 1.4 && st.batTimer == 0) {
				st.batTimer = 20;
				player.hurt(damage(level, Phobias.BAT_DAMAGE), BAT_DAMAGE);
			}
		}
	}

	/**
	 * Picks a point 8 to 16 blocks away horizontally and 1 to 4 blocks above the player's feet. It
	 * returns false for unloaded chunks or when spawn yields null, which keeps the caller
	 * retrying.
	 */
	private static boolean spawnBatNear(ServerPlayer player, ServerLevel level) {
		double angle = RNG.nextDouble() * Math.PI * 2;
		double dist = 8 + RNG.nextInt(9);
		BlockPos pos = BlockPos.containing(
				player.getX() + Math.cos(angle) * dist,
				player.getY() + 1 + RNG.nextInt(4),
				player.getZ() + Math.sin(angle) * dist);
		if (!level.isLoaded(pos)) return false;
		return EntityType.BAT.spawn(level, pos, MobSpawnType.EVENT) != null;
	}

	// ----------------------------------------------------------------- Bovinophobia

	private static final double COW_RADIUS = 32.0;
	/**
	 * 4 damage per contact, two hearts, with COW_COOLDOWN ticks between hits.
	 */
	private static final float COW_DAMAGE = 4.0f;
	private static final int COW_COOLDOWN = 20;
	private static final int COW_PATH_INTERVAL = 10;

	/**
	 * Within 32 blocks a cow runs toward the player with Speed V, re-pathing every 10
	 * ticks so it tracks a moving player; body contact hits for 2 hearts per second.
	 */
	private static void handleBovinophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.BOVINOPHOBIA)) {
			st.cowTimer = 0;
			st.cowPathTimer = 0;
			return;
		}
		if (st.cowTimer > 0) st.cowTimer--;
		// Re-pathing happens on every tenth tick; on the other ticks cows only keep looking at the
		// player.
		boolean repath = ++st.cowPathTimer >= COW_PATH_INTERVAL;
		if (repath) st.cowPathTimer = 0;

		AABB area = player.getBoundingBox().inflate(COW_RADIUS);
		for (Cow cow : level.getEntitiesOfClass(Cow.class, area, Entity::isAlive)) {
			if (repath) {
				// Speed lasts 40 ticks and is refreshed on every re-path.
				cow.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 4, false, false, false));
				// 1.3 is the navigation speed multiplier on top of the Speed effect.
				cow.getNavigation().moveTo(player, 1.3);
			}
			cow.getLookControl().setLookAt(player, 30f, 30f);

			// The cow's box is grown by 0.2 so near-contact counts; one cooldown covers all cows.
			if (st.cowTimer == 0 && cow.getBoundingBox().inflate(0.2).intersects(player.getBoundingBox())) {
				st.cowTimer = COW_COOLDOWN;
				player.hurt(damage(level, Phobias.COW_DAMAGE), COW_DAMAGE);
			}
		}
	}

	// ---------------------------------------------------------------- Ichthyophobia

	private static final double FISH_RADIUS = 24.0;
	/**
	 * Fish velocity is replaced outright each tick rather than blended, so in water they move in a
	 * straight line at 0.32 blocks per tick.
	 */
	private static final double FISH_SPEED = 0.32;
	private static final float FISH_DAMAGE = 2.0f;
	/**
	 * 10 ticks between hits, so up to one heart per half second from all fish combined.
	 */
	private static final int FISH_COOLDOWN = 10;

	/**
	 * Fish in water within 24 blocks swim straight at the player's eye and hit for
	 * a heart at a time. Fish out of water are left alone.
	 */
	private static void handleIchthyophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.ICHTHYOPHOBIA)) {
			st.fishTimer = 0;
			return;
		}
		if (st.fishTimer > 0) st.fishTimer--;

		AABB area = player.getBoundingBox().inflate(FISH_RADIUS);
		for (AbstractFish fish : level.getEntitiesOfClass(AbstractFish.class, area, Entity::isAlive)) {
			// Checked per fish, so a stranded fish is neither steered nor able to hit.
			if (!fish.isInWater()) continue;
			Vec3 toPlayer = player.getEyePosition().subtract(fish.position());
			double dist = toPlayer.length();
			// Skips steering at near-zero distance, where normalize would be unstable.
			if (dist > 1.0e-3) {
				fish.setDeltaMovement(toPlayer.normalize().scale(FISH_SPEED));
				fish.hurtMarked = true;
				fish.getLookControl().setLookAt(player, 90f, 90f);
			}
			// The fish box is grown by 0.2 for contact; the single cooldown is shared by every
			// fish.
			if (st.fishTimer == 0 && fish.getBoundingBox().inflate(0.2).intersects(player.getBoundingBox())) {
				st.fishTimer = FISH_COOLDOWN;
				player.hurt(damage(level, Phobias.FISH_DAMAGE), FISH_DAMAGE);
			}
		}
	}

	// ---------------------------------------------------------------- Ataxophobia

	private static final int ATAXO_INTERVAL = 100 * 20;

	/**
	 * Every 100 seconds, while no container is open, the inventory is scrambled:
	 * up to six random slot swaps plus up to two stack splits into empty slots.
	 * Everything is a move between existing slots, so nothing is duplicated or lost.
	 */
	private static void handleAtaxophobia(ServerPlayer player, Effects st) {
		if (!has(player, Phobia.ATAXOPHOBIA)) {
			st.ataxoTimer = 0;
			return;
		}
		// Counts 2000 ticks; when the interval ends with a container open, the scramble is skipped
		// and the full wait starts over.
		if (++st.ataxoTimer < ATAXO_INTERVAL) return;
		st.ataxoTimer = 0;
		// The scramble only happens with just the player's own inventory menu, so no other open
		// menu is affected.
		if (player.containerMenu != player.inventoryMenu) return;

		Inventory inv = player.getInventory();
		for (int i = 0; i < 6; i++) {
			// Each of the six swaps picks two slot indices in 0 to 40 independently, so fewer than
			// six real swaps are possible.
			int a = RNG.nextInt(INVENTORY_SLOTS);
			int b = RNG.nextInt(INVENTORY_SLOTS);
			if (a == b) continue; // a self-swap is a no-op
			ItemStack stackA = inv.getItem(a);
			ItemStack stackB = inv.getItem(b);
			if (stackA.isEmpty() && stackB.isEmpty()) continue; // swapping air is invisible
			inv.setItem(a, stackB);
			inv.setItem(b, stackA);
		}
		for (int i = 0; i < 2; i++) {
			if (RNG.nextInt(2) != 0) continue;
			// A split needs a stack of at least two and a separate empty slot; if either is
			// missing, that split is skipped.
			int from = randomSlot(inv, s -> s.getCount() >= 2);
			int to = randomSlot(inv, ItemStack::isEmpty);
			if (from < 0 || to < 0) continue;
			ItemStack pile = inv.getItem(from);
			// Moves between 1 and count - 1 items, so the source keeps at least one. For a stack
			// of 5, nextInt(4) gives 0 to 3, so 1 to 4 items move.
			int moved = 1 + RNG.nextInt(pile.getCount() - 1);
			// split shrinks pile in place and returns the taken part, which goes to the empty
			// slot; pile is then written back to its own slot.
			inv.setItem(to, pile.split(moved));
			inv.setItem(from, pile);
		}
		// Pushes the changed slots to the client, since setItem alone changes only server-side
		// state.
		player.containerMenu.broadcastChanges();
	}

	/**
	 * Returns a uniformly chosen index among slots 0 to 40 that pass the test, or -1 when none
	 * match.
	 */
	private static int randomSlot(Inventory inv, Predicate<ItemStack> test) {
		List<Integer> matches = new ArrayList<>();
		for (int i = 0; i < INVENTORY_SLOTS; i++) {
			if (test.test(inv.getItem(i))) matches.add(i);
		}
		return matches.isEmpty() ? -1 : matches.get(RNG.nextInt(matches.size()));
	}

	// --------------------------------------------------------------- Astraphobia

	private static final int ASTRAPHOBIA_RESEND = 2 * 20;
	/**
	 * Bolt rolls happen every 100 ticks with a 1-in-10 chance, about one bolt per 1000 ticks (50
	 * seconds) on average.
	 */
	private static final int ASTRAPHOBIA_BOLT_INTERVAL = 100;

	/**
	 * The storm is faked for this player only: weather packets are resent every two
	 * seconds without changing the real weather, and real lightning bolts now and
	 * then strike within a few blocks of the player. Losing the phobia restores the
	 * real sky.
	 */
	private static void handleAstraphobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.ASTRAPHOBIA)) {
			// Restoring only when a storm was faked avoids sending weather packets every tick to
			// players who never had the phobia.
			if (st.stormFaked) {
				sendRealSky(player, level);
				st.stormFaked = false;
			}
			st.stormTimer = 0;
			st.boltTimer = 0;
			return;
		}

		// The fake storm is first sent after 40 ticks and then resent every 40, so a real weather
		// update that overwrites it lasts at most two seconds.
		if (++st.stormTimer >= ASTRAPHOBIA_RESEND) {
			st.stormTimer = 0;
			sendStormSky(player);
			st.stormFaked = true;
		}

		if (++st.boltTimer >= ASTRAPHOBIA_BOLT_INTERVAL) {
			st.boltTimer = 0;
			// This return only ends the bolt branch early, since it is the last step of the
			// method.
			if (RNG.nextInt(10) != 0) return;
			double angle = RNG.nextDouble() * Math.PI * 2;
			// Up to 4 blocks from the player horizontally. The heightmap lookup moves the point to
			// the top motion-blocking surface of that column, so bolts hit the roof above a
			// sheltered player.
			double dist = RNG.nextDouble() * 4.0;
			BlockPos strike = level.getHeightmapPos(
					Heightmap.Types.MOTION_BLOCKING,
					BlockPos.containing(
							player.getX() + Math.cos(angle) * dist, player.getY(),
							player.getZ() + Math.sin(angle) * dist));
			if (level.isLoaded(strike)) {
				EntityType.LIGHTNING_BOLT.spawn(level, strike, MobSpawnType.EVENT);
			}
		}
	}

	/**
	 * Sends rain start and sets rain and thunder level to full on this connection only, leaving
	 * the level's real weather untouched.
	 */
	private static void sendStormSky(ServerPlayer player) {
		player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.START_RAINING, 0));
		player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, 1f));
		player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, 1f));
	}

	/**
	 * Sends the level's actual rain state and current rain and thunder levels, undoing the fake
	 * storm on this client.
	 */
	private static void sendRealSky(ServerPlayer player, ServerLevel level) {
		player.connection.send(new ClientboundGameEventPacket(
				level.isRaining() ? ClientboundGameEventPacket.START_RAINING : ClientboundGameEventPacket.STOP_RAINING, 0));
		player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, level.getRainLevel(1f)));
		player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, level.getThunderLevel(1f)));
	}

	// --------------------------------------------------------------- Decidophobia

	private static final int DECIDO_FUSE = 10 * 20;

	/**
	 * While any container screen is open a ten-second fuse burns, with the countdown
	 * on the action bar. When it runs out the container is closed and a TNT-strength
	 * explosion goes off at the player.
	 */
	private static void handleDecidophobia(ServerPlayer player, ServerLevel level, Effects st) {
		// Both counters are cleared, so the fuse never carries over between phobia grants.
		if (!has(player, Phobia.DECIDOPHOBIA)) {
			st.decideTimer = 0;
			st.decideNotify = 0;
			return;
		}
		// Any menu other than the player's own inventory counts as a container screen.
		boolean open = player.containerMenu != player.inventoryMenu;
		if (!open) {
			// Closing the container resets the fuse fully, so reopening starts a fresh ten
			// seconds.
			st.decideTimer = 0;
			st.decideNotify = 0;
			return;
		}
		if (++st.decideNotify >= 20) {
			st.decideNotify = 0;
			// Computed before this tick's fuse increment. On the 20th open tick decideTimer is 19,
			// so (200 - 19) / 20 gives 9 and the first message reads 9s; max keeps it from going
			// negative.
			int seconds = Math.max(0, (DECIDO_FUSE - st.decideTimer) / 20);
			player.displayClientMessage(Component.literal("§cExplosion in " + seconds + "s"), true);
		}
		// The explosion comes on the 200th consecutive open tick.
		if (++st.decideTimer >= DECIDO_FUSE) {
			st.decideTimer = 0;
			player.closeContainer();
			// Power 4 one block above the feet, with no source entity; the TNT interaction mode
			// lets it break blocks.
			level.explode(null, player.getX(), player.getY() + 1, player.getZ(), 4f, Level.ExplosionInteraction.TNT);
		}
	}

	// ---------------------------------------------------------- Siderodromophobia

	private static final int TRAIN_INTERVAL = 30 * 20;

	/** Every 30s, 50/50, a minecart is dropped from 20 blocks above the player. */
	private static void handleSiderodromophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.SIDERODROMOPHOBIA)) {
			st.trainTimer = 0;
			return;
		}
		// 600 ticks between rolls, each a 50% chance.
		if (++st.trainTimer < TRAIN_INTERVAL) return;
		st.trainTimer = 0;
		if (RNG.nextInt(2) != 0) return;
		BlockPos spawn = player.blockPosition().above(20);
		// Skipped, not retried, when the spawn point 20 blocks up is not loaded; the next roll is
		// another 30 seconds away.
		if (!level.isLoaded(spawn)) return;
		Minecart cart = EntityType.MINECART.spawn(level, spawn, MobSpawnType.EVENT);
		// A small downward start; gravity does the rest of the drop.
		if (cart != null) cart.setDeltaMovement(0, -0.1, 0);
	}

	// -------------------------------------------------------- Heptadecaphobia

	private static final int HEPTADECAPHOBIA_CAP = 17;

	/**
	 * Every tick a stack above 17 is cut down to 17 and the remainder is spread over
	 * the main inventory: first topping up slots holding the same item to 17, then
	 * filling empty slots. Anything that still doesn't fit goes back onto the
	 * original stack, so no item is lost.
	 */
	private static void handleHeptadecaphobia(ServerPlayer player, Effects st) {
		// Has no timer; the cap is enforced on every tick while the phobia is held.
		if (!has(player, Phobia.HEPTADECAPHOBIA)) return;

		Inventory inv = player.getInventory();
		boolean changed = false;
		for (int i = 0; i < INVENTORY_SLOTS; i++) {
			ItemStack stack = inv.getItem(i);
			// Only real surplus is handled: empty stacks, stacks of 17 or fewer, and items whose
			// own stack limit is 17 or less are skipped.
			if (stack.isEmpty() || stack.getCount() <= HEPTADECAPHOBIA_CAP
					|| stack.getMaxStackSize() <= HEPTADECAPHOBIA_CAP) continue;

			int surplus = stack.getCount() - HEPTADECAPHOBIA_CAP;
			// The surplus is copied off before the source is cut down, so the total count is kept
			// through the split.
			ItemStack remainder = stack.copyWithCount(surplus);
			stack.setCount(HEPTADECAPHOBIA_CAP);
			// Writes the trimmed stack back so the inventory sees the change even though the same
			// instance was mutated.
			inv.setItem(i, stack);

			// Remainder is shrunk in place by spread, so afterwards it holds whatever found no
			// room.
			changed |= spread(inv, remainder, i);
			if (!remainder.isEmpty()) {
				// Leftovers go back onto the source stack, which may then exceed 17 again until
				// some room appears on a later tick.
				stack.grow(remainder.getCount());
				inv.setItem(i, stack);
			}
		}
		// Only spreading sets changed, so ticks where nothing moved send no menu update.
		if (changed) {
			player.containerMenu.broadcastChanges();
		}
	}

	/**
	 * Two passes over slots 0 to 35, skipping the source slot. Pass 0 tops up matching stacks to
	 * 17 and pass 1 fills empty slots with up to 17 each. For 64 cobblestone with no other
	 * cobblestone and three empty slots, the source keeps 17, and 47 become 17, 17 and 13.
	 */
	private static boolean spread(Inventory inv, ItemStack remainder, int sourceSlot) {
		boolean moved = false;
		for (int pass = 0; pass < 2 && !remainder.isEmpty(); pass++) {
			for (int i = 0; i < 36 && !remainder.isEmpty(); i++) {
				if (i == sourceSlot) continue;
				ItemStack dest = inv.getItem(i);
				if (pass == 0) {
					// Matching needs the same item and the same components, so differently named
					// or enchanted stacks are never merged.
					if (dest.isEmpty() || !ItemStack.isSameItemSameComponents(dest, remainder)) continue;
					int room = HEPTADECAPHOBIA_CAP - dest.getCount();
					if (room <= 0) continue;
					int take = Math.min(room, remainder.getCount());
					dest.grow(take);
					remainder.shrink(take);
					inv.setItem(i, dest);
					moved = true;
				} else {
					if (!dest.isEmpty()) continue;
					int take = Math.min(HEPTADECAPHOBIA_CAP, remainder.getCount());
					// A fresh copy is placed, so the destination never shares an instance with
					// remainder.
					inv.setItem(i, remainder.copyWithCount(take));
					remainder.shrink(take);
					moved = true;
				}
			}
		}
		// True when at least one item moved in either pass.
		return moved;
	}

	// ----------------------------------------------------------- Pyrophobia

	private static void handlePyrophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (has(player, Phobia.PYROPHOBIA)) {
			if (!player.isInWater()) {
				// The slight inflation makes fire in a block the player merely touches count, not
				// only fire the box overlaps.
				AABB box = player.getBoundingBox().inflate(0.001);
				for (BlockPos p : BlockPos.betweenClosed(
						BlockPos.containing(box.minX, box.minY, box.minZ),
						BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
					// One burning block is enough; the loop stops at the first.
					if (isBurning(level, p)) {
						// Raises the burn time to at least 160 ticks without shortening a longer
						// burn.
						player.setRemainingFireTicks(Math.max(player.getRemainingFireTicks(), 160));
						break;
					}
				}
			}
			// Burn time is doubled on the tick the player catches fire.
			if (player.isOnFire() && !st.wasOnFire) {
				// Because ignition above happens first in the same call, catching fire by contact
				// gives 160 and then 320 ticks.
				player.setRemainingFireTicks(player.getRemainingFireTicks() * 2);
			}
		}
		// Updated whether or not the phobia is held, so gaining the phobia while already burning
		// does not double the burn.
		st.wasOnFire = player.isOnFire();
	}

	// Fire, soul fire, or a lit campfire.
	private static boolean isBurning(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.is(Blocks.FIRE) || state.is(Blocks.SOUL_FIRE)) return true;
		if (state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE)) {
			// A campfire only counts while its LIT property is true.
			return state.getValue(CampfireBlock.LIT);
		}
		return false;
	}

	// --------------------------------------------------------------- Heliophobia

	/** Sets the player alight in full daylight under open, dry sky, unless in water or lava. */
	private static void handleHeliophobia(ServerPlayer player, ServerLevel level) {
		if (!has(player, Phobia.HELIOPHOBIA)) return;
		BlockPos head = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());
		// Each check returns early, so fire needs daytime, no rain at the head, open sky and full
		// sky light 15.
		if (!level.isDay()) return;
		if (level.isRainingAt(head) || !level.canSeeSky(head)) return;
		if (level.getBrightness(LightLayer.SKY, head) < 15) return;
		if (player.isInWater() || player.isInLava()) return;
		// Keeps at least 80 ticks of fire while exposed, so the player burns continuously and for
		// up to four seconds after leaving the sun.
		player.setRemainingFireTicks(Math.max(player.getRemainingFireTicks(), 80));
	}

	// ----------------------------------------------------------------- Trypophobia

	private static final int TRYPO_INTERVAL = 15 * 20;

	/** Every 15s, 50% chance: a random column within 8 blocks is cleared from bottom to top. */
	private static void handleTrypophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.TRYPOPHOBIA)) {
			st.holeTimer = 0;
			return;
		}
		// 300 ticks between rolls, each a 50% chance.
		if (++st.holeTimer < TRYPO_INTERVAL) return;
		st.holeTimer = 0;
		if (RNG.nextInt(2) != 0) return;

		// The player's own column is never carved.
		int dx, dz;
		do {
			// Offsets range from -8 to 8 on each axis; the loop redraws only when both are zero.
			dx = RNG.nextInt(17) - 8;
			dz = RNG.nextInt(17) - 8;
		} while (dx == 0 && dz == 0);

		int x = player.blockPosition().getX() + dx;
		int z = player.blockPosition().getZ() + dz;

		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		// Walks every height of the column; air is skipped so only existing blocks are replaced.
		for (int y = level.getMinBuildHeight(); y < level.getMaxBuildHeight(); y++) {
			pos.set(x, y, z);
			BlockState state = level.getBlockState(pos);
			if (state.isAir()) continue;
			// Unbreakable blocks (negative hardness) are left in place.
			if (state.getDestroySpeed(level, pos) < 0.0f) continue;
			// UPDATE_CLIENTS sends the change to clients without the neighbour-update flag that
			// UPDATE_ALL also sets.
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	// ------------------------------------------------------------- Vestiphobia

	/** Each worn armor piece lowers max health by 2 (one heart); follows the equipment exactly. */
	private static void handleVestiphobia(ServerPlayer player) {
		int worn = 0;
		if (has(player, Phobia.VESTIPHOBIA)) {
			for (EquipmentSlot slot : new EquipmentSlot[]{
					EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
				// Counts non-empty head, chest, legs and feet slots, so 0 to 4 pieces.
				if (!player.getItemBySlot(slot).isEmpty()) worn++;
			}
		}
		// Three worn pieces give -6 max health (three hearts); zero pieces, or lacking the phobia,
		// removes the modifier.
		setModifier(player.getAttribute(Attributes.MAX_HEALTH), VESTIPHOBIA_ID,
				worn == 0 ? 0.0 : -2.0 * worn, AttributeModifier.Operation.ADD_VALUE);
		// Clamps current health so it never sits above the newly lowered maximum.
		if (player.getHealth() > player.getMaxHealth()) {
			player.setHealth(player.getMaxHealth());
		}
	}

	// ------------------------------------------------------------- Phobophobia

	/** +0.05 scale per held phobia. */
	private static void handlePhobophobia(ServerPlayer player) {
		// Counts set bits in the player's phobia mask, so holding four phobias including this one
		// adds 0.2 to scale; without phobophobia the modifier is removed.
		int curses = has(player, Phobia.PHOBOPHOBIA) ? Long.bitCount(PlayerPhobias.mask(player)) : 0;
		setModifier(player.getAttribute(Attributes.SCALE), PHOBOPHOBIA_ID,
				curses == 0 ? 0.0 : 0.05 * curses, AttributeModifier.Operation.ADD_VALUE);
	}

	// ---------------------------------------------------------- Claustrophobia

	/** Blindness and Slowness II while fewer than 15 of the 27 blocks around the head are air. */
	private static void handleClaustrophobia(ServerPlayer player, ServerLevel level) {
		if (!has(player, Phobia.CLAUSTROPHOBIA)) return;
		// The cube is centred on the block above the feet, the head block, and the 3x3x3 loop
		// counts 27 blocks.
		BlockPos center = player.blockPosition().above();
		int airCount = 0;
		for (BlockPos p : BlockPos.betweenClosed(center.offset(-1, -1, -1), center.offset(1, 1, 1))) {
			if (level.getBlockState(p).isAir()) airCount++;
		}
		if (airCount < 15) {
			// Blindness and Slowness II last 30 ticks and are reapplied every 10-tick scan, so
			// they persist without gaps while enclosed and fade about a second after leaving.
			player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, true, true));
			player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 1, false, true, true));
		}
	}

	// -------------------------------------------------------------- Batrachophobia

	/** Frogs within 32 blocks walk to the player and bite for 2 hearts on contact, with a cooldown. */
	private static void handleBatrachophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.BATRACHOPHOBIA)) {
			st.frogTimer = 0;
			return;
		}
		// Decremented only on scan ticks, so the 20 set below means a ten-second bite cooldown.
		if (st.frogTimer > 0) st.frogTimer--;
		AABB area = player.getBoundingBox().inflate(32.0);
		for (Frog frog : level.getEntitiesOfClass(Frog.class, area, Entity::isAlive)) {
			// Navigation is re-issued for every frog in range each scan, 32 blocks around the
			// player.
			frog.getNavigation().moveTo(player, 1.0);
			frog.getLookControl().setLookAt(player, 30f, 30f);
			if (st.frogTimer == 0 && frog.getBoundingBox().inflate(0.3).intersects(player.getBoundingBox())) {
				st.frogTimer = 20;
				// Damage uses the frog as a mob attacker and BAT_DAMAGE's 4 points.
				player.hurt(level.damageSources().mobAttack(frog), BAT_DAMAGE);
			}
		}
	}

	// --------------------------------------------------------------- Arachnophobia

	/** Spiders targeting the player get a short burst of Speed X. */
	private static void handleArachnophobia(ServerPlayer player, ServerLevel level) {
		if (!has(player, Phobia.ARACHNOPHOBIA)) return;
		AABB area = player.getBoundingBox().inflate(24.0);
		for (Spider spider : level.getEntitiesOfClass(Spider.class, area, Entity::isAlive)) {
			// Only spiders whose current target is this player are boosted.
			if (spider.getTarget() == player) {
				// Amplifier 9 is Speed X for 40 ticks, refreshed every 10-tick scan while
				// targeting continues.
				spider.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 9, false, false, false));
			}
		}
	}

	// --------------------------------------------------------- Koumpounophobia

	/** Looking at a button within 64 blocks teleports the player far away, then a 2-second cooldown. */
	private static void handleKoumpounophobia(ServerPlayer player, ServerLevel level, Effects st) {
		if (!has(player, Phobia.KOUMPOUNOPHOBIA)) {
			st.buttonTimer = 0;
			return;
		}
		// While cooling down no ray is cast, so the 40-tick cooldown also stops repeated teleports
		// from the same glance.
		if (st.buttonTimer > 0) {
			st.buttonTimer--;
			return;
		}
		// Ray cast up to 64 blocks from the eye, ignoring fluids.
		HitResult hit = player.pick(64.0, 0f, false);
		if (!(hit instanceof BlockHitResult blockHit)) return;
		// Any block in the BUTTONS tag counts.
		if (!level.getBlockState(blockHit.getBlockPos()).is(BlockTags.BUTTONS)) return;
		// The cooldown starts even if teleportAway finds no spot, so failed attempts do not repeat
		// every tick.
		st.buttonTimer = 40;
		teleportAway(player, level, blockHit.getBlockPos());
	}

	/**
	 * Random point 40-500 blocks away horizontally, probing up and down from the
	 * player's height for safe ground within +-64; up to 96 columns are tried.
	 */
	private static void teleportAway(ServerPlayer player, ServerLevel level, BlockPos button) {
		BlockPos origin = player.blockPosition();
		// A column is skipped when its chunk is unloaded at the player's height; if all 96 tries
		// fail, the player is not moved.
		for (int attempt = 0; attempt < 96; attempt++) {
			double angle = RNG.nextDouble() * Math.PI * 2;
			double dist = 40.0 + RNG.nextDouble() * 460.0;
			int x = origin.getX() + (int) Math.round(Math.cos(angle) * dist);
			int z = origin.getZ() + (int) Math.round(Math.sin(angle) * dist);
			if (!level.isLoaded(new BlockPos(x, origin.getY(), z))) continue;
			for (int dy = 0; dy <= 64; dy++) {
				// Probes in the order 0, +1, -1, +2, -2 and so on, preferring the spot closest to
				// the current height and above before below.
				for (int sign : new int[]{1, -1}) {
					if (dy == 0 && sign == -1) continue;
					int y = origin.getY() + dy * sign;
					// Keeps the floor below and the head block above inside build height.
					if (y <= level.getMinBuildHeight() || y >= level.getMaxBuildHeight() - 1) continue;
					BlockPos feet = new BlockPos(x, y, z);
					if (standable(level, feet)) {
						// Centres the player on the block, then clears velocity and fall distance
						// so the teleport does not carry momentum or fall damage.
						player.teleportTo(x + 0.5, y, z + 0.5);
						player.setDeltaMovement(Vec3.ZERO);
						player.fallDistance = 0.0f;
						player.hurtMarked = true;
						return;
					}
				}
			}
		}
	}

	private static boolean standable(ServerLevel level, BlockPos feet) {
		BlockPos ground = feet.below();
		// A solid, non-hazard floor with two passable, non-hazard blocks above it.
		if (!level.getBlockState(ground).isSolidRender(level, ground) || isHazard(level, ground)) return false;
		for (BlockPos p : new BlockPos[]{feet, feet.above()}) {
			BlockState s = level.getBlockState(p);
			if (!s.getCollisionShape(level, p).isEmpty() || isHazard(level, p)) return false;
		}
		return true;
	}

	/**
	 * Blocks that would burn, hurt or trap a player standing in or on them.
	 */
	private static boolean isHazard(ServerLevel level, BlockPos pos) {
		BlockState s = level.getBlockState(pos);
		return s.is(Blocks.FIRE) || s.is(Blocks.SOUL_FIRE) || s.is(Blocks.LAVA)
				|| s.is(Blocks.MAGMA_BLOCK) || s.is(Blocks.CAMPFIRE) || s.is(Blocks.SOUL_CAMPFIRE)
				|| s.is(Blocks.CACTUS) || s.is(Blocks.SWEET_BERRY_BUSH) || s.is(Blocks.POWDER_SNOW);
	}

	// --------------------------------------------------------------- Tachophobia

	/** Sprinting is cancelled every tick. */
	private static void handleTachophobia(ServerPlayer player) {
		// Checked every tick, so sprinting can start but is turned off by the next tick.
		if (has(player, Phobia.TACHOPHOBIA) && player.isSprinting()) {
			player.setSprinting(false);
		}
	}

	// --------------------------------------------------------------- Achluophobia

	/** Overworld only: with block and sky light both 0, Darkness for 3 seconds, reapplied every second. */
	private static void handleAchluophobia(ServerPlayer player, ServerLevel level, Effects st) {
		// Outside the overworld the effect never applies and the pacing counter stays at zero.
		if (!has(player, Phobia.ACHLUOPHOBIA) || level.dimension() != Level.OVERWORLD) {
			st.darkTimer = 0;
			return;
		}
		BlockPos pos = player.blockPosition();
		// Both light layers must be exactly 0 at the feet block.
		boolean isDark = level.getBrightness(LightLayer.BLOCK, pos) == 0
				&& level.getBrightness(LightLayer.SKY, pos) == 0;
		// Applied only when the counter is at 0, once per 20 ticks; 60-tick Darkness overlaps each
		// reapplication, so it never lapses while dark.
		if (isDark && st.darkTimer == 0) {
			player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, false, false, false));
		}
		// Cycles 0 to 19 regardless of light, so a player entering darkness waits up to a second
		// for the first application.
		st.darkTimer = (st.darkTimer + 1) % 20;
	}

	// -------------------------------------------------------------- Anatidaephobia

	private static final float DUCK_DAMAGE = Float.MAX_VALUE;
	private static final int DUCK_SPAWN_INTERVAL = 30 * 20;
	private static final int DUCK_LOOK_TICKS = 10 * 20;
	private static final int DUCK_EXECUTION_TICKS = 1 * 20;

	/**
	 * Every 30s, 1-in-3, a duck is placed at a visible spot within 50 blocks and a
	 * ten-second countdown starts. Looking straight at its head clears it; running
	 * out the clock brings it in front of the player and kills them a second later.
	 */
	private static void handleAnatidaephobia(ServerPlayer player, ServerLevel level, Effects st) {
		// Clears the whole encounter; duckBlind and duckExecution are reinitialised when the next
		// duck appears or is caught.
		if (!has(player, Phobia.ANATIDAEPHOBIA)) {
			st.duckPos = null;
			st.duckCaught = false;
			st.duckTimer = 0;
			st.duckTicks = 0;
			return;
		}
		// With no active duck, the timer runs toward a roll every 600 ticks with a 1-in-3 chance;
		// a failed spot search simply waits for the next roll.
		if (st.duckPos == null) {
			if (++st.duckTimer >= DUCK_SPAWN_INTERVAL) {
				st.duckTimer = 0;
				if (RNG.nextInt(3) == 0) {
					Vec3 spot = findVisibleSpot(level, player);
					if (spot != null) {
						st.duckPos = spot;
						st.duckTicks = DUCK_LOOK_TICKS;
						st.duckBlind = 0;
						st.duckCaught = false;
						player.displayClientMessage(Component.literal(timerLine(DUCK_LOOK_TICKS)), true);
					}
				}
			}
			return;
		}
		if (st.duckCaught) {
			// It has found you: anchor to the player, hold for a second, then kill.
			st.duckPos = inFrontOf(player);
			player.displayClientMessage(Component.literal("§4§lIT FOUND YOU"), true);
			// duckExecution starts at 20 when caught, so the kill comes 20 ticks later.
			if (--st.duckExecution <= 0) {
				st.duckPos = null;
				st.duckCaught = false;
				player.hurt(damage(level, Phobias.DUCK_DAMAGE), DUCK_DAMAGE);
			}
			return;
		}
		// Sight and look checks run only every tenth tick, so a correct glance can take up to half
		// a second to register.
		if (++st.duckBlind >= 10) {
			st.duckBlind = 0;
			// If the duck is out of sight, move it to a fresh visible spot.
			if (!canSeeHead(level, player, st.duckPos)) {
				Vec3 fresh = findVisibleSpot(level, player);
				if (fresh != null) st.duckPos = fresh;
			}
			Vec3 eye = player.getEyePosition();
			// The duck's head is taken as 1.62 above its spot, the same offset canSeeHead uses.
			Vec3 head = st.duckPos.add(0.0, 1.62, 0.0);
			Vec3 out = head.subtract(eye);
			// A dot product above 0.997 means the look direction is within about 4.4 degrees of
			// the head. The line must also be clear, so looking through walls does not count.
			if (out.lengthSqr() > 1.0e-6 && player.getLookAngle().normalize().dot(out.normalize()) > 0.997
					&& clearLine(level, player, eye, head)) {
				st.duckPos = null;
				st.duckTicks = 0;
				player.displayClientMessage(Component.literal("§aYou found it."), true);
				return;
			}
		}
		// Decremented on every tick a duck is active, so 200 ticks gives ten seconds; at zero the
		// catch begins.
		if (--st.duckTicks <= 0) {
			st.duckCaught = true;
			st.duckExecution = DUCK_EXECUTION_TICKS;
			st.duckPos = inFrontOf(player);
			player.displayClientMessage(Component.literal("§4§lIT FOUND YOU"), true);
		} else {
			player.displayClientMessage(Component.literal(timerLine(st.duckTicks)), true);
		}
	}

	/** Tenths of a second with traffic-light colour steps. */
	private static String timerLine(int ticksLeft) {
		double seconds = ticksLeft / 20.0;
		// Red at 3 seconds or less, yellow up to 6, white above. 140 ticks left gives 7.0 seconds,
		// shown in white as 7.0s.
		String colour = seconds <= 3.0 ? "§c" : seconds <= 6.0 ? "§e" : "§f";
		return "§7The duck is watching you  " + colour + String.format("%.1f", seconds) + "s";
	}

	private static Vec3 inFrontOf(ServerPlayer player) {
		// Minecraft yaw 0 faces +Z, so (-sin, cos) is the horizontal look direction; the point is
		// 1.6 blocks ahead at the player's feet height.
		float yaw = (float) Math.toRadians(player.getYRot());
		return new Vec3(player.getX() - Math.sin(yaw) * 1.6, player.getY(), player.getZ() + Math.cos(yaw) * 1.6);
	}

	/**
	 * Up to 240 random columns 12 to 50 blocks away horizontally, each probed at 0, +1, -1 up to
	 * 24 blocks from the player's height. The result must stand on a solid floor with two free
	 * blocks, be within 50 blocks in 3D, and be seen by canSeeHead. Returns null when nothing
	 * qualifies.
	 */
	private static Vec3 findVisibleSpot(ServerLevel level, ServerPlayer player) {
		for (int attempt = 0; attempt < 240; attempt++) {
			double angle = RNG.nextDouble() * Math.PI * 2;
			double dist = 12.0 + RNG.nextDouble() * 38.0;
			int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
			int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
			int base = (int) Math.floor(player.getY());
			for (int dy = 0; dy <= 24; dy++) {
				for (int sign = 0; sign < 2; sign++) {
					if (dy == 0 && sign == 1) continue;
					int y = base + (sign == 0 ? dy : -dy);
					// Keeps the floor and the two blocks above inside build height.
					if (y <= level.getMinBuildHeight() + 1 || y >= level.getMaxBuildHeight() - 2) continue;
					BlockPos feet = new BlockPos(x, y, z);
					if (!level.isLoaded(feet)) continue;
					BlockPos ground = feet.below();
					if (!level.getBlockState(ground).isSolidRender(level, ground)) continue;
					if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) continue;
					if (!level.getBlockState(feet.above()).getCollisionShape(level, feet.above()).isEmpty()) continue;
					Vec3 spot = new Vec3(x + 0.5, y, z + 0.5);
					if (spot.distanceTo(player.position()) > 50.0) continue;
					if (canSeeHead(level, player, spot)) return spot;
				}
			}
		}
		return null;
	}

	/**
	 * The line from the eye to the head must be clear, and at least two of eight
	 * lines to points offset around the head must be clear as well.
	 */
	private static boolean canSeeHead(ServerLevel level, ServerPlayer player, Vec3 feet) {
		// The eight probes come from dx and dy each taking -0.25 and 0.25, applied once in the x-y
		// plane and once in the z-y plane.
		Vec3 eye = player.getEyePosition();
		Vec3 head = feet.add(0.0, 1.62, 0.0);
		if (!clearLine(level, player, eye, head)) return false;
		int hits = 0;
		for (double dx = -0.25; dx <= 0.25; dx += 0.5) {
			for (double dy = -0.25; dy <= 0.25; dy += 0.5) {
				if (clearLine(level, player, eye, head.add(dx, dy, 0.0))) hits++;
				if (clearLine(level, player, eye, head.add(0.0, dy, dx))) hits++;
			}
		}
		// A head only glimpsed through a one-point gap fails, because the centre line plus at
		// least two offset lines must be clear.
		return hits >= 2;
	}

	private static boolean clearLine(ServerLevel level, ServerPlayer player, Vec3 from, Vec3 to) {
		// Blocks collide by their collision shape and fluids are ignored; MISS means no block lies
		// between the two points.
		HitResult hit = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
		return hit.getType() == HitResult.Type.MISS;
	}

	private static void summonFrog(ServerPlayer player) {
		if (!(player.level() instanceof ServerLevel level)) return;
		// Up to eight positions 10 to 15 blocks away on the surface, ignoring leaves; each needs a
		// loaded chunk and a solid block below.
		for (int attempt = 0; attempt < 8; attempt++) {
			double angle = RNG.nextDouble() * Math.PI * 2;
			double dist = 10 + RNG.nextDouble() * 5;
			BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					BlockPos.containing(player.getX() + Math.cos(angle) * dist, player.getY(),
							player.getZ() + Math.sin(angle) * dist));
			if (!level.isLoaded(pos) || !level.getBlockState(pos.below()).isSolidRender(level, pos.below())) continue;
			Frog frog = EntityType.FROG.spawn(level, pos, MobSpawnType.EVENT);
			if (frog != null) {
				// Named, with the name shown, and marked persistent so it is not despawned by
				// distance; the first successful spawn ends the search.
				frog.setCustomName(Component.literal("The Frog"));
				frog.setCustomNameVisible(true);
				frog.setPersistenceRequired();
				return;
			}
		}
	}

	// --------------------------------------------------------------- modifiers

	private static void setModifier(AttributeInstance instance, ResourceLocation id,
			double value, AttributeModifier.Operation operation) {
		// Attributes the entity lacks are ignored.
		if (instance == null) return;
		AttributeModifier current = instance.getModifier(id);
		// Zero means no effect, so the modifier is removed rather than kept at zero.
		if (value == 0.0) {
			if (current != null) instance.removeModifier(id);
			return;
		}
		// Rebuilds only when the amount or operation differs, so a steady value costs no attribute
		// churn per tick. The modifier is transient, so it is not saved with the player and is
		// recreated by the next tick.
		if (current == null || current.amount() != value || current.operation() != operation) {
			if (current != null) instance.removeModifier(id);
			instance.addTransientModifier(new AttributeModifier(id, value, operation));
		}
	}

	// ----------------------------------------------------------------- damage

	private static DamageSource damage(ServerLevel level, String path) {
		// Looks the type up at each hit; both OrThrow calls throw if the damage type registry or
		// the phobias-namespace entry is missing.
		Holder<DamageType> holder = level.registryAccess()
				.registryOrThrow(Registries.DAMAGE_TYPE)
				.getHolderOrThrow(ResourceKey.create(Registries.DAMAGE_TYPE, id(path)));
		return new DamageSource(holder);
	}

	private static ResourceLocation id(String path) {
		// All ids in this class live in the phobias namespace.
		return ResourceLocation.fromNamespaceAndPath("phobias", path);
	}

	// ----------------------------------------------------- server-side triggers

	public static boolean isOven(BlockState state) {
		// Furnace, blast furnace and smoker.
		return state.is(Blocks.FURNACE) || state.is(Blocks.BLAST_FURNACE) || state.is(Blocks.SMOKER);
	}

	public static boolean isCampfire(BlockState state) {
		return state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE);
	}

	public static boolean isRawFood(ItemStack stack) {
		// A fixed list of raw meats and fish plus potato and kelp.
		return stack.is(Items.BEEF) || stack.is(Items.PORKCHOP) || stack.is(Items.CHICKEN)
				|| stack.is(Items.RABBIT) || stack.is(Items.MUTTON) || stack.is(Items.COD)
				|| stack.is(Items.SALMON) || stack.is(Items.POTATO) || stack.is(Items.KELP);
	}

	/** Cooking disaster: the appliance is removed and a real (sourceless) explosion goes off in its place. */
	public static void cookingDisaster(ServerLevel level, BlockPos pos) {
		// UPDATE_ALL notifies neighbours and clients; the block is removed before the blast, so
		// the explosion starts from an empty position.
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		// Power 5, centred in the block, with no source entity and block breaking allowed.
		level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
				5.0f, Level.ExplosionInteraction.TNT);
	}

	/** True if the entity is non-null and undead. */
	public static boolean undeadAttacker(Entity attacker) {
		// Checks the entity's type against the UNDEAD entity type tag.
		return attacker != null && attacker.getType().is(EntityTypeTags.UNDEAD);
	}
}
