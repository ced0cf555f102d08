package com.ixtaza.gamblerrr.client;

import com.ixtaza.gamblerrr.net.GamblerrrNet;

import java.util.List;

/** Mirror of what the server last sent us, kept as the raw network records. */
public final class ClientState {

    /**
     * Null until the first State arrives. balance() reports 0 until then.
     */
    private static GamblerrrNet.State state;
    private static GamblerrrNet.Result lastResult;
    private static long resultAt;
    /**
     * Starts as empty lists so rows() never returns null before any State.
     */
    private static List<GamblerrrNet.Row> balanceRows = List.of();
    private static List<GamblerrrNet.Row> luckRows = List.of();

    private ClientState() {
    }

    public static GamblerrrNet.State state() {
        return state;
    }

    public static long balance() {
        return state == null ? 0 : state.balance();
    }

    public static GamblerrrNet.Result lastResult() {
        return lastResult;
    }

    public static long resultAt() {
        return resultAt;
    }

    /**
     * Leaderboard tables keep their own rows: a State refreshes both, a
     * Leaderboard only the one for its mode.
     */
    public static List<GamblerrrNet.Row> rows(String mode) {
        // Any mode other than "luck", including null, selects the balance rows.
        return "luck".equals(mode) ? luckRows : balanceRows;
    }

    public static void accept(GamblerrrNet.State next) {
        state = next;
        balanceRows = next.balanceRows();
        luckRows = next.luckRows();
    }

    public static void accept(GamblerrrNet.Leaderboard board) {
        if ("luck".equals(board.mode())) luckRows = board.rows();
        else balanceRows = board.rows();
    }

    public static void accept(GamblerrrNet.Result result) {
        lastResult = result;
        // The client's clock at arrival, not when the server produced the result.
        resultAt = System.currentTimeMillis();
    }
}
