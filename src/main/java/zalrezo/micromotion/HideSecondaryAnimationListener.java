/*
 * Hides the lower layout when its animation ends and marks the activity busy when it starts.
 * Nothing in this listener clears busy again.
 */
package zalrezo.micromotion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HideSecondaryAnimationListener implements AnimationListener {
	final MicromotionActivity activity;

	HideSecondaryAnimationListener(MicromotionActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		this.activity.lowerLayout.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.activity.busy = true;
	}
}
