// Stand-in for the ExoPlayerHelper library's ad listener (video playback, a renderer not rebuilt here).
package net.alexandroid.utils.exoplayerhelper;

public interface ExoAdListener {
    void onAdClicked();

    void onAdEnded();

    void onAdError();

    void onAdPause();

    void onAdPlay();

    void onAdResume();

    void onAdTapped();
}
