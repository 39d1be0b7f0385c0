package com.brivadex.pro;

/*
 * Playback Auto Hide Controls Task
 */

class HideControlsTask implements Runnable
{

	final Media3 owner;
	/**
	 * The controls are hidden only if this still equals hideControlsToken when the task runs.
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
		if (expectedToken == owner.hideControlsToken && owner.playerView.isControllerFullyVisible()) {
			owner.playerView.hideController();
			// -1 stops a repeated run of this task from hiding the controls again.
			owner.hideControlsToken = -1;
		}
	}
}
