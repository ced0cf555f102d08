package com.ixtaza.gamblerrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.HostFixture;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class GamblerrrCommandsTest extends HostFixture {
    @Test
    void balanceShowsMoneyAndNeedsAPlayerFromTheConsole() {
        ServerPlayer alex = joinOp("Alex");
        host.run("Alex", "/money give Alex 12.5");
        assertEquals(1250, host.run("Alex", "/balance"));
        assertEquals("Alex has $12.50.", last(alex.chat));
        assertEquals(1250, host.run(null, "/balance Alex"));
        assertEquals(0, host.run(null, "/balance"));
        assertTrue(last(host.server.console).contains("A player is required"));
    }
}
