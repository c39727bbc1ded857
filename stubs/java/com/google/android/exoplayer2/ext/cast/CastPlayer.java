// Stand-in for ExoPlayer's CastPlayer (ExoPlayer's cast extension is not served here, and no cast
// device runs here): it keeps the queue it loads and tells its listener when the CastContext's
// session starts or ends, until it is released.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;

public class CastPlayer {
    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    private final CastContext castContext;
    private final Runnable sessionListener = this::onSessionChanged;
    private SessionAvailabilityListener sessionAvailabilityListener;
    private MediaQueueItem[] queue;
    private boolean playWhenReady;

    public CastPlayer(CastContext castContext) {
        this.castContext = castContext;
        castContext.addSessionListener(sessionListener);
    }

    private void onSessionChanged() {
        if (sessionAvailabilityListener == null) {
            return;
        }
        if (castContext.isSessionStarted()) {
            sessionAvailabilityListener.onCastSessionAvailable();
        } else {
            sessionAvailabilityListener.onCastSessionUnavailable();
        }
    }

    public void release() {
        castContext.removeSessionListener(sessionListener);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public int getPlaybackState() {
        // READY as soon as a queue is loaded, with no device involved.
        return queue == null ? Player.STATE_IDLE : Player.STATE_READY;
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public void loadItems(MediaQueueItem[] items, int startIndex, long positionMs, int repeatMode) {
        // Keeps the array as given and ignores startIndex, positionMs and repeatMode; ExoPlayer's
        // CastPlayer sends the queue to the connected device.
        queue = items;
    }

    public MediaQueueItem[] getQueue() {
        return queue;
    }
}
