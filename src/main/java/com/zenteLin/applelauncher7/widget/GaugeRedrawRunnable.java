package com.zenteLin.applelauncher7.widget;

class GaugeRedrawRunnable implements Runnable {
	final GaugeRefreshThread refreshThread;

	GaugeRedrawRunnable(GaugeRefreshThread refreshThread) {
		this.refreshThread = refreshThread;
	}

	@Override
	public void run() {
		// Flags a redraw and invalidates after the refresh thread changed progress.
		this.refreshThread.owner.needsRedraw = true;
		this.refreshThread.owner.view.postInvalidate();
	}
}
