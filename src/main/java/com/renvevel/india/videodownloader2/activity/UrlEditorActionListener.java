/*
 * Handles the URL field's Go action or an Enter key press. It hides the keyboard, sets the
 * activity's category to 100, loads whatever text the field holds and reports the event as
 * consumed. Any other action is left to the default handling.
 */
package com.renvevel.india.videodownloader2.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class UrlEditorActionListener implements TextView.OnEditorActionListener {
    final MainActivity activity;

    UrlEditorActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // event can be null for editor actions, hence the check; only ACTION_DOWN counts, so one
        // Enter press loads once, not again on key up.
        if (actionId == EditorInfo.IME_ACTION_GO || (event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.hideKeyboard(activity, activity.urlField);
            activity.category = 100;
            activity.loadPage(activity.urlField.getText().toString());
            return true;
        }
        return false;
    }
}
