package com.brivadex.pro;

/*
 * Playback Auto Hide Controls Task
 */

class HideControlsTask implements Runnable
{

	final Media3 owner;
	/**
	 * The controls are hidden only if this still equals pendingMediaIndex when the task runs.
	 */
	final int expectedToken;

	HideControlsTask(Media3 owner, int expectedToken)
	{
		this.owner = owner;
		this.expectedToken = expectedToken;
	}

	@Override
	public void run()
	{
		if (owner.playerView == null) {
			return;
		}
		if (expectedToken == owner.pendingMediaIndex && owner.playerView.cE()) {
			owner.playerView.gz();
			// -1 stops a repeated run of this task from hiding the controls again.
			owner.pendingMediaIndex = -1;
		}
	}
}
