/*
 * A DismissDialogListener subtype that adds no behaviour of its own.
 */
package com.renvevel.india.videodownloader2.activity;

class LoadPageWarningListener extends DismissDialogListener {

    LoadPageWarningListener(MainActivity activity) {
        super(activity);
    }
}
