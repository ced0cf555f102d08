/*
 * Runs a server-side casino economy on long cent amounts. It keeps the running server and the
 * loaded case list between start and stop, and sends every sell, transfer, admin change, case,
 * slots, wheel and upgrader action through a player's persisted account. Each game method first
 * checks its inputs and returns a failed Outcome without changing the balance. Otherwise it
 * deducts the stake, counts the attempt and rolls with the player's random source. It then credits
 * any floored payout, may update the luck record and marks the data dirty. The Component-returning
 * methods only wrap the Outcome message, and account access needs a started server because data()
 * reads the static server field.
 */
package com.ixtaza.gamblerrr;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * Central game state and all per-player game operations. Each player holds a private balance
 * stored by {@link EconomyData}. Every game operation mutates a player's account when inputs
 * allow a transaction.
 */
public final class Economy {
	/**
	 * Set by onServerStarted and cleared by onServerStopping; refresh does nothing while it is
	 * null.
	 */
	private static MinecraftServer server;

	/**
	 * Rebuilt only by refresh and emptied on stop, so findCase returns null and caseIds is empty
	 * outside a running server.
	 */
	private static List<Cases.Case> cases = List.of();

	private Economy() {
	}

	// --- Lifecycle ---

	public static void onServerStarted(MinecraftServer started) {
		// The server must be stored before refresh runs, because refresh returns early when the
		// field is null.
		server = started;
		refresh();
	}

	public static void onServerStopping() {
		server = null;
		cases = List.of();
	}

	/**
	 * Rebuilds all derived state: item values, loot cases. Called on startup.
	 */
	public static void refresh() {
		if (server == null) {
			return;
		}

		ItemValues.compute(server);
		cases = Cases.build();
		Gamblerrr.LOG.info("Loaded {} cases; slots RTP {}%, wheel RTP {}%",
				cases.size(), String.format(Locale.ROOT, "%.1f", Slots.rtp() * 100.0),
				String.format(Locale.ROOT, "%.1f", Wheel.rtp() * 100.0));
	}

	/**
	 * Linear, case-insensitive scan; the first case whose id matches wins, and null (unknown id)
	 * becomes a failed Outcome in openCaseOutcome.
	 */
	public static Cases.Case findCase(String id) {
		for (Cases.Case definition : cases) {
			if (definition.id().equalsIgnoreCase(id)) {
				return definition;
			}
		}
		return null;
	}

	public static List<Cases.Case> cases() {
		return cases;
	}

	/**
	 * Structured result of a game action, including the message shown to the player.
	 */
	public record Outcome(boolean ok, String game, String message, boolean win, long bet, long payout,
			double chance, double multiplier, int[] symbols, int count, List<Reward> rewards) {
	}

	/**
	 * One rewarded stack, with its registry id and value.
	 */
	public record Reward(String item, int count, long value) {
	}

	/**
	 * Immutable balance/stat view of one player.
	 */
	public record Snapshot(long balance, long casesOpened, long spent, long won, long sold,
			long best, long upgrades, long upgradesWon, double luckOdds, String luckItem,
			int luckCount, String luckGame, String heldItem, String heldName, long heldValue,
			int heldCount) {
	}

	/**
	 * One labelled leaderboard row.
	 */
	public record BoardRow(String name, String primary, String secondary) {
	}

	// --- Accounts ---

	public static EconomyData data() {
		return EconomyData.get(server);
	}

	/**
	 * Every game and sell method goes through here, so a player's first action creates their
	 * account through EconomyData.account.
	 */
	public static EconomyData.Account account(ServerPlayer player) {
		EconomyData.Account account = data().account(player.getUUID());

		// Keep the leaderboard name current even if the player renamed.
		String name = player.getGameProfile().getName();

		// Only a changed name marks the data dirty, so routine lookups don't force a save.
		if (!name.equals(account.name)) {
			account.name = name;
			data().setDirty();
		}

		return account;
	}

	/**
	 * Marks saved economy data as changed.
	 */
	public static void markDirty() {
		data().setDirty();
	}

	// --- Selling ---

	/**
	 * Sells only the stack currently in the player's main hand, returning the amount received
	 * (or -1 when the held stack has no sell value).
	 */
	public static long sellHeld(ServerPlayer player) {
		Outcome outcome = sellHeldOutcome(player);
		// The -1 sentinel keeps "nothing sellable" apart from any real payout value.
		return outcome.ok() ? outcome.payout() : -1L;
	}

	/**
	 * Sells the main-hand stack and returns both the credited amount and exact item rewarded.
	 */
	public static Outcome sellHeldOutcome(ServerPlayer player) {
		ItemStack stack = player.getMainHandItem();
		long value = sellValue(stack);

		// Empty stacks and blocked items both yield 0 from sellValue, so nothing is removed on
		// this path.
		if (value <= 0) {
			return new Outcome(false, "sell", "Hold a sellable item to sell it.",
					false, 0, 0, 0, 0, new int[0], 0, List.of());
		}

		long payout = Rules.sellPrice(value);
		// The count must be read here, before the next line empties the stack.
		Reward reward = new Reward(ItemValues.id(stack.getItem()), stack.getCount(), payout);

		// Empties the main-hand stack in place, so the item is gone before the balance is
		// credited.
		stack.setCount(0);

		EconomyData.Account account = account(player);

		account.balance += payout;
		account.sold += payout;
		markDirty();

		String message = "Sold the held stack for " + Money.format(payout) + ". Balance: " + Money.format(account.balance);

		return new Outcome(true, "sell", message, payout > 0, 0, payout,
				0, 0, new int[0], 1, List.of(reward));
	}

	/**
	 * Sells every sellable stack in the player's inventory.
	 *
	 * @return {@code { amount earned, items sold }}, or {@code { -1, 0 }} when nothing was sellable.
	 */
	public static long[] sellAll(ServerPlayer player) {
		Outcome outcome = sellAllOutcome(player);
		return outcome.ok() ? new long[] { outcome.payout(), outcome.count() } : new long[] { -1, 0 };
	}

	/**
	 * Sells every sellable stack in the inventory and reports the amount and item count.
	 */
	public static Outcome sellAllOutcome(ServerPlayer player) {
		// Stack values are summed first and Rules.sellPrice is applied once to the total, not per
		// stack.
		long value = 0;
		int items = 0;

		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			long stackValue = sellValue(stack);

			if (stackValue > 0) {
				value += stackValue;
				items += stack.getCount();
				// Only slots with a positive value are cleared, so when the total stays 0 the
				// inventory is unchanged.
				player.getInventory().setItem(slot, ItemStack.EMPTY);
			}
		}

		if (value <= 0) {
			return new Outcome(false, "sell", "You have nothing sellable in your inventory.",
					false, 0, 0, 0, 0, new int[0], 0, List.of());
		}

		long payout = Rules.sellPrice(value);
		EconomyData.Account account = account(player);

		account.balance += payout;
		account.sold += payout;
		markDirty();

		String message = "Sold " + items + " items for " + Money.format(payout)
				+ ". Balance: " + Money.format(account.balance);

		// Unlike sellHeldOutcome, no per-item rewards are listed; count carries the total number
		// of items removed.
		return new Outcome(true, "sell", message, payout > 0, 0, payout,
				0, 0, new int[0], items, List.of());
	}

	private static long sellValue(ItemStack stack) {
		// Blocked items count as worthless, so both sell paths skip them and snapshot reports them
		// with a base value of 0.
		if (stack.isEmpty() || ItemValues.blocked(stack.getItem())) {
			return 0;
		}

		return ItemValues.stackValue(stack);
	}

	// --- Balance admin ---

	/**
	 * Moves money between two player accounts. Fails without changes when {@code cents} is not positive
	 * or {@code from} has less than {@code cents}.
	 */
	public static boolean transfer(ServerPlayer from, ServerPlayer to, long cents) {
		// The source account is looked up (and created if new) before validation. Example: a
		// balance of 500 allows a transfer of 500, leaving 0, but rejects 501.
		EconomyData.Account source = account(from);

		if (cents <= 0 || source.balance < cents) {
			return false;
		}

		source.balance -= cents;
		// If both players are the same, account returns the same object, so the subtraction and
		// addition cancel and the balance is unchanged.
		account(to).balance += cents;
		markDirty();

		return true;
	}

	/**
	 * Admin balance change: {@code mode} is {@code -1} subtract, {@code 1} add, anything else sets. Subtraction
	 * floors at {@code 0}. Returns the resulting balance.
	 */
	public static long adjust(ServerPlayer player, long cents, int mode) {
		EconomyData.Account account = account(player);

		// Example with a balance of 300 and cents 500: mode 1 gives 800, mode -1 gives 0 instead
		// of -200, and any other mode sets exactly 500 as given.
		account.balance = switch (mode) {
			case 1 -> account.balance + cents;
			case -1 -> Math.max(0, account.balance - cents);
			default -> cents;
		};

		markDirty();

		return account.balance;
	}

	// --- Cases ---

	public static Component openCase(ServerPlayer player, String caseId, int count) {
		return Component.literal(openCaseOutcome(player, caseId, count).message());
	}

	/**
	 * Opens between one and five cases, rolling every reward from the case's weighted table.
	 */
	public static Outcome openCaseOutcome(ServerPlayer player, String caseId, int count) {
		// Checks run in order: unknown case, then count range, then balance; only after all three
		// pass is anything charged.
		Cases.Case definition = findCase(caseId);

		if (definition == null) {
			return new Outcome(false, "cases", "Unknown case '" + caseId + "'. Available: " + caseIds(),
					false, 0, 0, 0, 0, new int[0], 0, List.of());
		}

		if (count < 1 || count > Rules.MAX_CASES_AT_ONCE) {
			return new Outcome(false, "cases", "You can open between 1 and 5 cases at once.",
					false, 0, 0, 0, 0, new int[0], count, List.of());
		}

		EconomyData.Account account = account(player);
		// Example: a price of 250 with a count of 3 costs 750.
		long cost = definition.price() * count;

		if (account.balance < cost) {
			return new Outcome(false, "cases", "You need " + Money.format(cost) + " but only have "
					+ Money.format(account.balance) + ".", false, cost, 0, 0, 0, new int[0], count, List.of());
		}

		// Stake and counters are recorded before rolling, so the attempt count used by recordLuck
		// already includes every case opened in this call.
		account.balance -= cost;
		account.spent += cost;
		account.casesOpened += count;
		account.addAttempt("cases", count);

		RandomSource random = player.getRandom();
		List<String> rewards = new ArrayList<>();
		List<Reward> rewardViews = new ArrayList<>();
		long won = 0;

		for (int i = 0; i < count; i++) {
			Cases.Drop drop = definition.roll(random);
			// The tiny epsilon keeps a product that lands just below a whole number through binary
			// rounding from flooring one cent too low. caseLuck uses the same formula so the
			// values compare equally.
			long value = (long) Math.floor(ItemValues.unit(drop.item()) * drop.count() + 1e-9);

			// The drop goes into the inventory when it fits; whatever remains falls at the
			// player's feet.
			give(player, new ItemStack(drop.item(), drop.count()));

			won += value;
			// best holds the largest single drop value, not this call's total.
			account.best = Math.max(account.best, value);
			recordLuck(account, caseLuck(definition, drop), ItemValues.id(drop.item()), drop.count(), "cases");

			rewards.add(drop.count() + "x " + new ItemStack(drop.item()).getHoverName().getString()
					+ " (" + Money.format(value) + ")");
			rewardViews.add(new Reward(ItemValues.id(drop.item()), drop.count(), value));
		}

		account.won += won;
		markDirty();

		String summary = String.join(", ", rewards);
		String message = "Opened " + count + "x " + definition.id() + " for " + Money.format(cost)
				+ " and received " + summary + ". Balance: " + Money.format(account.balance);

		// Case winnings are paid only as items: won records their value, but the balance is not
		// credited, and win is true when that value is positive.
		return new Outcome(true, "cases", message, won > 0, cost, won, 0, 0, new int[0], count,
				List.copyOf(rewardViews));
	}

	/**
	 * Luck of a case reward: the fraction of the case's weight sitting on rewards at least as good.
	 */
	private static double caseLuck(Cases.Case definition, Cases.Drop reward) {
		// Example: drops weighted 70 (worth 100), 25 (worth 500) and 5 (worth 2000). Rolling the
		// 500 one counts 25 + 5 = 30 of 100, giving 0.3. An empty or zero-weight table gives 1.0,
		// which recordLuck ignores.
		long value = (long) Math.floor(ItemValues.unit(reward.item()) * reward.count() + 1e-9);
		long total = 0;
		long atLeast = 0;

		for (Cases.Drop drop : definition.drops()) {
			long dropValue = (long) Math.floor(ItemValues.unit(drop.item()) * drop.count() + 1e-9);

			total += drop.weight();

			if (dropValue >= value) {
				atLeast += drop.weight();
			}
		}

		return total <= 0 ? 1.0 : (double) atLeast / total;
	}

	/**
	 * Ids are listed in loaded order, comma-separated, for the unknown-case message.
	 */
	public static String caseIds() {
		List<String> ids = new ArrayList<>();

		for (Cases.Case definition : cases) {
			ids.add(definition.id());
		}

		return String.join(", ", ids);
	}

	// --- Slots ---

	public static Component spinSlots(ServerPlayer player, long bet) {
		return Component.literal(spinSlotsOutcome(player, bet).message());
	}

	/**
	 * Spins five reels for {@code bet} cents. The bet is always deducted; wins pay the line multiplier.
	 */
	public static Outcome spinSlotsOutcome(ServerPlayer player, long bet) {
		// Checks run in order: positive bet, maximum bet, then balance.
		if (bet <= 0) {
			return new Outcome(false, "slots", "The bet must be at least $0.01.",
					false, bet, 0, 0, 0, new int[0], 1, List.of());
		}

		if (bet > Rules.MAX_BET) {
			return new Outcome(false, "slots", "The maximum bet is " + Money.format(Rules.MAX_BET) + ".",
					false, bet, 0, 0, 0, new int[0], 1, List.of());
		}

		EconomyData.Account account = account(player);

		if (account.balance < bet) {
			return new Outcome(false, "slots", "You need " + Money.format(bet) + " but only have "
					+ Money.format(account.balance) + ".", false, bet, 0, 0, 0, new int[0], 1, List.of());
		}

		// The bet is taken first and any payout added back, so the net balance change is payout
		// minus bet.
		account.balance -= bet;
		account.spent += bet;
		account.addAttempt("slots", 1);

		RandomSource random = player.getRandom();
		int[] symbols = new int[Slots.REELS];

		// Each reel is rolled independently from the same random source.
		for (int i = 0; i < symbols.length; i++) {
			symbols[i] = Slots.roll(random);
		}

		double multiplier = Slots.payoutMultiplier(symbols);
		// Flooring drops fractional cents. Example: a bet of 333 at 1.5x pays 499, and a
		// multiplier of 0 pays 0 while the bet stays spent.
		long payout = (long) Math.floor(bet * multiplier);

		account.balance += payout;
		account.won += payout;
		account.best = Math.max(account.best, payout);

		if (multiplier > 0) {
			// best[0] is used as an index into Slots.SYMBOLS for the luck item, and best[1] is
			// passed as the luck count.
			int[] best = Slots.bestRun(symbols);
			recordLuck(account, Slots.luckOf(multiplier), ItemValues.id(Slots.SYMBOLS.get(best[0]).item()), best[1], "slots");
		}

		markDirty();

		StringBuilder reels = new StringBuilder();

		// Reel item names are joined with single spaces in reel order.
		for (int symbol : symbols) {
			if (reels.length() > 0) {
				reels.append(" ");
			}

			reels.append(new ItemStack(Slots.SYMBOLS.get(symbol).item()).getHoverName().getString());
		}

		String result = multiplier > 0
				? "WIN " + Money.multiplier(multiplier) + " for " + Money.format(payout)
				: "no win";

		String message = "[" + reels + "] " + result + ". Balance: " + Money.format(account.balance);

		// win follows payout > 0, so a positive multiplier that floors to 0 cents reports win as
		// false while the message still shows WIN.
		return new Outcome(true, "slots", message, payout > 0, bet, payout, 0, multiplier, symbols, 1, List.of());
	}

	// --- Wheel ---

	public static Component spinWheel(ServerPlayer player, long bet) {
		return Component.literal(spinWheelOutcome(player, bet).message());
	}

	/**
	 * Spins the wheel for {@code bet} cents; the landed slice's multiplier decides the payout.
	 */
	public static Outcome spinWheelOutcome(ServerPlayer player, long bet) {
		if (bet <= 0) {
			return new Outcome(false, "wheel", "The bet must be at least $0.01.", false, bet, 0,
					0, 0, new int[0], 1, List.of());
		}

		if (bet > Rules.MAX_BET) {
			return new Outcome(false, "wheel", "The maximum bet is " + Money.format(Rules.MAX_BET) + ".",
					false, bet, 0, 0, 0, new int[0], 1, List.of());
		}

		EconomyData.Account account = account(player);

		if (account.balance < bet) {
			return new Outcome(false, "wheel", "You need " + Money.format(bet) + " but only have "
					+ Money.format(account.balance) + ".", false, bet, 0, 0, 0, new int[0], 1, List.of());
		}

		account.balance -= bet;
		account.spent += bet;
		account.addAttempt("wheel", 1);

		// The index is kept so the Outcome can report Wheel.chance for it and return it as the
		// only symbol.
		int sliceIndex = Wheel.roll(player.getRandom());
		Wheel.Slice slice = Wheel.SLICES.get(sliceIndex);
		long payout = (long) Math.floor(bet * slice.multiplier());

		account.balance += payout;
		account.won += payout;
		account.best = Math.max(account.best, payout);

		// Called on every spin, blanks included; recordLuck drops odds that are not strictly
		// between 0 and 1.
		recordLuck(account, Wheel.luckOf(slice.multiplier()), "minecraft:gold_ingot", 1, "wheel");
		markDirty();

		String result = slice.multiplier() > 0
				? "The wheel stops at " + Money.multiplier(slice.multiplier()) + " - you win " + Money.format(payout)
				: "The wheel stops on a blank - you lose " + Money.format(bet);

		String message = result + ". Balance: " + Money.format(account.balance);

		return new Outcome(true, "wheel", message, payout > 0, bet, payout, Wheel.chance(sliceIndex),
				slice.multiplier(), new int[] { sliceIndex }, 1, List.of());
	}

	// --- Upgrader ---

	public static Component upgrade(ServerPlayer player, long bet, double targetMultiplier) {
		return Component.literal(upgradeOutcome(player, bet, targetMultiplier).message());
	}

	/**
	 * Rolls the upgrader. Success chance is {@code 0.9 / multiplier}, within [0.5%, 80%]; success pays
	 * the bet times the multiplier, failure loses the bet.
	 */
	public static Outcome upgradeOutcome(ServerPlayer player, long bet, double targetMultiplier) {
		if (bet <= 0) {
			return new Outcome(false, "upgrader", "The bet must be at least $0.01.",
					false, bet, 0, 0, targetMultiplier, new int[0], 1, List.of());
		}

		if (bet > Rules.MAX_BET) {
			return new Outcome(false, "upgrader", "The maximum bet is " + Money.format(Rules.MAX_BET) + ".",
					false, bet, 0, 0, targetMultiplier, new int[0], 1, List.of());
		}

		// Rejects NaN, infinities, zero and negatives before the value is used as a divisor.
		if (!Double.isFinite(targetMultiplier) || targetMultiplier <= 0) {
			return new Outcome(false, "upgrader", "Target multiplier must be a positive number.",
					false, bet, 0, 0, targetMultiplier, new int[0], 1, List.of());
		}

		// Example: a 2x target gives 0.9 / 2 = 0.45. With a 0.9 RTP and bounds of 0.005 and 0.8,
		// the accepted targets run from 1.125x to 180x, which is what the rejection message
		// prints.
		double chance = Rules.UPGRADE_RTP / targetMultiplier;

		if (chance < Rules.UPGRADE_MIN_CHANCE || chance > Rules.UPGRADE_MAX_CHANCE) {
			return new Outcome(false, "upgrader", "Target multiplier must be between "
					+ Money.multiplier(1.125) + " and "
					+ Money.multiplier(180.0) + ".",
					false, bet, 0, chance, targetMultiplier, new int[0], 1, List.of());
		}

		EconomyData.Account account = account(player);

		// The account is fetched only after the bet and target are valid.
		if (account.balance < bet) {
			return new Outcome(false, "upgrader", "You need " + Money.format(bet) + " but only have "
					+ Money.format(account.balance) + ".", false, bet, 0, chance, targetMultiplier,
					new int[0], 1, List.of());
		}

		account.balance -= bet;
		account.spent += bet;
		account.upgrades++;
		account.addAttempt("upgrader", 1);

		// nextDouble lies in [0, 1), so the probability of a win equals chance.
		boolean win = player.getRandom().nextDouble() < chance;
		long payout = 0;

		if (win) {
			// Example: a bet of 1000 at 2x pays 2000 on a 45% roll.
			payout = (long) Math.floor(bet * targetMultiplier);
			account.balance += payout;
			account.won += payout;
			account.best = Math.max(account.best, payout);
			account.upgradesWon++;

			// No item applies, so the record stores an empty item and count 0, and the luck uses
			// the success chance directly.
			recordLuck(account, chance, "", 0, "upgrader");
		}

		markDirty();

		String chanceText = String.format(Locale.ROOT, "%.1f%%", chance * 100);
		String message;

		if (win) {
			message = "Upgrade won at " + chanceText + " chance! " + Money.format(bet) + " -> "
					+ Money.format(payout) + ". Balance: " + Money.format(account.balance);
		} else {
			message = "Upgrade failed at " + chanceText + " chance. You lost " + Money.format(bet)
					+ ". Balance: " + Money.format(account.balance);
		}

		// The symbol array is {1} for a win and {0} for a loss.
		return new Outcome(true, "upgrader", message, win, bet, payout, chance, targetMultiplier,
				new int[] { win ? 1 : 0 }, 1, List.of());
	}

	// --- Leaderboards ---

	public static List<BoardRow> boardRows(String mode) {
		// Accounts without a name never reach either board.
		List<EconomyData.Account> entries = new ArrayList<>();

		for (Map.Entry<UUID, EconomyData.Account> entry : data().accounts().entrySet()) {
			EconomyData.Account account = entry.getValue();

			if (account.name == null || account.name.isEmpty()) {
				continue;
			}

			entries.add(account);
		}

		List<BoardRow> rows = new ArrayList<>();

		if ("luck".equals(mode)) {
			// Best (smallest) recorded luck percentage per player.
			entries.removeIf(account -> account.luckOdds >= 1);
			// Ascending order puts the rarest win first, for example 0.02 before 0.1.
			entries.sort(Comparator.comparingDouble(account -> account.luckOdds));

			for (int i = 0; i < Math.min(Rules.LEADERBOARD_SIZE, entries.size()); i++) {
				EconomyData.Account account = entries.get(i);
				// Upgrader records store an empty item, shown here as "-".
				String item = account.luckItem.isEmpty() ? "-"
						: new ItemStack(ItemValues.item(account.luckItem)).getHoverName().getString();

				rows.add(new BoardRow(account.name, Money.odds(account.luckOdds),
						account.luckGame + ", " + item + " x" + account.luckCount));
			}

			return rows;
		}

		// Any mode other than "luck" ranks by balance, highest first; the stable sort leaves ties
		// in map iteration order.
		entries.sort(Comparator.comparingLong((EconomyData.Account account) -> account.balance).reversed());

		for (int i = 0; i < Math.min(Rules.LEADERBOARD_SIZE, entries.size()); i++) {
			EconomyData.Account account = entries.get(i);
			rows.add(new BoardRow(account.name, Money.format(account.balance), ""));
		}

		return rows;
	}

	public static List<String> leaderboard(String mode) {
		List<BoardRow> rows = boardRows(mode);
		List<String> lines = new ArrayList<>();

		for (int i = 0; i < rows.size(); i++) {
			BoardRow row = rows.get(i);

			// Rows are numbered from 1 as "n. name - primary", with the secondary text in
			// parentheses only when it is non-empty.
			lines.add((i + 1) + ". " + row.name() + " - " + row.primary()
					+ (row.secondary().isEmpty() ? "" : " (" + row.secondary() + ")"));
		}

		// The empty-board line is picked by the same mode test as boardRows.
		if (lines.isEmpty()) {
			lines.add("luck".equals(mode) ? "No lucky wins recorded yet." : "No balances recorded yet.");
		}

		return lines;
	}

	/**
	 * Looking up the account here also creates it and refreshes the stored name.
	 */
	public static Snapshot snapshot(ServerPlayer player) {
		EconomyData.Account account = account(player);

		ItemStack held = player.getMainHandItem();

		long heldValue = sellValue(held);
		String heldItem = held.isEmpty() ? "" : ItemValues.id(held.getItem());
		String heldName = held.isEmpty() ? "" : held.getHoverName().getString();
		// The held value goes through Rules.sellPrice, so the snapshot shows what selling the held
		// stack would pay.
		return new Snapshot(account.balance, account.casesOpened, account.spent, account.won,
				account.sold, account.best, account.upgrades, account.upgradesWon, account.luckOdds,
				account.luckItem, account.luckCount, account.luckGame, heldItem, heldName,
				Rules.sellPrice(heldValue), held.getCount());
	}

	/**
	 * Records a win onto a player's luck record when it beats the best odds so far. The win is rated
	 * as the odds of reaching it at least once within that game's attempts:
	 * {@code 1 - (1 - odds) ^ attempts}.
	 */
	private static void recordLuck(EconomyData.Account account, double odds, String item, int count, String game) {
		// Odds of 0 or below, or 1 or above, never change the record.
		if (odds <= 0 || odds >= 1) {
			return;
		}

		// -expm1(n * log1p(-p)) equals 1 - (1 - p)^n but stays accurate for tiny p. Example: p =
		// 0.01 scores 0.01 with one attempt and about 0.634 after 100, so an early rare win rates
		// luckier.
		double score = -Math.expm1(account.attemptCount(game) * Math.log1p(-odds));

		// Strict comparison keeps the earlier record when scores tie.
		if (score < account.luckOdds) {
			account.luckOdds = score;
			account.luckItem = item;
			account.luckCount = count;
			account.luckGame = game;
		}
	}

	// --- Helpers ---

	private static void give(ServerPlayer player, ItemStack stack) {
		// When the stack can't be fully added, whatever remains is dropped at the player's
		// position.
		if (!player.getInventory().add(stack)) {
			player.drop(stack, false);
		}
	}

	/**
	 * Like every account lookup, this creates the account if it doesn't exist.
	 */
	public static long balanceOf(ServerPlayer player) {
		return account(player).balance;
	}
}
