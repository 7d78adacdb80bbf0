// Stand-in replacement for the wunderlist SlidingLayer: a FrameLayout layer that starts closed; opened means visible, closed means gone.
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isOpened() {
        return getVisibility() == VISIBLE;
    }

    public void openLayer(boolean smoothAnim) {
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smoothAnim) {
        setVisibility(GONE);
    }
}
