/*
 * Passes each controller progress tick, with the current position, buffered position and duration,
 * unchanged to the Media3 owner.
 */
package com.brivadex.pro;

import androidx.media3.f.ProgressUpdateListener;

/*
 * Playback Player Progress Updates
 */

class ProgressListener implements ProgressUpdateListener
{
	final Media3 owner;

	ProgressListener(Media3 owner)
	{
		this.owner = owner;
	}

	@Override
	public void onProgressUpdate(long currentPosition, long bufferedPosition, long duration)
	{
		// Playback Player Progress Update
		owner.OnProgressUpdate(currentPosition, bufferedPosition, duration);
	}
}
