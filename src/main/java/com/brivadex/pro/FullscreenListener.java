/*
 * Passes the controller's fullscreen-button clicks, with the requested state, straight to the
 * Media3 owner.
 */
package com.brivadex.pro;

import androidx.media3.f.FullscreenButtonClickListener;

/*
 * Playback FullScreen Toggle Events
 */

class FullscreenListener implements FullscreenButtonClickListener
{
	final Media3 owner;

	FullscreenListener(Media3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFullscreenButtonClick(boolean goFullScreen)
	{
		//Playback Player Fullscreen Toggled
		owner.OnFullscreenButtonClick(goFullScreen);
	}
}
