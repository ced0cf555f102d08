package com.ixtaza.phobias;

import example.HostFixture;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;

/** Alex in the overworld, with the phobia timer off so no random phobia joins in. */
abstract class PhobiaEffectsFixture extends HostFixture {
    protected ServerPlayer p;
    protected ServerLevel level;

    @BeforeEach
    void alex() {
        p = host.join("Alex", false);
        level = host.server.overworld();
        host.run(null, "/phobia timer off");
    }
}
