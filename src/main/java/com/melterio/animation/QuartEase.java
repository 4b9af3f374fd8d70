/*
 * Eases t with fifth-power curves: mode 0 accelerates (t^5), mode 1 decelerates (1 + (t-1)^5), and
 * mode 2 applies each half in turn.
 */
package com.melterio.animation;

public class QuartEase implements Easing {
	byte mode = 0;
	/**
	 * @param  mode 0:input; 1:output; 2:inout
	 */
	public QuartEase(byte mode) {
		// Other modes throw, so interpolate's switch always hits a case.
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
                t *= t*t*t*t;
                break;
            case 1:
                t--; 
                t = t*(t*t*t*t) + 1;
                break;
            case 2:
               t*=2; 
               // For t = 0.25, doubling gives 0.5, and 0.5 * 0.5^5 = 0.015625.
               if(t<1) t = 0.5f*t*t*t*t*t;
               else {t=(t-2);
                      t=0.5f*(t*(t*t*t*t) + 2);
                     }
                break;
        }
        return t;
	}
    
}
