package com.renvevel.india.videodownloader2.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.renvevel.india.videodownloader2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsHomeAndDialogsUntilAccepted() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.homeLayout.getVisibility());
        for (int id : new int[]{R.id.cardView_fk, R.id.cardView_itgm, R.id.cardView_dmtn, R.id.cardView_bookmark,
                R.id.cardView_history, R.id.cardView_download, R.id.cardView_rate}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        assertTrue(activity.urlField.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.fabDownload).getVisibility());
        assertNotNull(activity.findViewById(R.id.textView_Blink).getAnimation());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AlertDialog privacy = latestDialog();
        assertFalse(shadowOf(privacy).isCancelable());
        click(privacy, DialogInterface.BUTTON_POSITIVE);
        click((AlertDialog) ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);

        start();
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
