/*
 * Follows a call from Selected_Card while CALL_PHONE is missing. The tap opens Permission_Missing,
 * a refusal keeps that screen open, a grant closes it, and the next tap on the card places the
 * call.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.click;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.follow;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.select;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionMissingTest {

    @Test
    public void callingWithoutThePermissionAsksForItAndCallsOnceGranted() {
        Selected_Card card = select(store("saved", "Ann Lee", "ann@acme.io", "5550100", "", "", ""));
        // With CALL_PHONE not granted, the call button is expected to open Permission_Missing
        // instead of calling.
        click(card, R.id.call);
        Permission_Missing screen = follow(Permission_Missing.class, card);

        click(screen, R.id.btnGrantPermission);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 1 is the one onRequestPermissionsResult checks before it finishes.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // Robolectric shows no dialog, so the test delivers the system's answer itself, starting
        // with a refusal.
        screen.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(screen.isFinishing());

        // Granting in the shadow application is what lets the next call pass the permission check;
        // the result array alone only closes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());

        click(card, R.id.call);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }
}
