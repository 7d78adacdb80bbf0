package com.jalvazo.risenumber.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The rising-number text view IRiseNumber names; only its end callback type is used.
 */
public class RiseNumberTextView extends TextView {

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
