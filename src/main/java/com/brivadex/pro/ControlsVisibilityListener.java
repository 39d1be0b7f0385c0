/*
 * Passes controller visibility changes to the Media3 owner and, when auto-hide is on, starts a new
 * hide countdown each time the controls appear.
 */
package com.brivadex.pro;

import android.view.View;

import androidx.media3.f.ControllerVisibilityListener;

/*
 * Playback Controls Visibility Listener
 * Auto Hide Controls Scheduler
 */

class ControlsVisibilityListener implements ControllerVisibilityListener
{
	final Media3 owner;

	ControlsVisibilityListener(Media3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onVisibilityChanged(int visibility)
	{
		boolean isVisible = (visibility == View.VISIBLE);
		owner.OnControlsVisibilityChanged(isVisible);

		// Incrementing hideControlsToken before scheduling makes any earlier HideControlsTask
		// stale, because that task hides only when its expectedToken still equals the current
		// token.
		if (isVisible && owner.autoHideControls) {
			owner.hideControlsToken++;
			owner.scheduleControlsHide();
		}
	}
}
