package com.wellalin.stream.util

import android.content.Context
import android.support.v7.app.MediaRouteButton
import android.util.AttributeSet

/**
 * The route button of activity_item.
 */
class ColorableMediaRouteButton(context: Context, attrs: AttributeSet?) : MediaRouteButton(context, attrs)
