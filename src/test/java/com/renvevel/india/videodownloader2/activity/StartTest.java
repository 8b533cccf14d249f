/*
 * Checks MainActivity's first launch: the home layout with its seven cards and URL field, the
 * hidden download button, the animated text view, the storage permission request and two startup
 * dialogs. It also checks that a relaunch after accepting them shows no new dialog, and that a
 * refused permission finishes the activity.
 */
package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.renvevel.india.videodownloader2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsHomeAndDialogsUntilAccepted() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        View cards = (View) activity.findViewById(R.id.cardView_rate).getParent();
        // The seven children are counted on the parent of the rate card, so adding or removing a
        // home card changes this number.
        assertTrue(cards.isShown() && ((ViewGroup) cards).getChildCount() == 7 && activity.urlField.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.fabDownload).getVisibility());
        assertNotNull(activity.findViewById(R.id.textView_Blink).getAnimation());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog privacy = latestDialog();
        assertFalse(shadowOf(privacy).isCancelable());
        click(privacy, DialogInterface.BUTTON_POSITIVE);
        // Index 0 is the first dialog shown, the one beneath the privacy dialog; both are accepted
        // with their positive button.
        click((AlertDialog) ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);

        start();
        // getShownDialogs keeps every dialog shown during the test, so a count still at 2 means
        // the relaunch showed none.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedStoragePermissionFinishes() {
        MainActivity activity = start();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }
}
