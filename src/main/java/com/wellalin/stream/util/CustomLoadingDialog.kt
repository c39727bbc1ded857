/*
 * Covers the screen with a spinner dialog that back presses and outside taps cannot close, so code
 * must dismiss it.
 */
package com.wellalin.stream.util

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * The loading dialog of BaseActivity.showLoading(): a progress indicator while the network answers.
 */
class CustomLoadingDialog(activity: Activity) : Dialog(activity) {

    init {
        setCancelable(false)
        setContentView(ProgressBar(activity))
    }
}
