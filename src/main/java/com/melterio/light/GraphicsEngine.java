package com.melterio.light;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracks up to MAX_LIGHTS lights; each added light takes a slot index from freeIndices.
 */
public class GraphicsEngine {
	/** Primary dynamic lighting list. */
	private ArrayList<Light> lights;
	private HashMap<Light, Integer> lightIndex;
	private ArrayList<Integer> freeIndices;
	private boolean[] inUse;
	private boolean[] dirty;

	public GraphicsEngine() {
		reset();
	}

	/**
	 * Only two slots exist; adding a third distinct light throws an Error.
	 */
	private final static int MAX_LIGHTS = 2;

	/**
	 * Creates a new empty managed index list.
	 */
	public void reset() {
		Log.i("ManagedLight", "ManagedLightList.reset()");

		freeIndices = new ArrayList<Integer>();

		// Add all the possible indices.
		for (int i = 0; i < MAX_LIGHTS; i++) {
			freeIndices.add(Integer.valueOf(i));
		}

		lightIndex = new HashMap<Light, Integer>();

		inUse = new boolean[MAX_LIGHTS];
		dirty = new boolean[MAX_LIGHTS];

		for (int i = 0; i < MAX_LIGHTS; i++) {
			inUse[i] = false;
			// Every slot starts unused and dirty.
			dirty[i] = true;
		}

		lights = new ArrayList<Light>();
	}

	/**
	 * Begins the use of the light at the next available index in the list.
	 * 
	 * @param light
	 *            The light to turn on.
	 * @return true if the light was added, false if it was already in the
	 *         list.
	 */
	public boolean addLight(Light light) {
		// contains uses equals, so a light already in the list returns false and takes no slot.
		if (!lights.contains(light)) {
			if (lights.size() >= MAX_LIGHTS) {
				throw new Error("Exceeded maximum number of Lights");
			}
			boolean added = lights.add(light);

			// Always allocates first free index.
			int index = freeIndices.remove(0).intValue();
			lightIndex.put(light, index);

			inUse[index] = true;
			dirty[index] = true;

			return added;
		} else {
			return false;
		}
	}

	/**
	 * Finds the light at the given position in the list.
	 * 
	 * @param index
	 *            the position desired
	 * @return the light at that position.
	 */
	public Light getLight(int index) {
		// index is the position in the order lights were added, not the slot index; out of range
		// throws IndexOutOfBoundsException.
		Light light = lights.get(index);
		return light;
	}
}
