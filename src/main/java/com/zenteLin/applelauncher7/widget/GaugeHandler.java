package com.zenteLin.applelauncher7.widget;

import android.os.Handler;
import android.os.Message;
import android.support.v7.appcompat.R;
import android.widget.Toast;

class GaugeHandler extends Handler {
	final BoostItemView owner;

	GaugeHandler(BoostItemView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				int i = 0;
				this.owner.pageCheck.isOffPage();
				if (this.owner.isBoosting) {
					if (!this.owner.scroller.isFinished()) {
						if (this.owner.scroller.computeScrollOffset()) {
							if (!this.owner.pageCheck.isOffPage()) {
								i = this.owner.scroller.getCurrX();
								// Progress falls from savedProgress toward 0 as currX reaches
								// scrollDistance. For example, 80 - 80*25/100 = 60.
								this.owner.progress = this.owner.savedProgress - ((this.owner.savedProgress * i) / this.owner.scrollDistance);
								this.owner.needsRedraw = true;
								this.owner.view.postInvalidate();
							}
							// Reposts itself every frameDelay ms while the scroller still computes.
							// When the scroller is finished, message 3 is sent instead.
							this.owner.gaugeHandler.sendEmptyMessageDelayed(1, (long) this.owner.frameDelay);
						}
						break;
					}
					this.owner.gaugeHandler.sendEmptyMessage(3);
					break;
				}
				break;
			case 2:
				int currX = 0;
				if (this.owner.isBoosting) {
					if (!this.owner.scroller.isFinished()) {
						if (this.owner.scroller.computeScrollOffset()) {
							if (!this.owner.pageCheck.isOffPage()) {
								currX = this.owner.scroller.getCurrX();
								// Progress grows from 0 toward targetProgress. For example, currX
								// 25 of distance 100 with target 80 gives 20.
								this.owner.progress = (this.owner.targetProgress * currX) / this.owner.scrollDistance;
								this.owner.needsRedraw = true;
								this.owner.view.postInvalidate();
							}
							this.owner.gaugeHandler.sendEmptyMessageDelayed(2, (long) this.owner.frameDelay);
						}
						break;
					}
					// Once the scroller is finished: end the boost, show the count-based toast,
					// snap progress to the target and reset.
					this.owner.isBoosting = false;
					String toastText = this.owner.boostResult.count > 0 ? String.format(this.owner.context.getResources().getString(R.color.dim_foreground_material_light), this.owner.boostResult.count) : this.owner.context.getResources().getString(R.color.foreground_material_dark);
					Toast.makeText(this.owner.context, toastText, 2000).show();
					this.owner.progress = this.owner.targetProgress;
					this.owner.cachedLabel = null;
					this.owner.label = this.owner.context.getResources().getString(R.color.dim_foreground_disabled_material_light);
					this.owner.resetState();
					this.owner.view.postInvalidate();
					break;
				}
				break;
			case 3:
			case 4:
				// Refill only after both the drain and the boost have reported back
				this.owner.reportCount = this.owner.reportCount + 1;
				if (this.owner.reportCount >= 2) {
					this.owner.startRefill();
					// Reset so the next boost again waits for both reports.
					this.owner.reportCount = 0;
					break;
				}
				break;
			default:
				return;
		}
	}
}
