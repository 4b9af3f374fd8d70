package com.raltarex;

/*
 *  Iterates n times inside structure called as feistel structure.
 */
public class BlockCipherCore {


	/**
	 * Runs one 64-bit block through the Feistel rounds and writes both result halves to out.
	 *
	 */
	public static void cipherBlock(int L, int R, final boolean encrypt, final int ROUNDS, int[] subkeys, int[][] sboxes, int[] out) {

		int l, r;

		// Decryption reverses subkeys in place and restores them before returning, so concurrent
		// calls must not share the array.
		if (!encrypt)
			reverse(subkeys);

		for (int i = 0; i < ROUNDS; i++) {
			l = subkeys[i] ^ L;
			r = sboxRound(l, sboxes) ^ R;
			R = l;
			L = r;
		}
		
		// Undoes the last swap and applies the two final subkeys, so subkeys needs at least ROUNDS
		// + 2 entries.
		l = subkeys[subkeys.length-2] ^ L;
		r = subkeys[subkeys.length-1] ^ R;
		R = l;
		L = r;

		if (!encrypt)
			reverse(subkeys);
		
		out[0] = L;
		out[1] = R;
   }
	
	/**
	 * Reverses the order of the subkeys in place.
	 * 
	 * @param a subkey integers 
	 */
	private static void reverse(int[] a){
		int temp;
		
		for (int i = 0; i < a.length/2; ++i) {
			temp = a[i];
			a[i] = a[a.length-i-1];
			a[a.length-i-1] = temp;
		}
	}	
	
	private static int sboxRound(int U, int[][] sboxes) {
		// By precedence this is ((S0 + S1) ^ S2) + S3.
		return (sboxes[0][U >>> 24] + sboxes[1][(U >>> 16) & 0xff] ^ 
				sboxes[2][(U >>> 8) & 0xff]) + sboxes[3][U & 0xff];
	}
}
