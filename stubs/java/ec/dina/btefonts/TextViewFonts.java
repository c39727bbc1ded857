// Stand-in for the TextViewFonts library (not served here): a TextView for XML and code.
package ec.dina.btefonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFonts extends TextView {
    public TextViewFonts(Context context) {
        super(context);
    }

    public TextViewFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
