/*
 * Tests two dialog helpers on a plain Robolectric activity built fresh for each test.
 * MessageDisplay turns a DialogInfo into a showing AlertDialog and forwards button and cancel
 * events to its DialogListener, and can also show a message as a toast. PermissionHandler requests
 * permissions on the activity, passes the result to a PermissionCallback and answers permission
 * checks. Both tests record callbacks as text in events, so which calls fired and their order are
 * checked with one string compare.
 */
package com.bratebex.wallpaper.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bratebex.wallpaper.Support;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.api.PermissionCallback;
import app.dialog.impl.MessageDisplay;
import app.dialog.impl.PermissionHandler;
import app.dialog.info.DialogInfo;
import app.dialog.info.DialogListener;

@RunWith(RobolectricTestRunner.class)
public class DialogHelpersTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback appends a marker, so the string records both which events fired and their
     * order.
     */
    StringBuilder events = new StringBuilder();

    @Test
    public void messageDisplayShowsAlertAndForwardsEvents() {
        DialogInfo info = new DialogInfo();
        info.context = activity;
        info.title = "T";
        info.message = "M";
        info.positiveText = "Yes";
        info.negativeText = "No";
        // cancelable true must also make the dialog cancel on touch outside, as asserted below.
        info.cancelable = true;
        info.icon = new ColorDrawable();
        info.listener = new DialogListener() {
            public void onPositiveClick(DialogInterface d) { events.append("+"); }
            public void onNegativeClick(DialogInterface d) { events.append("-"); }
            public void onCancel(DialogInterface d) { events.append("c"); }
        };
        // createDialog both builds and shows the dialog; the test never calls show.
        AlertDialog dialog = (AlertDialog) new MessageDisplay().createDialog(info);
        ShadowAlertDialog shown = shadowOf(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("T", shown.getTitle());
        assertEquals("M", shown.getMessage());
        assertTrue(shown.isCancelableOnTouchOutside());
        assertSame(info.icon, ((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog.cancel();
        Support.settle();
        // Negative, positive, then cancel, each forwarded once in that order, gives -+c.
        assertEquals("-+c", events.toString());
        // buildDialog returns null when given no info.
        assertNull(MessageDisplay.buildDialog(null));

        // With these arguments the message appears as a toast rather than a dialog.
        new MessageDisplay().showMessage(0, activity, null, "Saved", null, 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionHandlerReportsFirstResult() {
        PermissionHandler handler = new PermissionHandler();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        handler.requestPermissions(activity, perms, new PermissionCallback() {
            public void onGranted() { events.append("granted;"); }
            public void onDenied(String p) { events.append("denied ").append(p).append(";"); }
        });
        // The request is read back from the activity shadow to get the request code the handler
        // used.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(perms, asked.requestedPermissions);
        int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
        // Only the first result decides: {D, G} reports perms[0] as denied, {G, D} reports granted
        // even though the camera was denied, and an empty result array reports nothing.
        handler.onRequestPermissionsResult(activity, asked.requestCode, perms, new int[]{D, G});
        handler.onRequestPermissionsResult(activity, asked.requestCode, perms, new int[]{G, D});
        handler.onRequestPermissionsResult(activity, asked.requestCode, perms, new int[0]);
        assertEquals("denied " + perms[0] + ";granted;", events.toString());

        // hasPermission reads the app's actual grants, not the answers fed above, so the camera
        // stays missing until the shadow grants it; a null activity gives false.
        assertFalse(handler.hasPermission(activity, perms[1]));
        shadowOf(activity.getApplication()).grantPermissions(perms[1]);
        assertTrue(handler.hasPermission(activity, perms[1]));
        assertFalse(handler.hasPermission(null, perms[1]));
    }
}
