/*
 * Supplies the calling thread's ThreadLocalRandom, so each thread gets its own generator.
 */
package app.random2;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.random.RandomSource;

public final class ThreadRandomProvider extends RandomSource {

    @Override
    public Random create() {
        Random random = ThreadLocalRandom.current();
        return random;
    }
}
