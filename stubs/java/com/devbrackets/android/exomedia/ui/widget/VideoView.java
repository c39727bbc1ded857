// Stand-in for ExoMedia's VideoView (video playback, a renderer not rebuilt here): it decodes nothing.
// It keeps the URI it is given, reports it prepared, and plays and pauses as told.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener;

/**
 * Reports prepared at once, inside setVideoURI, where ExoMedia prepares in the background and
 * calls the listener later.
 */
public class VideoView extends FrameLayout {
    private Uri videoUri;
    private boolean playing;
    private OnPreparedListener onPreparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnSeekCompletionListener(OnSeekCompletionListener listener) {
    }

    public void setOnBufferUpdateListener(OnBufferUpdateListener listener) {
    }

    public void setControls(View controls) {
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        playing = false;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getBufferPercentage() {
        // Fixed at 100 once a URI is set, where ExoMedia reports what has buffered.
        return videoUri == null ? 0 : 100;
    }
}
