package com.melterio.animation;

/**
 * One named value of a PropertyAnimator: keyframes (fraction, value) and the value they give at
 * the animator's current fraction, as a Float or an Integer.
 */
public class PropertyValuesHolder {
	final String propertyName;
	private float[] fractions;
	private float[] values;
	private final boolean intValues;
	private Object animatedValue;

	PropertyValuesHolder(String propertyName, boolean intValues) {
		this.propertyName = propertyName;
		this.intValues = intValues;
	}

	public static PropertyValuesHolder ofKeyframe(String propertyName, Keyframe... keyframes) {
		PropertyValuesHolder holder = new PropertyValuesHolder(propertyName, false);
		int count = keyframes.length;
		holder.fractions = new float[count];
		holder.values = new float[count];
		for (int i = 0; i < count; i++) {
			holder.fractions[i] = keyframes[i].fraction;
			holder.values[i] = keyframes[i].value;
		}
		// Before the first frame the value is the first keyframe's, always as a Float.
		holder.animatedValue = count > 0 ? (Object) Float.valueOf(holder.values[0]) : null;
		return holder;
	}

	/**
	 * Spreads the values evenly over 0..1.
	 */
	void setValues(float[] newValues) {
		int count = newValues.length;
		fractions = new float[count];
		values = new float[count];
		for (int i = 0; i < count; i++) {
			// Three values get fractions 0, 0.5 and 1; a single value gets 1 and stays constant.
			fractions[i] = count > 1 ? (float) i / (count - 1) : 1f;
			values[i] = newValues[i];
		}
		if (count > 0) {
			setAnimatedValue(values[0]);
		}
	}

	void setValues(int[] newValues) {
		float[] asFloats = new float[newValues.length];
		for (int i = 0; i < newValues.length; i++) {
			asFloats[i] = newValues[i];
		}
		setValues(asFloats);
	}

	/**
	 * Interpolates linearly between the keyframes around fraction; a fraction outside the
	 * keyframes (an overshooting interpolator) extrapolates from the first or last pair.
	 */
	void calculateValue(float fraction) {
		int count = fractions.length;
		if (count == 0) {
			return;
		}
		if (count == 1) {
			setAnimatedValue(values[0]);
			return;
		}
		int next = 1;
		// Values 0, 10, 30 at 0, 0.5, 1: fraction 0.75 picks next = 2, t = 0.5 and gives 20.
		while (next < count - 1 && fraction > fractions[next]) {
			next++;
		}
		float startFraction = fractions[next - 1];
		float endFraction = fractions[next];
		// Equal fractions would divide by zero; t = 1 takes the later value.
		float t = endFraction > startFraction
				? (fraction - startFraction) / (endFraction - startFraction) : 1f;
		setAnimatedValue(values[next - 1] + t * (values[next] - values[next - 1]));
	}

	private void setAnimatedValue(float value) {
		// The int cast truncates toward zero: 5.9 gives 5 and -0.5 gives 0.
		animatedValue = intValues ? (Object) Integer.valueOf((int) value) : (Object) Float.valueOf(value);
	}

	Object getAnimatedValue() {
		return animatedValue;
	}
}
