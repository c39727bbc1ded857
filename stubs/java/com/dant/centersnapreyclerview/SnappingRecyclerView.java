// Stand-in for the center-snap RecyclerView library (not served here): lays its items out in a line
// along its android:orientation (horizontal by default) and snaps the nearest item to the centre.
package com.dant.centersnapreyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SnappingRecyclerView extends RecyclerView {
    private final LinearLayoutManager layoutManager;

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", HORIZONTAL);
        layoutManager = new LinearLayoutManager(context, orientation, false);
        setLayoutManager(layoutManager);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }
}
