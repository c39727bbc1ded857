// Stand-in for the ExoPlayerHelper library (video playback, a renderer not rebuilt here): it plays
// nothing. It keeps the URLs and tells its listener that the player was created, that it plays
// (with autoplay, and on each resume), that it paused, and that it was released.
package net.alexandroid.utils.exoplayerhelper;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class ExoPlayerHelper {
    private final String[] videoUrls;
    private final ExoPlayerListener listener;

    private ExoPlayerHelper(Builder builder) {
        videoUrls = builder.videoUrls;
        listener = builder.listener;
        // Reports the player created at once, while the builder builds, with no player behind it.
        listener.createExoPlayerCalled(true);
        if (builder.autoPlay) {
            listener.onPlayerPlaying(0);
        }
    }

    public String[] getVideoUrls() {
        return videoUrls;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
        listener.onPlayerPlaying(0);
    }

    public void onActivityPause() {
        listener.onPlayerPaused(0);
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        listener.releaseExoPlayerCalled();
    }

    public static class Builder {
        private String[] videoUrls;
        private boolean autoPlay;
        private ExoPlayerListener listener;

        public Builder(Context context, SimpleExoPlayerView view) {
        }

        /**
         * Only autoplay, the URLs and the events listener are kept; every other setting, the ad
         * listener and saved state included, is dropped, where the library applies them to its
         * player.
         */
        public Builder addMuteButton(boolean isMuted, boolean isMuteBtnVisible) {
            return this;
        }

        public Builder setUiControllersVisibility(boolean visible) {
            return this;
        }

        public Builder setRepeatModeOn(boolean repeat) {
            return this;
        }

        public Builder setAutoPlayOn(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setVideoUrls(String... urls) {
            videoUrls = urls;
            return this;
        }

        public Builder setExoPlayerEventsListener(ExoPlayerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setExoAdEventsListener(ExoAdListener listener) {
            return this;
        }

        public Builder addSavedInstanceState(Bundle savedInstanceState) {
            return this;
        }

        public Builder enableLiveStreamSupport() {
            return this;
        }

        public Builder addProgressBarWithColor(int color) {
            return this;
        }

        public Builder setFullScreenBtnVisible() {
            return this;
        }

        public Builder setMuteBtnVisible() {
            return this;
        }

        public ExoPlayerHelper createAndPrepare() {
            return new ExoPlayerHelper(this);
        }
    }
}
