// Stand-in for mediarouter-v7's MediaRouteButton (not served here; it routes to cast devices, and
// none is here): a click opens the route chooser, which finds no device.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // A fixed no-device dialog; the real button lists discovered routes.
        new AlertDialog.Builder(getContext()).setTitle("Cast").setMessage("Nenhum dispositivo").show();
        return true;
    }
}
