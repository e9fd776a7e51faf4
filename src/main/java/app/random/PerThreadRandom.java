/*
 * Hands out the Random kept in a holder that each instance owns; the cast and the null check run
 * on every call.
 */
package app.random;

import java.util.Random;

import waitUntil.Checks;

/** Отдаёт Random из хранилища randomHolder. */
public final
class PerThreadRandom extends RandomSource {

	private final RandomHolder randomHolder = new RandomHolder();

	@Override
	public Random getRandom() {
		Random random = (Random) randomHolder.get();
		Checks.checkExpressionNotNull(random, "implStorage.get()");
		return random;
	}

}
