/*
 * Re-enables focus on the activity's URL field when it is touched so it can take input; returning
 * false lets normal touch handling continue.
 */
package com.renvevel.india.videodownloader2.activity;

import android.view.MotionEvent;
import android.view.View;

class UrlFieldTouchListener implements View.OnTouchListener {
    final MainActivity activity;

    UrlFieldTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        activity.urlField.setFocusableInTouchMode(true);
        activity.urlField.setFocusable(true);
        return false;
    }
}
