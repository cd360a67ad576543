package com.zenteLin.applelauncher7.widget;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator2 implements Interpolator {

	@Override
	public float getInterpolation(float t) {
		t -= 1;
        
		// Computes (t-1)^5 + 1, so 0 maps to 0, 1 to 1, and 0.5 to about 0.97.
		return t * t * t * t * t + 1;
	}

}
