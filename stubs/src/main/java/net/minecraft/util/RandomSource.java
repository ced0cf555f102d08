// Stand-in for Minecraft's RandomSource: a source of random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only nextInt and nextDouble exist here; Minecraft's RandomSource also offers nextFloat,
 * nextBoolean, nextLong, setSeed and more.
 */
public interface RandomSource {
    int nextInt(int bound);

    double nextDouble();

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }
}
