/*
 * Eases a time fraction with a square; in each mode 0 maps to 0 and 1 maps to 1.
 */
package com.melterio.animation;

/**
 * Quadratic easing.
 */
public class Interpolator3 implements Easing {
	byte mode = 0;
	/**
	 * @param  mode 0:input; 1:output; 2:inout
	 */
	public Interpolator3(byte mode) {
		if(mode>-1&&mode<3)
			this.mode = mode;
		else
			throw new IllegalArgumentException("The mode must be 0, 1 or 2. See the doc");
	}

	@Override
	public float interpolate(float t){
		switch(mode)
		{
			case 0:
				t = t*t;
				break;
			case 1:
				// Out: t=0.5 gives -0.5*(-1.5)=0.75.
				t = -t*(t-2);
				break;
			case 2:
				t*=2;
				if(t<1) t = 0.5f*t*t;
				else {t--;
				      // Second half: t=0.75 becomes 1.5 and then 0.5, giving
				      // -0.5*(0.5*-1.5-1)=0.875.
				      t = -0.5f*(t*(t-2) - 1);
				     }
				break;
		}
		return t;
	}
}
