package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The app's TextView, inflated from its layouts. */
public class ParentAppTextView extends TextView {

    public ParentAppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
