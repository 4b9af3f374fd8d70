package com.melterio.light;

import com.melterio.graphics.BooleanProperty;
import com.melterio.graphics.ChangeListener;
import com.melterio.graphics.ChangeNotifier;
import com.melterio.graphics.FloatProperty;
import com.melterio.graphics.ObservableShortColor;
import com.melterio.graphics.ObservableVector3;
import com.melterio.util.Utils;

import java.nio.FloatBuffer;

/**
 * <code>Light</code> holds the colors, directions and state of a light in the
 * scene and marks itself dirty whenever one of its properties changes.
 */

public class Light extends ChangeNotifier implements ChangeListener {
	// Ambient color
	public ObservableShortColor ambient = new ObservableShortColor(128, 128,
			128, 255, this);

	// Diffuse color
	public ObservableShortColor diffuse = new ObservableShortColor(255, 255,
			255, 255, this);

	// Specular color
	public ObservableShortColor specular = new ObservableShortColor(0, 0, 0,
			255, this);

	// Emission color
	public ObservableShortColor emission = new ObservableShortColor(0, 0, 0,
			255, this);

	/**
	 * Every observable here is built with this as listener, so changing any of them calls onChange
	 * and marks the light dirty.
	 */
	// Position of the light, for the scenes that place it over the viewport's centre.
	public ObservableVector3 position = new ObservableVector3(0, 0, 0, this);
	public ObservableVector3 forward = new ObservableVector3(0, 0, 1, this);
	public ObservableVector3 backward = new ObservableVector3(0, 0, -1, this);

	public FloatProperty azimuth = new FloatProperty(180, this);
	public FloatProperty elevation = new FloatProperty(0, this);
	// right local direction of the light
	public ObservableVector3 right = new ObservableVector3(1, 0, 0, this);

	// Type of the light.
	private LightType lightType = LightType.DIRECTIONAL;

	/**
	 * Enables this light sets or unsets it for rendering.
	 */
	public BooleanProperty enabled = new BooleanProperty(true, this);

	/**
	 * Four floats, all starting at zero.
	 */
	public java.nio.FloatBuffer vectorBuffer = Utils
			.makeFloatBuffer4(0, 0, 0, 0);

	public Light() {
		super(null);

		// Starts dirty, so its initial properties count as changed.
		this.markDirty();
	}

	/**
	 * Called by every property created with this light as its listener.
	 */
	@Override
	public void onChange() {
		this.markDirty();
	}
}
