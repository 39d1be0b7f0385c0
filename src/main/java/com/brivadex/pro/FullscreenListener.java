package com.brivadex.pro;

import androidx.media3.f.I;

/*
 * Playback FullScreen Toggle Events
 */

class FullscreenListener implements I
{
	final Media3 owner;

	FullscreenListener(Media3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void ad(boolean goFullScreen)
	{
		//Playback Player Fullscreen Toggled
		owner.OnFullscreenButtonClick(goFullScreen);
	}
}
