/*
 * Builds the player's view tree in code instead of from XML, and keeps each layer in a public
 * field so other code can reach it. The constructor calls buildLayout once. It stacks a black
 * shutter, the artwork, the subtitles and a centred overlay inside an AspectRatioFrameLayout. It
 * then stacks that frame and three empty full-size containers inside this FrameLayout. Since
 * FrameLayout draws later children over earlier ones, the order of the addView calls sets which
 * layer is drawn on top.
 */
package androidx.media3.ui.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;

public class PlayerContainerView extends FrameLayout {

    /**
     * These fields are assigned only inside buildLayout, which runs from the constructor, so they
     * are non-null once construction ends.
     */
    public FrameLayout surfaceContainer;
    public ImageView artworkView;
    public View shutterView;
    public SubtitleView subtitleView;
    public FrameLayout adOverlayContainer;
    public FrameLayout bottomContainer;
    public AspectRatioFrameLayout playerView;

    /**
     * The overlay wraps its content and is centred over the other layers of playerView. Its
     * background is transparent, so it hides nothing until children are added to it.
     */
    public FrameLayout overlayLayout;

    public PlayerContainerView(Context context) {
        super(context);
        Log.e("Pro Pro", "ExoPlayerView");
        buildLayout(context);
    }

    private void buildLayout(Context context) {
        // perf is the orientation-specific base that LayoutUtil.scale is given. In this view it
        // only affects the subtitle bottom margin.
        int perf = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? LayoutUtil.getPortraitBase(context)
                : LayoutUtil.getLandscapeBase(context);

        // Player view
        playerView = new AspectRatioFrameLayout(context);
        // Centre gravity keeps the frame centred when AspectRatioFrameLayout measures itself
        // smaller than the parent to keep an aspect ratio.
        playerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

		// Shutter
        shutterView = new View(context);
        shutterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The black shutter fills the frame at the bottom of the stack and shows wherever the
        // artwork or video does not cover it.
        shutterView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));

        // Artwork
        artworkView = new ImageView(context);
        artworkView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the artwork to the full frame and ignores its aspect ratio.
        artworkView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Subtitle view
        subtitleView = new SubtitleView(context);
		LayoutParams subtitlesParams= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The 5dp value is converted to pixels and then scaled by perf, which lifts the subtitles
		// off the bottom edge.
		subtitlesParams.bottomMargin = LayoutUtil.scale(LayoutUtil.dpToPx(context, 5), perf);
        subtitleView.setLayoutParams(subtitlesParams);

        // Overlay frame
        overlayLayout = new FrameLayout(context);
        overlayLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        overlayLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));

        // These calls set the drawing order inside playerView: shutter lowest, then artwork, then
        // subtitles, with the overlay added last and drawn on top.
        playerView.addView(shutterView);
        playerView.addView(artworkView);
        playerView.addView(subtitleView);

        playerView.addView(overlayLayout);

        // Full-size containers
        surfaceContainer = new FrameLayout(context);
        // Plain ViewGroup.LayoutParams are turned into FrameLayout params when the view is added,
        // with no gravity, so these containers fill this view from its top-left corner.
        surfaceContainer.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adOverlayContainer = new FrameLayout(context);
        adOverlayContainer.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomContainer = new FrameLayout(context);
        bottomContainer.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Outer order: playerView is drawn lowest, then the surface, the ad overlay, and
        // bottomContainer on top of everything.
        addView(playerView);
        addView(surfaceContainer);
        addView(adOverlayContainer);
        addView(bottomContainer);
    }
}
