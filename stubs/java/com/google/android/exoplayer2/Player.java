// Stand-in for ExoPlayer's Player constants (ExoPlayer's cast extension is not served here).
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int REPEAT_MODE_OFF = 0;
}
