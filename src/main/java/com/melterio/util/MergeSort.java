/*
 * Sorts Keyed elements by ascending key with a recursive top-down merge sort over the inclusive
 * index range low..high. Elements outside that range are left untouched.
 */
package com.melterio.util;

public class MergeSort {

	public static void sort(Keyed[] keyeds, int low, int high) {
		if (low < high) {
			int middle = (low + high) / 2;
			sort(keyeds, low, middle);
			sort(keyeds, middle + 1, high);
			merge(keyeds, low, middle, high);
		}
	}

	private static void merge(Keyed[] keyeds, int low, int middle, int high) {
		// helper spans the whole array, but only indices low..high are filled and copied back, so
		// positions line up. Using <= takes the left element on ties, which keeps the sort stable.
		Keyed[] helper = new Keyed[keyeds.length];
		int i = low;
		int j = middle + 1;
		int k = low;
		while ((i <= middle) && (j <= high)) {
			if (keyeds[i].getKey() <= keyeds[j].getKey()) {
				helper[k] = keyeds[i];
				k++;
				i++;
			} else {
				helper[k] = keyeds[j];
				k++;
				j++;
			}
		}
		while (i <= middle) {
			helper[k] = keyeds[i];
			k++;
			i++;
		}
		while (j <= high) {
			helper[k] = keyeds[j];
			k++;
			j++;
		}

		for (int k0 = low; k0 <= high; k0++) {
			keyeds[k0] = helper[k0];
		}
	}
}
