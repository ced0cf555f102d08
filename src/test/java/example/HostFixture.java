package example;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the host example on a fresh world for each test, as the example wires the mods, and stops it after. */
public abstract class HostFixture {
    @TempDir
    protected Path world;
    protected Host host;

    @BeforeEach
    void startHost() {
        host = new Host(world);
    }

    @AfterEach
    void stopHost() {
        host.stop();
    }

    /** Stops the server and starts a new one on the same world. */
    protected void restart() {
        host.stop();
        host = new Host(world);
    }

    protected ServerPlayer joinOp(String name) {
        ServerPlayer player = host.join(name, false);
        host.server.getPlayerList().op(player.getGameProfile());
        return player;
    }

    protected static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
