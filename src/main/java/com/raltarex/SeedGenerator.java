package com.raltarex;

public class SeedGenerator {

	/**
	 * Builds a 4-element state: the first element joins both seeds into one 64-bit value,
	 * each following one is derived from the one before.
	 * 
	 * @param seed1 high 32 bits of the first element
	 * @param seed2 low 32 bits of the first element
	 * @return the initial state
	 */
	static long[] seedState(final int seed1, final int seed2) {

		final long[] state = new long[4];

		// E.g. seed1 = 1 and seed2 = 2 give 0x0000000100000002. The masks stop a negative seed2
		// from filling the high half.
		state[0] = (((long) seed1) & 0xffffffffL) << 32 | (((long) seed2) & 0xffffffffL);
		long previous = state[0];

		for (int i = 1; i < state.length; i++) {
			final long j = nextSeed(previous, i);
			state[i] = j;
			previous = j;
		}
		return state;
	}

	/**
	 * Simple way to get following seed using shifting.
	 */
	private static long nextSeed(final long j, final int i) {
		final int shift = 30;
		final long knuthNumbers = 1812433253L;
		return mixSeed(j, knuthNumbers, shift, i);
	}

	/**
	 * Mixes a seed value: xors it with itself shifted right, multiplies the result and adds the index.
	 * 
	 * @param j value to mix
	 * @param knuthNumbers multiplier
	 * @param shift right shift amount
	 * @param i index added at the end
	 * @return the mixed value
	 */
	private static long mixSeed(final long j, final long knuthNumbers, final int shift, final int i) {
		// The shift binds tighter than ^. It is arithmetic, so a negative j stays negative, and
		// the product wraps modulo 2^64.
		return (j >> shift ^ j) * knuthNumbers + i;
	}

	/**
	 * Advances the state: replaces one element of iState and one element of aArray.
	 * 
	 * @param iState
	 *            4-element state, modified
	 * @param aArray
	 *            4-element carry array, modified
	 * @param i
	 *            current phase
	 */
	static void advanceState(final long[] iState, final long[] aArray, final int i) {

		// Java % and / truncate toward zero, so a negative state gives a negative result. The
		// carry must be computed before iState[(i + 3) % 4] is overwritten, because it reads the
		// old value.
		long tempCalculatedValue = (iState[i % 4] * 2147483085 + aArray[(i + 2) % 4]) % 2147483647;

		aArray[(i + 3) % 4] = (iState[(i + 3) % 4] * 2147483085 + aArray[(i + 2) % 4]) / 2147483647;

		iState[(i + 3) % 4] = tempCalculatedValue;
	}
}
