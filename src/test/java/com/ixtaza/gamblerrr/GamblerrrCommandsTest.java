package com.ixtaza.gamblerrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Host;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GamblerrrCommandsTest {
    @TempDir
    Path world;
    Host host;
    ServerPlayer alex;

    @BeforeEach
    void start() {
        host = new Host(world);
        alex = host.join("Alex", false);
        host.server.getPlayerList().op(alex.getGameProfile());
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    @Test
    void balanceShowsMoneyAndNeedsAPlayerFromTheConsole() {
        host.run("Alex", "/money give Alex 12.5");
        assertEquals(1250, host.run("Alex", "/balance"));
        assertEquals("Alex has $12.50.", last(alex.chat));
        assertEquals(1250, host.run(null, "/balance Alex"));
        assertEquals(0, host.run(null, "/balance"));
        assertTrue(last(host.server.console).contains("A player is required"));
    }
}
