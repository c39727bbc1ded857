// Stand-in for ExoMedia's listener of the same name (video playback, a renderer not rebuilt here).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
