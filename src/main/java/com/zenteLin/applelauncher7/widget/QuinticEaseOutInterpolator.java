package com.zenteLin.applelauncher7.widget;

import android.view.animation.Interpolator;

class QuinticEaseOutInterpolator implements Interpolator {
	QuinticEaseOutInterpolator() {
	}

	@Override
	public float getInterpolation(float f) {
		// Computes (f-1)^5+1, which rises fast and then eases toward 1. For example, f=0.5 gives
		// 0.96875.
		float value = f - 1.0f;
		return (((((value * value) * value) * value) * value) + 1.0f);
	}
}
