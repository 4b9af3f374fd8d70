package com.raltarex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that decrypts 16-byte blocks with an AES-style inverse cipher. The words feeding each
 * table lookup are chosen through the inverted permutation tables in invKeys.
 *
 */
public class AesInputStream extends FilterInputStream {

	private static final byte[] invSbox = AesTables.invSbox;
	private static final int[] te0 = AesTables.te0, te1 = AesTables.te1, te2 = AesTables.te2, te3 = AesTables.te3;

	private final int state[] = new int[4];
	private final byte inBlock[] = new byte[16];
	private final byte outBlock[] = new byte[16];

	private final int rounds;
	private final int roundKeys[];
	private final byte invKeys[][];

	/**
	 * Integer.MAX_VALUE marks that no lookahead byte has been read yet. in.read() never returns
	 * it, and -1 means the source is exhausted.
	 */
	private int nextByte = Integer.MAX_VALUE;
	/**
	 * outPos == 16 means the current block is used up, so fillBlock decrypts the next one.
	 */
	private int outPos = 16;
	private int outLimit = 16;

	public AesInputStream(InputStream in, int rounds, byte[] aesKey, byte[][] invKeys) {
		super(in);

		this.rounds = rounds;

		roundKeys = AesTables.decryptKey(aesKey, rounds);
		this.invKeys = invertKeys(invKeys);
	}

	@Override
	public int read() throws IOException {
		fillBlock();
		return outPos >= outLimit ? -1 : ((int) outBlock[outPos++]) & 0xff;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] result, int offset, int count) throws IOException {
		int off = offset;
		int len = off + count;
		while (off < len) {
			fillBlock();
			if (outPos < outLimit) {
				result[off++] = outBlock[outPos++];

			} else {
				// Returns the bytes copied, or -1 if none were. E.g. offset 0 and count 10,
				// stopping at off 6, gives 10 - (10 - 6) = 6.
				count = (off == offset) ? -1 : count - (len - off);
				break;
			}
		}
		return count;
	}

	// probably inefficient
	@Override
	public long skip(long count) throws IOException {
		long i;
		for (i = 0; i < count; i++) {
			if (read() == -1)
				break;
		}
		return i;
	}

	@Override
	public int available() {
		// Counts only the bytes left in the block already decrypted, without touching the source.
		return outLimit - outPos;
	}

	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public boolean markSupported() {
		return false;
	}

	// does nothing
	@Override
	public synchronized void mark(int readLimit) {}

	// does nothing
	@Override
	public synchronized void reset() {}

	/**
	 * Inverts each row as a permutation: a row {1, 2, 3, 0} becomes {3, 0, 1, 2}. Each row must
	 * hold every index of its own length once. An out-of-range value throws, and a repeated one
	 * leaves some slot at 0.
	 */
	private byte[][] invertKeys(byte[][] keys) {
		byte[][] invKeys = new byte[keys.length][];
		for (int i = 0; i < keys.length; i++) {
			invKeys[i] = new byte[keys[i].length];
			for (int j = 0; j < keys[i].length; j++) {
				invKeys[i][keys[i][j]] = (byte) j;
			}
		}
		return invKeys;
	}

	/**
	 * Reads and decrypts the next 16-byte block once the current one is used up. On the last block the
	 * padding length given by its final byte is cut off.
	 * 
	 * @return number of usable bytes in the current block
	 * @throws IOException
	 *             thrown by the underlying stream.
	 */
	private int fillBlock() throws IOException {
		// read just ont byte for a lookahead
		if (nextByte == Integer.MAX_VALUE)
			nextByte = in.read();
		// start at head
		if (outPos == 16 && nextByte >= 0) {
			// The lookahead byte already read becomes the first byte of the block.
			inBlock[0] = (byte) nextByte;
			int inPos = 1;
			while (true) {
				// Loops because read may return fewer bytes than asked. End of stream before 16
				// bytes ends the data and drops the partial block.
				int count = in.read(inBlock, inPos, 16 - inPos);
				if (count < 0) {
					nextByte = -1;
					return outLimit;
				}
				inPos += count;
				if (inPos >= 16)
					break;
			}

			decryptBlock(inBlock, 0, outBlock, 0);
			// Reading one byte ahead is what shows this block is the last, so padding is stripped
			// only there.
			nextByte = in.read();

			// On the last block its final byte gives the padding length: 0x04 leaves 12 usable
			// bytes, 0 keeps all 16, and a value over 16 makes outLimit negative, so reads return
			// -1.
			outPos = 0;
			// in case we reached end, skip all of padding bytes
			outLimit = nextByte < 0 ? 16 - (((int) outBlock[15]) & 0xff) : 16;
		}
		return outLimit;
	}

	/**
	 * State (s0,s1,s2,s3,...) <- input XOR roundKey[0]
	 * 
	 * For each rounds -> [other than last round] Temporary (t0,t1,t2,t3,...) <- (te0[s0],te1[s1],te2[s2],te3[s3]) XOR roundKey[round]
	 * 
	 * Last round -> XOR output -> invSbox[s0], invSbox[s1], invSbox[s2], invSbox[s3], XOR roundKey[round]
	 * 
	 * 
	 * Invert the effect of encryption cipher for output.
	 */
	private void decryptBlock(byte[] input, int inputOffset, byte[] output, int outputOffset) {

		int t0, t1, t2, t3;
		int s[] = state;
		int k[] = roundKeys;
		// invKeyN[c] picks the state word that supplies byte lane N (bits 31-24 for N = 0, down to
		// bits 7-0 for N = 3) of output column c. Rows 0 to 3 must each be indexable at 0 to 3.
		byte invKey0[] = invKeys[0];
		byte invKey1[] = invKeys[1];
		byte invKey2[] = invKeys[2];
		byte invKey3[] = invKeys[3];
		int round;

		// Load the input words and XOR them with the first round key
		s[0] = ((input[inputOffset++] << 24) | ((input[inputOffset++] & 0xff) << 16) | ((input[inputOffset++] & 0xff) << 8)
				| (input[inputOffset++] & 0xff)) ^ k[0];
		// The top byte of each word needs no 0xff mask, since shifting by 24 discards its sign
		// extension.
		s[1] = ((input[inputOffset++] << 24) | ((input[inputOffset++] & 0xff) << 16) | ((input[inputOffset++] & 0xff) << 8)
				| (input[inputOffset++] & 0xff)) ^ k[1];
		s[2] = ((input[inputOffset++] << 24) | ((input[inputOffset++] & 0xff) << 16) | ((input[inputOffset++] & 0xff) << 8)
				| (input[inputOffset++] & 0xff)) ^ k[2];
		s[3] = ((input[inputOffset++] << 24) | ((input[inputOffset++] & 0xff) << 16) | ((input[inputOffset++] & 0xff) << 8)
				| (input[inputOffset++] & 0xff)) ^ k[3];

		// Keys are used four words per round: rounds - 1 full rounds plus the first and last four
		// make 4 * (rounds + 1) words, e.g. 44 for 10 rounds.
		int kOffset = 4;
		for (round = 1; round < rounds; round++) {

			// te0 to te3 fold the inverse S-box into the inverse column mix, so one lookup per
			// byte does both.
			t0 = te0[s[invKey0[0]] >>> 24];
			t0 ^= te1[s[invKey1[0]] >>> 16 & 0xff];
			t0 ^= te2[s[invKey2[0]] >>> 8 & 0xff];
			t0 ^= te3[s[invKey3[0]] & 0xff];
			t0 ^= k[kOffset++];

			t1 = te0[s[invKey0[1]] >>> 24];
			t1 ^= te1[s[invKey1[1]] >>> 16 & 0xff];
			t1 ^= te2[s[invKey2[1]] >>> 8 & 0xff];
			t1 ^= te3[s[invKey3[1]] & 0xff];
			t1 ^= k[kOffset++];

			t2 = te0[s[invKey0[2]] >>> 24];
			t2 ^= te1[s[invKey1[2]] >>> 16 & 0xff];
			t2 ^= te2[s[invKey2[2]] >>> 8 & 0xff];
			t2 ^= te3[s[invKey3[2]] & 0xff];
			t2 ^= k[kOffset++];

			t3 = te0[s[invKey0[3]] >>> 24];
			t3 ^= te1[s[invKey1[3]] >>> 16 & 0xff];
			t3 ^= te2[s[invKey2[3]] >>> 8 & 0xff];
			t3 ^= te3[s[invKey3[3]] & 0xff];
			t3 ^= k[kOffset++];

			// State is replaced only after all four words are computed, because each t reads
			// several old words.
			s[0] = t0;
			s[1] = t1;
			s[2] = t2;
			s[3] = t3;
		}

		// don't use the big table on last round
		t0 = k[kOffset++];
		// The (byte) cast keeps only the low 8 bits, so the shifted key word needs no mask.
		output[outputOffset++] = (byte) (invSbox[s[invKey0[0]] >>> 24] ^ (t0 >>> 24));
		output[outputOffset++] = (byte) (invSbox[s[invKey1[0]] >>> 16 & 0xff] ^ (t0 >>> 16));
		output[outputOffset++] = (byte) (invSbox[s[invKey2[0]] >>> 8 & 0xff] ^ (t0 >>> 8));
		output[outputOffset++] = (byte) (invSbox[s[invKey3[0]] & 0xff] ^ t0);

		t1 = k[kOffset++];
		output[outputOffset++] = (byte) (invSbox[s[invKey0[1]] >>> 24] ^ (t1 >>> 24));
		output[outputOffset++] = (byte) (invSbox[s[invKey1[1]] >>> 16 & 0xff] ^ (t1 >>> 16));
		output[outputOffset++] = (byte) (invSbox[s[invKey2[1]] >>> 8 & 0xff] ^ (t1 >>> 8));
		output[outputOffset++] = (byte) (invSbox[s[invKey3[1]] & 0xff] ^ t1);
		
		t2 = k[kOffset++];
		output[outputOffset++] = (byte) (invSbox[s[invKey0[2]] >>> 24] ^ (t2 >>> 24));
		output[outputOffset++] = (byte) (invSbox[s[invKey1[2]] >>> 16 & 0xff] ^ (t2 >>> 16));
		output[outputOffset++] = (byte) (invSbox[s[invKey2[2]] >>> 8 & 0xff] ^ (t2 >>> 8));
		output[outputOffset++] = (byte) (invSbox[s[invKey3[2]] & 0xff] ^ t2);

		t3 = k[kOffset++];
		output[outputOffset++] = (byte) (invSbox[s[invKey0[3]] >>> 24] ^ (t3 >>> 24));
		output[outputOffset++] = (byte) (invSbox[s[invKey1[3]] >>> 16 & 0xff] ^ (t3 >>> 16));
		output[outputOffset++] = (byte) (invSbox[s[invKey2[3]] >>> 8 & 0xff] ^ (t3 >>> 8));
		output[outputOffset++] = (byte) (invSbox[s[invKey3[3]] & 0xff] ^ t3);
	}
}
