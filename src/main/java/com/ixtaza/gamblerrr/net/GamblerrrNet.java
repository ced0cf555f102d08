/*
 * Defines the mod's custom network channel: requests from the client to the server (open the GUI,
 * resync, open cases, spin slots or wheel, upgrade, sell, leaderboard), and payloads from the
 * server to the client (open screen, full state, game result, leaderboard). Server handlers
 * resolve the sending player, hand the game logic to Economy, and reply with a Result followed by
 * a fresh State, or with State and Leaderboard snapshots. Client handlers forward what they
 * receive to ClientPayloads. Registration is optional, so every send first checks that the
 * player's connection knows the channel. Codecs write fields in a fixed order that each reader
 * must mirror, with bounded strings and list sizes.
 */
package com.ixtaza.gamblerrr.net;

import com.ixtaza.gamblerrr.Cases;
import com.ixtaza.gamblerrr.Economy;
import com.ixtaza.gamblerrr.ItemValues;
import com.ixtaza.gamblerrr.client.ClientPayloads;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class GamblerrrNet {
    /**
     * Network version string given to the registrar. Both sides must agree on it for the channel
     * to count as present.
     */
    public static final String VERSION = "1";
    /**
     * Upper bound on any decoded list: cases, drops per case, rewards, and leaderboard rows.
     * Readers reject a larger count before they allocate, so anything the server sends must stay
     * at or under 96 entries to be decoded.
     */
    private static final int MAX_LIST = 96;
    /**
     * Length cap used for most strings on both write and read. Item ids, names and formatted
     * leaderboard values must fit within it.
     */
    private static final int MAX_TEXT = 256;

    private GamblerrrNet() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // optional() lets clients without this mod connect anyway. That is why openGui, send and
        // sendOutcome check hasChannel before sending anything.
        PayloadRegistrar registrar = event.registrar(VERSION).optional();
        registrar.playToServer(OpenRequest.TYPE, OpenRequest.CODEC, GamblerrrNet::handleOpenRequest);
        registrar.playToServer(RequestSync.TYPE, RequestSync.CODEC, GamblerrrNet::handleRequestSync);
        registrar.playToServer(OpenCase.TYPE, OpenCase.CODEC, GamblerrrNet::handleOpenCase);
        registrar.playToServer(SpinSlots.TYPE, SpinSlots.CODEC, GamblerrrNet::handleSpinSlots);
        registrar.playToServer(SpinWheel.TYPE, SpinWheel.CODEC, GamblerrrNet::handleSpinWheel);
        registrar.playToServer(Upgrade.TYPE, Upgrade.CODEC, GamblerrrNet::handleUpgrade);
        registrar.playToServer(Sell.TYPE, Sell.CODEC, GamblerrrNet::handleSell);
        registrar.playToServer(LeaderboardRequest.TYPE, LeaderboardRequest.CODEC, GamblerrrNet::handleLeaderboard);

        registrar.playToClient(OpenScreen.TYPE, OpenScreen.CODEC, GamblerrrNet::handleOpenScreen);
        registrar.playToClient(State.TYPE, State.CODEC, GamblerrrNet::handleState);
        registrar.playToClient(Result.TYPE, Result.CODEC, GamblerrrNet::handleResult);
        registrar.playToClient(Leaderboard.TYPE, Leaderboard.CODEC, GamblerrrNet::handleLeaderboardPayload);
    }

    private static void handleOpenRequest(OpenRequest payload, IPayloadContext context) {
        // Each server-bound handler acts only when the context player is a ServerPlayer and
        // otherwise silently does nothing.
        if (context.player() instanceof ServerPlayer player) openGui(player);
    }

    private static void handleRequestSync(RequestSync payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) sendSync(player);
    }

    private static void handleOpenCase(OpenCase payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // The case id and count come straight from the client packet. Checking them and
            // applying the result is left to Economy.openCaseOutcome, and whatever Outcome it
            // returns is relayed back.
            sendOutcome(player, Economy.openCaseOutcome(player, payload.caseId(), payload.count()));
        }
    }

    private static void handleSpinSlots(SpinSlots payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            sendOutcome(player, Economy.spinSlotsOutcome(player, payload.bet()));
        }
    }

    private static void handleSpinWheel(SpinWheel payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            sendOutcome(player, Economy.spinWheelOutcome(player, payload.bet()));
        }
    }

    private static void handleUpgrade(Upgrade payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            sendOutcome(player, Economy.upgradeOutcome(player, payload.bet(), payload.target()));
        }
    }

    private static void handleSell(Sell payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // The flag picks the branch: true sells everything through sellAllOutcome, false sells
            // only the held stack through sellHeldOutcome.
            sendOutcome(player, payload.all() ? Economy.sellAllOutcome(player) : Economy.sellHeldOutcome(player));
        }
    }

    private static void handleLeaderboard(LeaderboardRequest payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            // Only the exact string "luck" selects the luck board. Any other value, for example
            // "LUCK" or "xyz", falls back to "balance", so Economy.boardRows only ever sees these
            // two modes.
            String mode = "luck".equals(payload.mode()) ? "luck" : "balance";
            send(player, leaderboard(mode));
        }
    }

    private static void handleOpenScreen(OpenScreen payload, IPayloadContext context) {
        // Client-bound handlers only act on the physical client, so ClientPayloads is never
        // reached on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloads.onOpenScreen();
    }

    private static void handleState(State payload, IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloads.onState(payload);
    }

    private static void handleResult(Result payload, IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloads.onResult(payload);
    }

    private static void handleLeaderboardPayload(Leaderboard payload, IPayloadContext context) {
        if (FMLEnvironment.dist == Dist.CLIENT) ClientPayloads.onLeaderboard(payload);
    }

    /**
     * Opens the gamble screen for a player. With the client mod it first pushes a full sync and
     * then the OpenScreen signal. Without it, the player gets a chat message and nothing is sent.
     */
    public static void openGui(ServerPlayer player) {
        if (!player.connection.hasChannel(OpenScreen.TYPE)) {
            // The interactive GUI needs the client mod; without it, point the player to the chat commands instead.
            player.sendSystemMessage(Component.literal(
                    "The Gamblerrr GUI needs the client mod. Chat commands (/case, /slots, /wheel, /upgrade, /sell, /leaderboard) still work."));
            return;
        }
        // The sync goes out before OpenScreen, so the client holds current state and leaderboards
        // by the time it is told to open the screen.
        sendSync(player);
        send(player, OpenScreen.INSTANCE);
    }

    /**
     * Sends the player's State (which already carries both leaderboards' rows) and then a separate
     * Leaderboard payload for "balance" and one for "luck". send drops any of these the client has
     * no channel for.
     */
    public static void sendSync(ServerPlayer player) {
        send(player, state(player));
        send(player, leaderboard("balance"));
        send(player, leaderboard("luck"));
    }

    /**
     * Builds the full client view from an Economy snapshot. This covers the player's stats, luck
     * record and held item, every case with its drops, and both leaderboards. Each list is copied
     * with List.copyOf into an unmodifiable list.
     */
    public static State state(ServerPlayer player) {
        Economy.Snapshot snapshot = Economy.snapshot(player);
        List<CaseView> cases = new ArrayList<>();
        for (Cases.Case definition : Economy.cases()) {
            List<DropView> drops = new ArrayList<>();
            for (Cases.Drop drop : definition.drops()) {
                // Drop value is the unit value times the stack count, floored to a whole number.
                // The 1e-9 nudge keeps rounding error from losing a unit. For example, 4.35 × 100
                // evaluates to 434.99999999999994, which would floor to 434, but with the nudge it
                // floors to 435.
                long value = (long) Math.floor(ItemValues.unit(drop.item()) * drop.count() + 1e-9);
                drops.add(new DropView(ItemValues.id(drop.item()), drop.count(), drop.weight(), value));
            }
            cases.add(new CaseView(definition.id(), ItemValues.id(definition.icon()), definition.price(), List.copyOf(drops)));
        }

        return new State(snapshot.balance(), snapshot.casesOpened(), snapshot.spent(), snapshot.won(),
            snapshot.sold(), snapshot.best(), snapshot.upgrades(), snapshot.upgradesWon(), snapshot.luckOdds(),
            snapshot.luckItem(), snapshot.luckCount(), snapshot.luckGame(),
            snapshot.heldItem(), snapshot.heldName(), snapshot.heldValue(), snapshot.heldCount(), List.copyOf(cases),
            rows(Economy.boardRows("balance")), rows(Economy.boardRows("luck")));
    }

    /**
     * Converts Economy leaderboard rows into wire Row records in the same order. An empty source
     * gives an empty list.
     */
    private static List<Row> rows(List<Economy.BoardRow> source) {
        List<Row> out = new ArrayList<>(source.size());
        for (Economy.BoardRow row : source) out.add(new Row(row.name(), row.primary(), row.secondary()));
        return List.copyOf(out);
    }

    /**
     * Wraps one mode's rows in a Leaderboard payload. mode is used both as the label and as the
     * key passed to Economy.boardRows.
     */
    private static Leaderboard leaderboard(String mode) {
        return new Leaderboard(mode, rows(Economy.boardRows(mode)));
    }

    /**
     * Turns an Economy outcome into a Result payload and sends it together with a freshly built
     * State. The client therefore sees the outcome and then balances and stats that already
     * reflect it.
     */
    private static void sendOutcome(ServerPlayer player, Economy.Outcome outcome) {
        List<RewardView> rewards = new ArrayList<>(outcome.rewards().size());
        for (Economy.Reward reward : outcome.rewards()) {
            rewards.add(new RewardView(reward.item(), reward.count(), reward.value()));
        }
        Result result = new Result(outcome.game(), outcome.ok(), outcome.win(), outcome.bet(), outcome.payout(),
            outcome.chance(), outcome.multiplier(), outcome.symbols(), outcome.count(), List.copyOf(rewards), outcome.message());
        // Without the Result channel nothing is sent, not even the State. The outcome was still
        // computed by the caller.
        if (!player.connection.hasChannel(Result.TYPE)) return;
        // Both payloads go in one call, Result first and State second.
        PacketDistributor.sendToPlayer(player, result, state(player));
    }

    /**
     * Sends a payload only if the client registered that payload's type. Otherwise it is dropped
     * with no message.
     */
    private static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (player.connection.hasChannel(payload.type())) PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Marker payload that carries no fields. Its unit codec writes no bytes and decodes to the
     * shared INSTANCE.
     */
    public record OpenRequest() implements CustomPacketPayload {
        public static final OpenRequest INSTANCE = new OpenRequest();
        public static final Type<OpenRequest> TYPE = payloadType("open_request");
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenRequest> CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Empty request asking the server to run sendSync for the sender.
     */
    public record RequestSync() implements CustomPacketPayload {
        public static final RequestSync INSTANCE = new RequestSync();
        public static final Type<RequestSync> TYPE = payloadType("request_sync");
        public static final StreamCodec<RegistryFriendlyByteBuf, RequestSync> CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Empty server-to-client signal that opens the screen. The server only sends it after the sync
     * in openGui.
     */
    public record OpenScreen() implements CustomPacketPayload {
        public static final OpenScreen INSTANCE = new OpenScreen();
        public static final Type<OpenScreen> TYPE = payloadType("open_screen");
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenScreen> CODEC = StreamCodec.unit(INSTANCE);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Request to open caseId count times. The id is capped at 32 characters on both encode and
     * decode, matching the cap writeState uses for case ids.
     */
    public record OpenCase(String caseId, int count) implements CustomPacketPayload {
        public static final Type<OpenCase> TYPE = payloadType("open_case");
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenCase> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeUtf(p.caseId(), 32); buf.writeVarInt(p.count()); },
            buf -> new OpenCase(buf.readUtf(32), buf.readVarInt()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Slots request that carries only the bet, as a variable-length long.
     */
    public record SpinSlots(long bet) implements CustomPacketPayload {
        public static final Type<SpinSlots> TYPE = payloadType("spin_slots");
        public static final StreamCodec<RegistryFriendlyByteBuf, SpinSlots> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarLong(p.bet()), buf -> new SpinSlots(buf.readVarLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Wheel request with the same layout as SpinSlots, a single bet.
     */
    public record SpinWheel(long bet) implements CustomPacketPayload {
        public static final Type<SpinWheel> TYPE = payloadType("spin_wheel");
        public static final StreamCodec<RegistryFriendlyByteBuf, SpinWheel> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeVarLong(p.bet()), buf -> new SpinWheel(buf.readVarLong()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Upgrade request: bet as a variable-length long followed by the target as a raw 8-byte
     * double, read back in the same order.
     */
    public record Upgrade(long bet, double target) implements CustomPacketPayload {
        public static final Type<Upgrade> TYPE = payloadType("upgrade");
        public static final StreamCodec<RegistryFriendlyByteBuf, Upgrade> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeVarLong(p.bet()); buf.writeDouble(p.target()); },
            buf -> new Upgrade(buf.readVarLong(), buf.readDouble()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Sell request. A single boolean chooses between selling all and selling the held stack.
     */
    public record Sell(boolean all) implements CustomPacketPayload {
        public static final Type<Sell> TYPE = payloadType("sell");
        public static final StreamCodec<RegistryFriendlyByteBuf, Sell> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeBoolean(p.all()), buf -> new Sell(buf.readBoolean()));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Asks for one leaderboard. The mode string is capped at 16 characters, and the server
     * normalizes it to "balance" or "luck".
     */
    public record LeaderboardRequest(String mode) implements CustomPacketPayload {
        public static final Type<LeaderboardRequest> TYPE = payloadType("leaderboard_request");
        public static final StreamCodec<RegistryFriendlyByteBuf, LeaderboardRequest> CODEC = StreamCodec.of(
            (buf, p) -> buf.writeUtf(p.mode(), 16), buf -> new LeaderboardRequest(buf.readUtf(16)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * One case drop as shown to the client. value is the stack value computed in state, not a
     * per-item price.
     */
    public record DropView(String item, int count, int weight, long value) {}

    public record CaseView(String id, String icon, long price, List<DropView> drops) {}

    /**
     * Leaderboard line whose values arrive as display strings already formatted by Economy.
     */
    public record Row(String name, String primary, String secondary) {}

    /**
     * One item granted by an outcome, with its count and value as reported by Economy.Reward.
     */
    public record RewardView(String item, int count, long value) {}

    /**
     * Full snapshot for the client screen. The order of its components is exactly the wire order
     * used by writeState and readState.
     */
    public record State(long balance, long casesOpened, long spent, long won, long sold, long best,
                        long upgrades, long upgradesWon,
                        double luckOdds, String luckItem, int luckCount, String luckGame,
                        String heldItem, String heldName, long heldValue, int heldCount, List<CaseView> cases,
                        List<Row> balanceRows, List<Row> luckRows) implements CustomPacketPayload {
        public static final Type<State> TYPE = payloadType("state");
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of(GamblerrrNet::writeState, GamblerrrNet::readState);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Outcome of one game action. symbols is an int array for the slot faces, and no more than 16
     * entries can be decoded.
     */
    public record Result(String game, boolean ok, boolean win, long bet, long payout, double chance,
                         double multiplier, int[] symbols, int count, List<RewardView> rewards, String message) implements CustomPacketPayload {
        public static final Type<Result> TYPE = payloadType("result");
        public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC = StreamCodec.of(GamblerrrNet::writeResult, GamblerrrNet::readResult);
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * One leaderboard for a single mode. The codec writes the mode, capped at 16, followed by the
     * row list.
     */
    public record Leaderboard(String mode, List<Row> rows) implements CustomPacketPayload {
        public static final Type<Leaderboard> TYPE = payloadType("leaderboard");
        public static final StreamCodec<RegistryFriendlyByteBuf, Leaderboard> CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeUtf(p.mode(), 16); writeRows(buf, p.rows()); },
            buf -> new Leaderboard(buf.readUtf(16), readRows(buf)));
        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Builds a payload type under the "gamblerrr" namespace. For example, "open_case" becomes
     * gamblerrr:open_case, which has to be unique per payload.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> payloadType(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("gamblerrr", path));
    }

    /**
     * Serializes State field by field. Any change here must be mirrored at the same position in
     * readState, or every later field is misread.
     */
    private static void writeState(RegistryFriendlyByteBuf buf, State state) {
        buf.writeVarLong(state.balance());
        buf.writeVarLong(state.casesOpened());
        buf.writeVarLong(state.spent());
        buf.writeVarLong(state.won());
        buf.writeVarLong(state.sold());
        buf.writeVarLong(state.best());
        buf.writeVarLong(state.upgrades());
        buf.writeVarLong(state.upgradesWon());
        buf.writeDouble(state.luckOdds());
        buf.writeUtf(state.luckItem(), MAX_TEXT);
        buf.writeVarInt(state.luckCount());
        buf.writeUtf(state.luckGame(), MAX_TEXT);
        buf.writeUtf(state.heldItem(), MAX_TEXT);
        buf.writeUtf(state.heldName(), MAX_TEXT);
        buf.writeVarLong(state.heldValue());
        buf.writeVarInt(state.heldCount());
        // Each nested list is preceded by its size as a varint. Lists must have at most MAX_LIST
        // entries or the client's reader throws.
        buf.writeVarInt(state.cases().size());
        for (CaseView view : state.cases()) {
            buf.writeUtf(view.id(), 32);
            buf.writeUtf(view.icon(), MAX_TEXT);
            buf.writeVarLong(view.price());
            buf.writeVarInt(view.drops().size());
            for (DropView drop : view.drops()) {
                buf.writeUtf(drop.item(), MAX_TEXT);
                buf.writeVarInt(drop.count());
                buf.writeVarInt(drop.weight());
                buf.writeVarLong(drop.value());
            }
        }
        // Balance rows are written before luck rows, matching the two readRows calls in readState.
        writeRows(buf, state.balanceRows());
        writeRows(buf, state.luckRows());
    }

    /**
     * Decodes State in the exact order writeState wrote it. A malformed count aborts decoding with
     * IllegalArgumentException.
     */
    private static State readState(RegistryFriendlyByteBuf buf) {
        long balance = buf.readVarLong();
        long casesOpened = buf.readVarLong();
        long spent = buf.readVarLong();
        long won = buf.readVarLong();
        long sold = buf.readVarLong();
        long best = buf.readVarLong();
        long upgrades = buf.readVarLong();
        long upgradesWon = buf.readVarLong();
        double luckOdds = buf.readDouble();
        String luckItem = buf.readUtf(MAX_TEXT);
        int luckCount = buf.readVarInt();
        String luckGame = buf.readUtf(MAX_TEXT);
        String heldItem = buf.readUtf(MAX_TEXT);
        String heldName = buf.readUtf(MAX_TEXT);
        long heldValue = buf.readVarLong();
        int heldCount = buf.readVarInt();
        int caseCount = buf.readVarInt();
        // Bounds the case count before allocating, so a negative or oversized value such as 1000
        // fails fast instead of building a huge list.
        if (caseCount < 0 || caseCount > MAX_LIST) throw new IllegalArgumentException("Bad case count " + caseCount);
        List<CaseView> cases = new ArrayList<>(caseCount);
        for (int i = 0; i < caseCount; i++) {
            String id = buf.readUtf(32);
            String icon = buf.readUtf(MAX_TEXT);
            long price = buf.readVarLong();
            int dropCount = buf.readVarInt();
            if (dropCount < 0 || dropCount > MAX_LIST) throw new IllegalArgumentException("Bad drop count " + dropCount);
            List<DropView> drops = new ArrayList<>(dropCount);
            for (int d = 0; d < dropCount; d++) {
                // The constructor arguments are evaluated left to right, so item, count, weight
                // and value are read in the order writeState wrote them.
                drops.add(new DropView(buf.readUtf(MAX_TEXT), buf.readVarInt(), buf.readVarInt(), buf.readVarLong()));
            }
            cases.add(new CaseView(id, icon, price, List.copyOf(drops)));
        }
        // Java evaluates the arguments left to right, so the first readRows call consumes the
        // balance rows and the second the luck rows, matching the write order.
        return new State(balance, casesOpened, spent, won, sold, best, upgrades, upgradesWon, luckOdds, luckItem, luckCount, luckGame,
            heldItem, heldName, heldValue, heldCount, List.copyOf(cases), readRows(buf), readRows(buf));
    }

    /**
     * Serializes Result. The game name is capped at 32 characters and the message at 1024, so
     * those limits must match readResult.
     */
    private static void writeResult(RegistryFriendlyByteBuf buf, Result result) {
        buf.writeUtf(result.game(), 32);
        buf.writeBoolean(result.ok());
        buf.writeBoolean(result.win());
        buf.writeVarLong(result.bet());
        buf.writeVarLong(result.payout());
        buf.writeDouble(result.chance());
        buf.writeDouble(result.multiplier());
        // Writes the array length followed by each element as a varint. readVarIntArray on the
        // other side accepts at most 16 entries.
        buf.writeVarIntArray(result.symbols());
        buf.writeVarInt(result.count());
        buf.writeVarInt(result.rewards().size());
        for (RewardView reward : result.rewards()) {
            buf.writeUtf(reward.item(), MAX_TEXT);
            buf.writeVarInt(reward.count());
            buf.writeVarLong(reward.value());
        }
        buf.writeUtf(result.message(), 1024);
    }

    /**
     * Mirrors writeResult field for field. The message is read last, inside the constructor call,
     * after all the rewards.
     */
    private static Result readResult(RegistryFriendlyByteBuf buf) {
        String game = buf.readUtf(32);
        boolean ok = buf.readBoolean();
        boolean win = buf.readBoolean();
        long bet = buf.readVarLong();
        long payout = buf.readVarLong();
        double chance = buf.readDouble();
        double multiplier = buf.readDouble();
        int[] symbols = buf.readVarIntArray(16);
        int count = buf.readVarInt();
        int rewardCount = buf.readVarInt();
        // Reward count is checked against MAX_LIST before allocating, the same as the case, drop
        // and row counts.
        if (rewardCount < 0 || rewardCount > MAX_LIST) throw new IllegalArgumentException("Bad reward count " + rewardCount);
        List<RewardView> rewards = new ArrayList<>(rewardCount);
        for (int i = 0; i < rewardCount; i++) rewards.add(new RewardView(buf.readUtf(MAX_TEXT), buf.readVarInt(), buf.readVarLong()));
        return new Result(game, ok, win, bet, payout, chance, multiplier, symbols, count, List.copyOf(rewards), buf.readUtf(1024));
    }

    /**
     * Writes a size prefix followed by three capped strings per row. Both State and Leaderboard
     * use this shared layout.
     */
    private static void writeRows(RegistryFriendlyByteBuf buf, List<Row> rows) {
        buf.writeVarInt(rows.size());
        for (Row row : rows) {
            buf.writeUtf(row.name(), MAX_TEXT);
            buf.writeUtf(row.primary(), MAX_TEXT);
            buf.writeUtf(row.secondary(), MAX_TEXT);
        }
    }

    /**
     * Reads a row list written by writeRows, rejecting sizes outside 0..MAX_LIST, and returns it
     * unmodifiable. A size of 0 gives an empty list.
     */
    private static List<Row> readRows(RegistryFriendlyByteBuf buf) {
        int size = buf.readVarInt();
        if (size < 0 || size > MAX_LIST) throw new IllegalArgumentException("Bad row count " + size);
        List<Row> rows = new ArrayList<>(size);
        for (int i = 0; i < size; i++) rows.add(new Row(buf.readUtf(MAX_TEXT), buf.readUtf(MAX_TEXT), buf.readUtf(MAX_TEXT)));
        return List.copyOf(rows);
    }
}
