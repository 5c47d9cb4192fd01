/*
 * Shows the upper layout again when its animation ends and restores the info text too if
 * infoVisible is set. The activity is marked busy when the animation starts.
 */
package zalrezo.micromotion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class ShowAnimationListener implements AnimationListener {
	final MicromotionActivity activity;

	ShowAnimationListener(MicromotionActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		activity.upperLayout.setVisibility(View.VISIBLE);
		if (activity.infoVisible) {
			activity.infoText.setVisibility(View.VISIBLE);
		}
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		activity.busy = true;
	}
}
