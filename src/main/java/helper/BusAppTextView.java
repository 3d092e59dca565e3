package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's TextView, inflated from its layouts. */
public class BusAppTextView extends TextView {

    public BusAppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
