/*
 * Routes server events into the phobia system. Lifecycle events bind and save RunState, logins and
 * logouts mark it dirty, and each post tick drains queued effect boosts before PhobiaEffects.tick
 * and then RunState.tick. The other handlers check for one phobia and alter the event.
 * PENDING_BOOSTS is the only state kept here: onEffectAdded fills it, and the next tick or a
 * logout empties it.
 */
package com.ixtaza.phobias;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class PhobiaEvents {
	//stronger copies of newly added harmful effects, applied on the next server tick
	private static final Map<UUID, List<PendingBoost>> PENDING_BOOSTS = new HashMap<>();

	private PhobiaEvents() {
	}

	private record PendingBoost(ServerPlayer player, MobEffectInstance effect, Entity source) {
	}

	public static void onServerStarted(ServerStartedEvent event) {
		RunState.bind(event.getServer());
	}

	public static void onServerStopping(ServerStoppingEvent event) {
		RunState.save(event.getServer());
	}

	public static void onServerTick(ServerTickEvent.Post event) {
		applyPendingBoosts();
		PhobiaEffects.tick(event.getServer());
		RunState.tick(event.getServer());
	}

	private static void applyPendingBoosts() {
		if (PENDING_BOOSTS.isEmpty()) {
			return;
		}
		// Snapshots and clears the map first, so any boost queued while effects are being added
		// lands in the empty map for a later tick instead of altering the lists being iterated.
		List<List<PendingBoost>> queued = new ArrayList<>(PENDING_BOOSTS.values());
		PENDING_BOOSTS.clear();
		for (List<PendingBoost> boosts : queued) {
			for (PendingBoost boost : boosts) {
				// Rechecks both conditions because the player may have died or been cured since
				// the boost was queued.
				if (boost.player.isAlive() && PlayerPhobias.has(boost.player, Phobia.NOSOPHOBIA)) {
					boost.player.addEffect(boost.effect, boost.source);
				}
			}
		}
	}

	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		RunState.markDirty();
	}

	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		if (event.getEntity() instanceof ServerPlayer player) {
			// Drops this player's cached effect state and queued boosts, so nothing is later
			// applied to a player object that has left.
			PhobiaEffects.forget(player.getUUID());
			PENDING_BOOSTS.remove(player.getUUID());
		}
		RunState.markDirty();
	}

	//damage
	public static void onDamagePre(LivingDamageEvent.Pre event) {
		if (event.getEntity() instanceof ServerPlayer player && PlayerPhobias.has(player, Phobia.NECROPHOBIA)) {
			Entity attacker = event.getSource().getEntity();
			if (PhobiaEffects.undeadAttacker(attacker)) {
				// Doubles the damage, so 3.0 from an undead attacker becomes 6.0.
				event.setNewDamage(event.getNewDamage() * 2.0F);
			}
		}
	}

	public static void onDamagePost(LivingDamageEvent.Post event) {
		// The negated comparison rejects NaN as well as zero and negative damage.
		if (!(event.getNewDamage() > 0.0F)) {
			return;
		}

		//algo
		if (event.getEntity() instanceof ServerPlayer player && PlayerPhobias.has(player, Phobia.ALGOPHOBIA)) {
			PhobiaNetwork.sendBarrelRoll(player);
		}
	}

	//used for mageirocophobia to detect when the player tries to cook anything
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getEntity() instanceof ServerPlayer player)) {
			return;
		}
		if (!(event.getLevel() instanceof ServerLevel level)) {
			return;
		}
		if (!PlayerPhobias.has(player, Phobia.MAGEIROCOPHOBIA)) {
			return;
		}
		BlockState state = level.getBlockState(event.getPos());
		boolean oven = PhobiaEffects.isOven(state);
		// Any use of an oven is blocked, but a campfire counts only when the held stack is raw
		// food.
		boolean campfireWithRawFood = PhobiaEffects.isCampfire(state) && PhobiaEffects.isRawFood(event.getItemStack());
		if (oven || campfireWithRawFood) {
			event.setCanceled(true);
			PhobiaEffects.cookingDisaster(level, event.getPos());
		}
	}

	//eating and drinking take twice as long
	public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
		if (!(event.getEntity() instanceof Player player) || !Phobias.has(player, Phobia.SITOPHOBIA)) {
			return;
		}
		UseAnim animation = event.getItem().getUseAnimation();
		if (animation == UseAnim.EAT || animation == UseAnim.DRINK) {
			// A 32-tick use becomes 64 ticks, and other animations such as blocking or bows keep
			// their duration.
			event.setDuration(event.getDuration() * 2);
		}
	}

	//queues a one level stronger copy of each newly added harmful effect
	public static void onEffectAdded(MobEffectEvent.Added event) {
		if (!(event.getEntity() instanceof ServerPlayer player) || !PlayerPhobias.has(player, Phobia.NOSOPHOBIA)) {
			return;
		}
		MobEffectInstance instance = event.getEffectInstance();
		// A non-null old instance means an existing effect is being replaced, so only brand-new
		// effects are boosted. This also stops the boosted copy from queueing yet another boost
		// when it is applied next tick.
		if (instance == null || event.getOldEffectInstance() != null) {
			return;
		}
		// Amplifier 4 and above is left alone, so the highest amplifier a boost can reach is 4.
		// For example, Poison at amplifier 0 is queued again at amplifier 1 with the same duration
		// and flags.
		if (instance.getAmplifier() >= 4 || instance.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) {
			return;
		}
		MobEffectInstance boosted = new MobEffectInstance(
			instance.getEffect(),
			instance.getDuration(),
			instance.getAmplifier() + 1,
			instance.isAmbient(),
			instance.isVisible(),
			instance.showIcon()
		);
		PENDING_BOOSTS.computeIfAbsent(player.getUUID(), key -> new ArrayList<>()).add(new PendingBoost(player, boosted, event.getEffectSource()));
	}
}
