package helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's EditText, inflated from its layouts. */
public class BusAppEditText extends EditText {

    public BusAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
