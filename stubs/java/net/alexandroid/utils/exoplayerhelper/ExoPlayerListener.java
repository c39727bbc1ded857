// Stand-in for the ExoPlayerHelper library's player listener (video playback, a renderer not rebuilt here).
package net.alexandroid.utils.exoplayerhelper;

public interface ExoPlayerListener {
    void createExoPlayerCalled(boolean isToPrepare);

    void releaseExoPlayerCalled();

    void onFullScreenBtnTap();

    void onLoadingStatusChanged(boolean isLoading, long bufferedPosition, int bufferedPercentage);

    boolean onPauseBtnTap();

    boolean onPlayBtnTap();

    void onTracksChanged(int currentWindowIndex, int nextWindowIndex, boolean isPlayBackStateReady);

    void onVideoResumeDataLoaded(int window, long position, boolean isResumeWhenReady);

    void onVideoTapped();

    void onPlayerPaused(int currentWindowIndex);

    void onPlayerPlaying(int currentWindowIndex);

    void onPlayerBuffering(int currentWindowIndex);

    void onPlayerStateIdle(int currentWindowIndex);

    void onPlayerStateEnded(int currentWindowIndex);

    void onPlayerError(String errorString);

    void onMuteStateChanged(boolean isMuted);
}
