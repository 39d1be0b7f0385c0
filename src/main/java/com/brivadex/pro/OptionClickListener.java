/*
 * Sets the owner's playback speed to the entry of Media3.playbackSpeeds chosen in the speed
 * dialog.
 */
package com.brivadex.pro;

import android.content.DialogInterface;

/*
 * Speed Options
 * Item Click Listener
 */

class OptionClickListener implements DialogInterface.OnClickListener
{
	final Media3 owner;

	OptionClickListener(Media3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which is the position of the tapped dialog item, so the dialog's items must be in the
		// same order as playbackSpeeds.
		float option = Media3.playbackSpeeds[which];
		owner.player.setPlaybackSpeed(option);
	}
}
