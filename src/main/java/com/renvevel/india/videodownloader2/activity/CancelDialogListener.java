/*
 * Dialog button handler that closes the dialog it belongs to when clicked; the video picker's
 * cancel button uses it.
 */
package com.renvevel.india.videodownloader2.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
