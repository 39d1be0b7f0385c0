// Stand-in for media3-exoplayer-rtsp's RtspMediaSource, which is served at no version. Its Factory
// has the members Media3.RtspMediaSource calls; the source it makes plays nothing and reports at
// prepare that RTSP is not available, so the player's error reaches Media3.OnPlayerError.
package androidx.media3.exoplayer.rtsp;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class RtspMediaSource extends BaseMediaSource {

    /** Makes RTSP sources; the RTSP options are taken and have nothing to act on. */
    public static final class Factory implements MediaSource.Factory {

        /**
         * Every setter here ignores its value, unlike media3, whose Factory applies each option to
         * the sources it makes.
         */
        public Factory setTimeoutMs(long timeoutMs) {
            return this;
        }

        public Factory setUserAgent(String userAgent) {
            return this;
        }

        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            return this;
        }

        public Factory setDebugLoggingEnabled(boolean debugLoggingEnabled) {
            return this;
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_RTSP};
        }

        /**
         * This takes any item, while media3 requires a localConfiguration on it.
         */
        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    // No timeline is ever given, so the player asks for the error below while it prepares.
    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {}

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        throw new IOException("RTSP is not available here");
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("RTSP is not available here");
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {}

    @Override
    protected void releaseSourceInternal() {}
}
