package com.raltarex;

/**
 * Lookup tables and key schedule for the AES-style block decryption.
 *
 */
public class AesTables {
	
	static final byte[] sbox = new byte[256];
	static final byte[] invSbox = new byte[256];
	
	static final int[] te0 = new int[256];
	static final int[] te1 = new int[256];
	static final int[] te2 = new int[256];
	static final int[] te3 = new int[256];
	static final int[] rcon = new int[10];

	static {
		// sbox must be complete before the loop below, which inverts it and indexes the te tables
		// by its values.
		initTables();

		for (int i = 0; i < 256; i++) {
			int s = sbox[i] & 0xff;
			invSbox[s] = (byte) i;

			// Doubling in GF(2^8): a result of 256 or more is reduced by the polynomial 0x11b.
			int x2 = i << 1;
			if (x2 >= 256)
				x2 ^= 0x11b;
			int x4 = x2 << 1;
			if (x4 >= 256)
				x4 ^= 0x11b;
			int x8 = x4 << 1;

			if (x8 >= 256)
				x8 ^= 0x11b;
			// Here a = 9·i, b = 14·i, c = 11·i and a ^ x4 = 13·i.
			int a = i ^ x8;
			int b = x2 ^ x4 ^ x8;
			int c = a ^ x2;
			
			// Column word of the GF(2^8) multiples 14, 9, 13 and 11 of i
			int t = (b << 24) | (a << 16) | (a ^ x4) << 8 | c;

			// Indexing by s = sbox[i] makes te0[y] the inverse column mix of invSbox[y]. te1 to
			// te3 are that word rotated right by 8, 16 and 24 bits.
			te0[s] = t;
			te1[s] = t >>> 8 | t << 24;
			te2[s] = t >>> 16 | t << 16;
			te3[s] = t << 8 | t >>> 24;
		}

		initRcon(0x11b);
	}

	static int[] expandKey(byte[] key, int rounds) {
		if (key.length != 16) {
			throw new IllegalArgumentException();
		}

		// rcon has 10 entries and one is used per 4 words past the key, so rounds can be at most
		// 10. Ten rounds give 44 words.
		int totalKeyBits = 4*(rounds+1);
		int[] words = new int[totalKeyBits];

		for (int i=0, idx = 0; i < 4; ++i) {
			words[i] = (key[idx++] << 24) | ((key[idx++] & 0xff) << 16) | ((key[idx++] & 0xff) << 8) | (key[idx++] & 0xff);
		}

		int rconIndex = 0, rconUses = 0;
		for (int i = 4; i < totalKeyBits; ++i) {
			int t = words[i-1];

			// Every fourth word from word 4 on is rotated by one byte, substituted through sbox
			// and xored with rcon.
			if (rconUses == 0) {
				t = (sbox[(t>>>16)&0xff]<<24) | ((sbox[(t>>>8)&0xff]&0xff)<<16) | ((sbox[t&0xff]&0xff)<<8) | (sbox[t>>>24]&0xff);
				t ^= rcon[rconIndex++];
				rconUses = 4;
			}

			words[i] = words[i-4] ^ t;
			--rconUses;
		}

		return words;
	}

	static int[] decryptKey(byte[] key, int rounds) {
		int[] w = expandKey(key,rounds);
		return invertKeys(key, w, rounds);
	}

	private static int [] invertKeys (byte[] key, int w[], int rounds){

		if (key.length != 16) {
			throw new IllegalArgumentException();
		}

		// Round keys for the inverse cipher, 4 words per round plus the initial ones
		int [] d = new int [4*(rounds+1)];

		// Get the last 4 dwords from the key table
		d[0] = w[4*rounds];
		d[1] = w[4*rounds+1];
		d[2] = w[4*rounds+2];
		d[3] = w[4*rounds+3];

		// Create table for inverse cipher
		int j = 4;
		// k walks the key groups backwards: it reads four words, then k -= 7 moves to the previous
		// group, e.g. w[36..39] then w[32..35] for 10 rounds.
		for (int i=1, k=4*rounds-4; i<rounds; i++, k-=7) {
			// apply the inverse column mix to the round key words
			int t0 = w[k++];
			// te0[sbox[x]] is the inverse column mix of x alone, because the S-box cancels the
			// inverse S-box built into te0.
			d[j++] = te0[sbox[t0 >>> 24] & 0xff] ^ te1[sbox[(t0 >>> 16) & 0xff] & 0xff] ^ te2[sbox[(t0 >>> 8) & 0xff] & 0xff] ^ te3[sbox[t0 & 0xff] & 0xff];

			int t1 = w[k++];
			d[j++] = te0[sbox[t1 >>> 24] & 0xff] ^ te1[sbox[(t1 >>> 16) & 0xff] & 0xff] ^ te2[sbox[(t1 >>> 8) & 0xff] & 0xff] ^ te3[sbox[t1 & 0xff] & 0xff];

			int t2 = w[k++];
			d[j++] = te0[sbox[t2 >>> 24] & 0xff] ^ te1[sbox[(t2 >>> 16) & 0xff] & 0xff] ^ te2[sbox[(t2 >>> 8) & 0xff] & 0xff] ^ te3[sbox[t2 & 0xff] & 0xff];

			int t3 = w[k];
			d[j++] = te0[sbox[t3 >>> 24] & 0xff] ^ te1[sbox[(t3 >>> 16) & 0xff] & 0xff] ^ te2[sbox[(t3 >>> 8) & 0xff] & 0xff] ^ te3[sbox[t3 & 0xff] & 0xff];
		}
		// The last round key is the first 4 words, used without the column mix
		d[j++] = w[0];
		d[j++] = w[1];
		d[j++] = w[2];
		d[j++] = w[3];
		return d;
	}

	/**
	 * Splits each byte of the given int, lowest byte first, into four 2-bit values.
	 * 
	 * @return one 4-entry table per byte
	 */
	public static byte[][] splitBytes(int b) {
		byte[][] bytes = new byte[4][];
		for (int i = 0; i < 4; i++) {
			int v = b >>> (i << 3);
			bytes[i] = new byte[] { (byte) (v & 3), (byte) ((v >> 2) & 3), (byte) ((v >> 4) & 3),
					(byte) ((v >> 6) & 3) };
		}
		return bytes;
	}

	private static void initTables() {
		byte b = 1, b2 = 1;
		// b runs through the 255 nonzero field elements as powers of 3, and b2 through their
		// inverses. The loop ends when b is back at 1.
		do {
			// multiply b by 3
			b = (byte)(((b&0x80)!=0? 0x1b:0x00) ^ (b << 1 ^ b));
			// divide b2 by 3
			b2 = (byte)(b2 << 1 ^ b2);
			b2 = (byte)(b2 ^ b2<<2);
			b2 = (byte)(b2 ^ b2<<4);
			b2 = (byte)(((b2&0x80)!=0? 0x09:0x00) ^ b2);
			sbox[b&0xff] = (byte)(b2 ^ 0x63 ^ rotl8(b2,1) ^ rotl8(b2,2) ^ rotl8(b2,3) ^ rotl8(b2,4));
		} while ((b & 0xff) != 1);
		// Zero has no inverse and the power walk never reaches it, so its entry is set on its own.
		sbox[0] = 0x63;
	}

	private static void initRcon(int poly) {
		int b = 1;
		rcon[0] = b << 24;
		for (int i=1; i<10; i++) {
			b <<= 1;
			if (b >= 256)
				b ^= poly;
			rcon[i] = b << 24;
		}
	}

	private static int rotl8(byte value, int shift) {
		int i = value & 0xff;
		// Bits shifted above bit 7 stay in the int. The (byte) cast in initTables drops them.
		return (i << shift) | (i >> (8 - shift));
	}
}
