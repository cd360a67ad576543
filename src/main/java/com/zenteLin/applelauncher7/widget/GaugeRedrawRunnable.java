package com.zenteLin.applelauncher7.widget;

class GaugeRedrawRunnable implements Runnable {
	final GaugeRefreshThread offsetThread;

	GaugeRedrawRunnable(GaugeRefreshThread offsetThread) {
		this.offsetThread = offsetThread;
	}

	@Override
	public void run() {
		// Flags a redraw and invalidates after the offset thread changed progress.
		this.offsetThread.owner.needsRedraw = true;
		this.offsetThread.owner.view.postInvalidate();
	}
}
