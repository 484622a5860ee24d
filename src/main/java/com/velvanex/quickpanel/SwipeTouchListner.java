/*
 * Turns a right-to-left swipe into a callback. It records the raw X position on ACTION_DOWN and
 * measures it against the X position on ACTION_UP; move events are ignored, so only the start and
 * end points matter.
 */
package com.velvanex.quickpanel;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Calls onRightToLeftSwipe() when a touch ends clearly left of where it went down. Every other
 * event is left to the view, so a plain tap still reaches its OnClickListener.
 */
public class SwipeTouchListner implements View.OnTouchListener {
    /**
     * Raw (screen) X of the last ACTION_DOWN. Using screen coordinates keeps the distance correct
     * even if the view moves during the gesture.
     */
    private float downX;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && downX - event.getRawX() > ViewConfiguration.get(v.getContext()).getScaledPagingTouchSlop()) {
            onRightToLeftSwipe();
            // Consuming the ACTION_UP keeps it from the view, so the view's click does not fire as
            // well after a swipe.
            return true;
        }
        return false;
    }

    /**
     * Does nothing here; subclasses override it to react to the swipe.
     */
    public void onRightToLeftSwipe() {
    }
}
