package com.raltarex;

/**
 * Key schedule of the Feistel block cipher in BlockCipherCore: rounds + 2 subkeys and four 256-entry
 * s-boxes derived from the key. The starting values come from SeedGenerator's state seeded with the
 * key; the key is xored into the subkeys, and with expand the subkeys and s-boxes are then replaced
 * by the running encryption of a zero block, as in a Blowfish-style schedule.
 */
class BlockKeySchedule {

	final int[] subkeys;
	final int[][] sboxes;
	final boolean decrypt;

	BlockKeySchedule(int[] key, int rounds, boolean expand, boolean decrypt) {
		this.decrypt = decrypt;
		subkeys = new int[rounds + 2];
		sboxes = new int[4][256];

		int seed1 = 0x243f6a88;
		int seed2 = 0x85a308d3;
		for (int i = 0; i < key.length; i++) {
			if ((i & 1) == 0) {
				seed1 = seed1 * 31 + key[i];
			} else {
				seed2 = seed2 * 31 + key[i];
			}
		}
		long[] state = SeedGenerator.seedState(seed1, seed2);
		long[] carry = new long[4];
		int phase = 0;
		for (int i = 0; i < subkeys.length; i++) {
			SeedGenerator.advanceState(state, carry, phase);
			subkeys[i] = (int) state[(phase + 3) % 4];
			phase++;
		}
		for (int s = 0; s < 4; s++) {
			for (int i = 0; i < 256; i++) {
				SeedGenerator.advanceState(state, carry, phase);
				sboxes[s][i] = (int) state[(phase + 3) % 4];
				phase++;
			}
		}

		if (key.length > 0) {
			for (int i = 0; i < subkeys.length; i++) {
				subkeys[i] ^= key[i % key.length];
			}
		}

		if (expand) {
			int[] out = new int[2];
			int l = 0;
			int r = 0;
			for (int i = 0; i < subkeys.length; i += 2) {
				BlockCipherCore.cipherBlock(l, r, true, rounds, subkeys, sboxes, out);
				l = out[0];
				r = out[1];
				subkeys[i] = l;
				if (i + 1 < subkeys.length) {
					subkeys[i + 1] = r;
				}
			}
			for (int s = 0; s < 4; s++) {
				for (int i = 0; i < 256; i += 2) {
					BlockCipherCore.cipherBlock(l, r, true, rounds, subkeys, sboxes, out);
					l = out[0];
					r = out[1];
					sboxes[s][i] = l;
					sboxes[s][i + 1] = r;
				}
			}
		}
	}
}
