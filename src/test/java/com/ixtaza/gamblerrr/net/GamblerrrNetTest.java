/*
 * Checks the network stream codecs for the gambling screen's State, Result and Leaderboard
 * messages. Each value is encoded and decoded again, must come back equal and must use up the
 * buffer exactly. Hand-built buffers then feed list lengths past the limit, and the decoder has to
 * throw IllegalArgumentException for them instead of reading on. The hand-built buffers write
 * fields in the codec's own order, so changing a field's type, order or string limit in a codec
 * means changing them here as well.
 */
package com.ixtaza.gamblerrr.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ixtaza.gamblerrr.net.GamblerrrNet.CaseView;
import com.ixtaza.gamblerrr.net.GamblerrrNet.DropView;
import com.ixtaza.gamblerrr.net.GamblerrrNet.Leaderboard;
import com.ixtaza.gamblerrr.net.GamblerrrNet.Result;
import com.ixtaza.gamblerrr.net.GamblerrrNet.RewardView;
import com.ixtaza.gamblerrr.net.GamblerrrNet.Row;
import com.ixtaza.gamblerrr.net.GamblerrrNet.State;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class GamblerrrNetTest {
    /**
     * Asserting that no readable bytes are left makes sure encode and decode agree on every field.
     * A field written but never read, or the other way round, would leave bytes behind.
     */
    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    /**
     * Writes every State field that comes before the case list, in codec order: eight var-longs, a
     * double, then the strings, ints and long that come next. Tests can then add any case count
     * they want. Empty strings fit any string length limit.
     */
    private static RegistryFriendlyByteBuf stateUpToCases() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        for (int i = 0; i < 8; i++) buf.writeVarLong(i);
        buf.writeDouble(1);
        buf.writeUtf("", 9).writeVarInt(0).writeUtf("", 9).writeUtf("", 9).writeUtf("", 9).writeVarLong(0).writeVarInt(0);
        return buf;
    }

    @Test
    void stateRoundTripsEveryFieldAndRejectsBadCounts() {
        // 1L << 40 is past the int range, so the round trip shows the first field is carried as a
        // full long. The second case has an empty drop list, so an empty nested list is covered
        // too.
        State state = new State(1L << 40, 2, 3, 4, 5, 6, 7, 8, 0.125, "minecraft:diamond", 9, "wheel",
                "minecraft:coal", "Coal", 10, 11,
                List.of(new CaseView("starter", "minecraft:chest", 12, List.of(new DropView("minecraft:coal", 13, 14, 15),
                        new DropView("minecraft:diamond", 16, 17, 18))), new CaseView("miner", "minecraft:iron_pickaxe", 19, List.of())),
                List.of(new Row("Alex", "$1.00", "")), List.of(new Row("Bob", "1 in 8", "wheel, Gold Ingot x1")));
        assertEquals(state, roundTrip(State.CODEC, state));

        // 97 is one more than the 96-entry limit that leaderboardRoundTripsUpToTheListLimit
        // proves, and the case list has to reject it.
        RegistryFriendlyByteBuf cases = stateUpToCases().writeVarInt(97);
        assertThrows(IllegalArgumentException.class, () -> State.CODEC.decode(cases));
        // One valid case header is followed by a drop count of 97, which checks the limit on the
        // nested drop list.
        RegistryFriendlyByteBuf drops = stateUpToCases().writeVarInt(1).writeUtf("starter", 32).writeUtf("minecraft:chest", 256)
                .writeVarLong(100).writeVarInt(97);
        assertThrows(IllegalArgumentException.class, () -> State.CODEC.decode(drops));
        // Empty case and first row lists are followed by an oversized second row list. This
        // reaches the last list in State.
        RegistryFriendlyByteBuf rows = stateUpToCases().writeVarInt(0).writeVarInt(0).writeVarInt(97);
        assertThrows(IllegalArgumentException.class, () -> State.CODEC.decode(rows));
    }

    @Test
    void resultRoundTripsEveryFieldAndRejectsBadCounts() {
        Result result = new Result("slots", true, false, 1L << 40, 3, 0.25, 1.5, new int[] {4, 0, 3, 3, 3}, 5,
                List.of(new RewardView("minecraft:coal", 6, 7), new RewardView("minecraft:diamond", 8, 9)), "message");
        Result copy = roundTrip(Result.CODEC, result);
        // Result holds an int array, and records compare arrays by identity. The symbols are
        // therefore checked with assertArrayEquals and the other fields one by one, not with a
        // single assertEquals on the record.
        assertArrayEquals(result.symbols(), copy.symbols());
        assertEquals(List.of(result.game(), result.ok(), result.win(), result.bet(), result.payout(), result.chance(),
                result.multiplier(), result.count(), result.rewards(), result.message()),
                List.of(copy.game(), copy.ok(), copy.win(), copy.bet(), copy.payout(), copy.chance(),
                copy.multiplier(), copy.count(), copy.rewards(), copy.message()));

        // A cases result with one reward entry is declared, but a count of 97 is given for the
        // reward list, so decoding has to fail there.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf().writeUtf("cases", 32).writeBoolean(true).writeBoolean(true)
                .writeVarLong(1).writeVarLong(2).writeDouble(0).writeDouble(0).writeVarIntArray(new int[0]).writeVarInt(1).writeVarInt(97);
        assertThrows(IllegalArgumentException.class, () -> Result.CODEC.decode(buf));
    }

    @Test
    void leaderboardRoundTripsUpToTheListLimit() {
        Leaderboard board = new Leaderboard("luck", Collections.nCopies(96, new Row("Alex", "1 in 8", "wheel, Gold Ingot x1")));
        assertEquals(board, roundTrip(Leaderboard.CODEC, board));
        // Both a length one past the limit and a negative length must be rejected.
        for (int size : new int[] {97, -1}) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf().writeUtf("balance", 16).writeVarInt(size);
            assertThrows(IllegalArgumentException.class, () -> Leaderboard.CODEC.decode(buf));
        }
    }
}
