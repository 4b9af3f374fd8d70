package com.raltarex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class ChainedBlockInputStream extends FilterInputStream {

	private final int rounds;
	private int[] block;
	private int[] chain;
	private int[] previous;
	private int[] out;
	private int pos;
	private int mode;
	private BlockKeySchedule keySchedule;
	private int lookahead;

	public ChainedBlockInputStream(InputStream in, int[] key, byte[] iv, int rounds, boolean decrypt, int mode) {
		super(in);

		// Rounds are clamped to the range 3 to 16.
		this.rounds = Math.min(Math.max(rounds, 3), 16);
		block = new int[8];
		chain = new int[8];
		previous = new int[8];
		out = new int[2];

		pos = 8;
		this.mode = mode;

		try {
			// CBC (mode 2): Use iv
			if (mode == 2) {
				// iv must hold at least 8 bytes.
				System.arraycopy(toIntArray(iv), 0, chain, 0, 8);
			}

			keySchedule = new BlockKeySchedule(key, this.rounds, true, decrypt);
			// read first byte for a lookahead
			lookahead = in.read();

		} catch (IOException ex) {
			// The checked IOException leaves the constructor unchanged, without wrapping.
			throw rethrow(ex);
		}
	}
	
	public int read() throws IOException {
		fillBlock();
		// Values are 0 to 255, or -1 where padding or end of stream was marked.
		return block[pos++];
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		int i;

		if (len == 0)
			return 0;
		if ((i = read()) == -1)
			return -1;
		buf[off] = (byte) i;
		for (i = 1; i < len; i++) {
			int next;

			next = read();
			if (next == -1)
				break;
			buf[off + i] = (byte) next;
		}
		return i;
	}

	public long skip(long n) throws IOException {
		long i;
		for (i = 0; i < n; i++) {
			if (read() == -1)
				break;
		}
		return i;
	}

	public int available() {
		// Counts the slots left in the current block, including -1 padding markers.
		return block.length - pos;
	}

	public boolean markSupported() {
		return false;
	}
	
	private void processBlock() {

		if (mode == 2) {
			// Keeps the ciphertext, since block is decrypted in place and the ciphertext becomes
			// the next chain value.
			System.arraycopy(block, 0, previous, 0, block.length);
		}

		// Get block in format suitable for [de]cipherBlock()
		int la = block[0], lb = block[1], lc = block[2], ld = block[3], ra = block[4], rb = block[5], rc = block[6],
				rd = block[7];

		// A -1 from a source that ended mid-block enters the word as 0xff.
		int L = ((la << 24) & 0xff000000) + ((lb << 16) & 0xff0000) + ((lc << 8) & 0xff00) + (ld & 0xff);
		int R = ((ra << 24) & 0xff000000) + ((rb << 16) & 0xff0000) + ((rc << 8) & 0xff00) + (rd & 0xff);

		boolean encrypt = false;
		BlockCipherCore.cipherBlock(L, R, encrypt, rounds, keySchedule.subkeys, keySchedule.sboxes, out);

		L = out[0];
		R = out[1];

		block[0] = L >>> 24;
		block[1] = (L >> 16) & 0xff;
		block[2] = (L >> 8) & 0xff;
		block[3] = L & 0xff;
		block[4] = R >>> 24;
		block[5] = (R >> 16) & 0xff;
		block[6] = (R >> 8) & 0xff;
		block[7] = R & 0xff;

		if (mode == 2) {
			xorWithChain();
			System.arraycopy(previous, 0, chain, 0, previous.length);
		}
	}

	/**
	 * Does bitwise xor between block and chain. Chain holds the iv initially.
	 */
	private void xorWithChain() {
		for (int i = 0; i < 8; i++) {
			block[i] = (block[i] ^ chain[i]) & 0xff;
		}
	}

	/**
	 * Creates an array of integers starting from bytes
	 *
	 * @return array containing 8-bit integers
	 */
	private int[] toIntArray(byte[] array) {
		int length = array.length;
		int[] intArray = new int[length];
		
		for (int i = 0; i < length; i++) {
			intArray[i] = array[i] & 0xff;
		}

		return intArray;
	}

	/**
	 * Reads and decrypts the next block once the current one is used up. In the last block the final byte gives
	 * the number of padding bytes, which are replaced by -1. Past the end of the stream the block is all -1.
	 */
	private void fillBlock() throws IOException {

		if (pos != 8) {
			return;
		}

		if (lookahead == -1) {
			Arrays.fill(block, -1);
			pos = 0;
		} else {
			block[0] = lookahead;
			for (int i = 1; i < 8; i++) {
				block[i] = in.read();
			}

			processBlock();

			lookahead = in.read();

			if (lookahead == -1) {
				// E.g. a final byte of 3 marks slots 5 to 7. A final byte of 0 trims nothing, and
				// one above 8 gives a negative start, which makes Arrays.fill throw.
				int padbytes = 8 - block[7];
				Arrays.fill(block, padbytes, block.length, -1);
			}
			pos = 0;
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is erased at runtime, so the original exception is thrown. The caller's throw
		// only tells the compiler that this path ends.
		throw (T) thrown;
	}
}
