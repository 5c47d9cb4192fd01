/*
 * Hides the upper layout when its animation ends. The activity is marked busy when the animation
 * starts, and the info text is hidden first if infoVisible is set.
 */
package zalrezo.micromotion;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class HideAnimationListener implements AnimationListener {
	final MicromotionActivity activity;

	HideAnimationListener(MicromotionActivity activity) {
		this.activity = activity;
	}

	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the layout stops taking up space.
		this.activity.upperLayout.setVisibility(View.GONE);
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.activity.busy = true;
		if (this.activity.infoVisible) {
			this.activity.infoText.setVisibility(View.GONE);
		}
	}
}
