/*
 * Persists one Account per player UUID as SavedData in the overworld's data storage under FILE_ID,
 * creating an empty ledger through FACTORY when no save exists. Economy changes Account fields
 * directly and then calls setDirty, so the game later writes them through save. load rebuilds the
 * map from the "players" list, skipping entries without a readable id. Counters missing from a
 * save read as zero, and a missing luck score reads as 1.
 */
package com.ixtaza.gamblerrr;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-wide persistent ledger for every player that has ever used the economy, stored in
 * the overworld's data storage.
 *
 * <p>Money amounts are signed long <em>cents</em>. Players missing counter tags simply load
 * those counters as zero.</p>
 */
public final class EconomyData extends SavedData {
	public static final String FILE_ID = "gamblerrr_economy";

	/**
	 * New ledgers come from the constructor and saved ones from load.
	 */
	public static final SavedData.Factory<EconomyData> FACTORY =
			new SavedData.Factory<>(EconomyData::new, EconomyData::load, null);

	/**
	 * A HashMap, so save order and leaderboard tie order follow hash iteration.
	 */
	private final Map<UUID, Account> accounts = new HashMap<>();

	public static EconomyData get(MinecraftServer server) {
		return server.overworld().getDataStorage().computeIfAbsent(FACTORY, FILE_ID);
	}

	/**
	 * A new account is marked dirty at once, so it is saved even before any field changes.
	 */
	public Account account(UUID player) {
		Account account = accounts.get(player);

		if (account == null) {
			account = new Account();
			accounts.put(player, account);
			setDirty();
		}

		return account;
	}

	public Map<UUID, Account> accounts() {
		// Returns the live map; callers that change it must call setDirty themselves.
		return accounts;
	}

	/**
	 * One player's balance and game statistics.
	 */
	public static final class Account {
		public long balance;
		public String name = "";
		public long casesOpened;
		public long spent;
		public long won;
		public long sold;
		public long best;
		public long upgrades;
		public long upgradesWon;
		/** Best (smallest) recorded luck score of one win, whatever the game. */
		public double luckOdds = 1;
		public String luckItem = "";
		public int luckCount;
		/** Game of the recorded best win. */
		public String luckGame = "";
		/** Plays per game, used to rate the luck record. */
		public final Map<String, Long> attempts = new HashMap<>();

		/**
		 * Plays recorded for luck-record purposes (never below one, so the first win can rate).
		 */
		public long attemptCount(String game) {
			return Math.max(1, attempts.getOrDefault(game, 0L));
		}

		/**
		 * Adds plays toward the luck record.
		 */
		public void addAttempt(String game, int count) {
			// Counts for a game add up, for example 3 and then 2 give 5.
			attempts.merge(game, (long) count, Long::sum);
		}
	}

	static EconomyData load(CompoundTag tag, HolderLookup.Provider registries) {
		EconomyData data = new EconomyData();
		// A missing "players" list reads as empty, so a fresh tag loads no accounts.
		ListTag players = tag.getList("players", Tag.TAG_COMPOUND);

		for (int i = 0; i < players.size(); i++) {
			CompoundTag entry = players.getCompound(i);
			Tag idTag = entry.get("id");

			if (idTag == null) {
				continue;
			}

			UUID id = NbtUtils.loadUUID(idTag);

			if (id == null) {
				continue;
			}

			Account account = new Account();

			account.balance = entry.getLong("balance");
			account.name = entry.getString("name");
			account.casesOpened = entry.getLong("cases_opened");
			account.spent = entry.getLong("spent");
			account.won = entry.getLong("won");
			account.sold = entry.getLong("sold");
			account.best = entry.getLong("best");
			account.upgrades = entry.getLong("upgrades");
			account.upgradesWon = entry.getLong("upgrades_won");
			// Defaulting to 1 matches a new Account; a plain getDouble would give 0, which would
			// rank as the best possible luck.
			account.luckOdds = entry.contains("luck_odds") ? entry.getDouble("luck_odds") : 1;
			account.luckItem = entry.getString("luck_item");
			account.luckCount = entry.getInt("luck_count");
			account.luckGame = entry.getString("luck_game");

			// A missing "attempts" tag reads as an empty compound, leaving every game at zero
			// plays.
			CompoundTag attempts = entry.getCompound("attempts");

			for (String key : attempts.getAllKeys()) {
				account.attempts.put(key, attempts.getLong(key));
			}

			data.accounts.put(id, account);
		}

		return data;
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		ListTag players = new ListTag();

		for (Map.Entry<UUID, Account> entry : accounts.entrySet()) {
			Account account = entry.getValue();
			CompoundTag out = new CompoundTag();

			out.put("id", NbtUtils.createUUID(entry.getKey()));
			// Null strings are written as empty strings.
			out.putString("name", account.name == null ? "" : account.name);
			out.putLong("balance", account.balance);
			out.putLong("cases_opened", account.casesOpened);
			out.putLong("spent", account.spent);
			out.putLong("won", account.won);
			out.putLong("sold", account.sold);
			out.putLong("best", account.best);
			out.putLong("upgrades", account.upgrades);
			out.putLong("upgrades_won", account.upgradesWon);
			out.putDouble("luck_odds", account.luckOdds);
			out.putString("luck_item", account.luckItem == null ? "" : account.luckItem);
			out.putInt("luck_count", account.luckCount);
			out.putString("luck_game", account.luckGame == null ? "" : account.luckGame);

			CompoundTag attempts = new CompoundTag();
			// One long is stored per game name under "attempts".
			account.attempts.forEach(attempts::putLong);
			out.put("attempts", attempts);

			players.add(out);
		}

		tag.put("players", players);

		return tag;
	}
}
