/*
 * Decrypts a byte stream block by block. fillBlock reads blockSize bytes, and refreshBlock
 * advances the two seeded states and XORs each byte with one byte of a state word. read then hands
 * the bytes out until it meets a -1 marker. A one-byte lookahead finds the last block so its
 * padding can be cut.
 */
package com.raltarex;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class StreamCipherInputStream extends FilterInputStream {

	private final int blockSize;

	private int[] block;
	private long[] stateA;
	private long[] stateB;

	private short phase;
	private int index;

	private int lookahead;

	public StreamCipherInputStream(InputStream in, final int startSeed1, final int startSeed2, final short blocksize,
			final int lastSeed1, final int lastSeed2) throws IOException {
		super(in);

		// Clamps the block size to 4..8, so 2 becomes 4 and 10 becomes 8.
		blockSize = Math.min(Math.max(blocksize, 4), 8);
		block = new int[blockSize];
		stateA = new long[4];
		stateB = new long[4];
		// Setting index to blockSize makes the first read fill a block.
		index = blockSize;


		stateA = SeedGenerator.seedState(startSeed1 ^ lastSeed2, blockSize ^ lastSeed2);
		stateB = SeedGenerator.seedState(startSeed2 ^ lastSeed2, lastSeed1 ^ lastSeed2);

		// Take the 1st byte
		this.lookahead = in.read();
	}


	public int read() throws IOException {
		fillBlock();
		return block[index++];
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
		return blockSize - index;
	}

	public boolean markSupported() {
		return false;
	}


	private void refreshBlock() {

		SeedGenerator.advanceState(stateA, stateB, phase);
		for (int i = 0; i < blockSize; i++)
			block[i] ^= (stateA[phase] >> (i << 3)) & 0xffL;

		phase = (short) ((phase + 1) % 4);
	}


	private void fillBlock() throws IOException {
		if (index != blockSize)
			return;

		if (lookahead == -1) {

			// Past the end every position holds -1, so each read returns -1 without touching the
			// stream.
			Arrays.fill(block, -1);
			index = 0;

		} else {

			block[0] = lookahead;

			for (int i = 1; i < blockSize; i++) {
				block[i] = in.read();
			}

			refreshBlock();
			lookahead = in.read();

			if (lookahead == -1) {
				// The last decrypted byte gives the pad length. With blockSize 8 and last byte 3,
				// positions 5..7 become -1.
				int padbytes = blockSize - block[blockSize - 1];
				Arrays.fill(block, padbytes, block.length, -1);
			}
			index = 0;
		}

	}

}
