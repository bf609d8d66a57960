/*
 * Checks MainActivity under Robolectric. Its two lists are filled from the database on every
 * resume, and a tapped row hands its id to Selected_Card through the CurrentSelection preferences.
 * A scan result is either split into Save_Cards' fields or refused with a toast. The scan tests
 * feed the text of a real QR code, read back from Selected_Card's image, through the scanner's
 * result path.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.app;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.click;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.db;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.follow;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.names;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.qrText;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.select;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsMyCardAndSavedCardsAgainOnResumeAndOpensATappedCard() {
        int mine = store("mycard", "Ann Lee", "ann@acme.io", "5550100", "", "", "");
        store("saved", "Bob Ray", "bob@initech.io", "5550200", "", "", "");
        // setup runs create, start and resume, so onResume has already loaded the lists.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals("Ann Lee", names(home, R.id.rvMyCard));
        assertEquals("Bob Ray", names(home, R.id.rvSavedCards));

        store("saved", "Cy Young", "cy@acme.io", "5550300", "", "", "");
        // The card stored after setup shows only once pause and resume make onResume reload both
        // lists.
        controller.pause().resume();
        assertEquals("Bob Ray, Cy Young", names(home, R.id.rvSavedCards));

        // Runs queued main-thread work so the list has laid out a row before getChildAt reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) home.findViewById(R.id.rvMyCard)).getChildAt(0).performClick();
        follow(Selected_Card.class, home);
        assertEquals(mine, app().getSharedPreferences("CurrentSelection", Context.MODE_PRIVATE)
                .getInt("itemid", 0));
    }

    /** Hands the scanner's result back to MainActivity, as the scanner app does on a device. */
    private static void scan(MainActivity home, String result) {
        // Robolectric records the SCAN intent instead of needing a scanner app, and receiveResult
        // then delivers the text to onActivityResult with the same request code.
        click(home, R.id.btnScanCard);
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
    }

    @Test
    public void scanningACardsQrCodeOpensSaveCardsWithEveryFieldAndIdSplitBack() throws Exception {
        // The QR code that Selected_Card shows for a card with two social ids, read as a scanner would.
        int id = store("saved", "Ann Lee", "ann@acme.io", "5550100", "ann.k", "", "ann_pics");
        // Each social id rides on a field together with its two-digit length, so the code carries
        // N "Ann Leeann.k05", TITLE "CEO00" and ORG "Acmeann_pics08".
        String vcard = qrText(select(id));
        // The stored copy is deleted so the saved list starts empty and the card found later is
        // the one the scan saves.
        db().DELETE_MY_CARD(id);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        scan(home, vcard);
        Save_Cards found = follow(Save_Cards.class, home);
        assertEquals("Ann Lee|CEO|Acme|5550100|ann@acme.io|acme.io|1 High St", String.join("|",
                text(found, R.id.txtName_S), text(found, R.id.txtvTitle_S),
                text(found, R.id.txtvCompany_S), text(found, R.id.txtvPhone_S),
                text(found, R.id.txtvEmail_S), text(found, R.id.txtvWebsite_S),
                text(found, R.id.txtvAddress_S)));

        click(found, R.id.btnSaveCard);
        MySmartCard saved = db().GET_MYCARD("saved");
        assertEquals("ann.k||ann_pics", saved.getFb() + "|" + saved.getTwitter() + "|" + saved.getInstagram());
        controller.pause().resume();
        assertEquals("Ann Lee", names(home, R.id.rvSavedCards));
    }

    @Test
    public void aCodeThatIsNoCardIsRefused() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The text has a colon, so one field "https" is parsed. With no N field, SplitSocialId
        // reads null and throws, and onActivityResult turns that into the toast.
        scan(home, "https://acme.io");
        assertEquals("Not a Smart Card", ShadowToast.getTextOfLatestToast());
        // scan already took the SCAN intent, so null here means Save_Cards was never started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
