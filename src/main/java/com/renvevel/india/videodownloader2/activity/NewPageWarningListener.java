/*
 * Adds nothing to DismissDialogListener beyond passing the activity to its constructor.
 */
package com.renvevel.india.videodownloader2.activity;

class NewPageWarningListener extends DismissDialogListener {

    NewPageWarningListener(MainActivity activity) {
        super(activity);
    }
}
