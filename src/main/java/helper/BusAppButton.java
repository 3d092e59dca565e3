package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The app's Button, inflated from its layouts. */
public class BusAppButton extends Button {

    public BusAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
