/*
 * Eases t along sine curves: mode 0 uses 1 - cos(tπ/2), mode 1 uses sin(tπ/2), and mode 2 uses
 * 0.5(1 - cos(πt)). Every mode maps 0 to 0 and 1 to 1.
 */
package com.melterio.animation;

public class SineEase implements Easing {
	byte mode = 0;
	/**
	 * @param  mode 0:input; 1:output; 2:inout
	 */
	public SineEase(byte mode) {
		// Other modes throw, so interpolate's switch always matches.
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
                t = (float)-Math.cos(t*(float)(Math.PI/2)) + 1;
                break;
            case 1:
                t = (float)Math.sin(t*(float)(Math.PI/2));
                break;
            case 2:
                t = -0.5f*((float)Math.cos((float)Math.PI*t) - 1);
                break;
        }
        return t;
	} 
}
