/*
 * Tests the card-detail screen, Selected_Card, under Robolectric, using cards that the Fixtures
 * helpers store and open. It covers the shown text and QR code, the front/back flip, the intent
 * each action button starts, the toasts for a missing social ID, website or card, and the delete
 * confirmation. Each test opens its own screen from a stored card id, and clicked() takes each
 * tap's started intent off the activity's queue.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.click;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.db;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.qrText;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.select;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedCardTest {

    @Test
    public void showsTheCardAndItsQrCodeAndFlipsOnTap() {
        Selected_Card card = select(store("saved", "Ann Lee", "ann@acme.io", "5550100", "ann.k", "", ""));
        // Title, company, website and address come from store's own values, since only name,
        // email, phone and three social IDs are passed. The screen shows name and company in
        // capitals, while the contact intent below keeps "Acme".
        assertEquals("ANN LEE|CEO|ACME|5550100|ann@acme.io|acme.io|1 High St", String.join("|",
                text(card, R.id.txtName), text(card, R.id.txtvTitle), text(card, R.id.txtCompanyName),
                text(card, R.id.txtvPhone), text(card, R.id.txtvEmail), text(card, R.id.txtvWebsite),
                text(card, R.id.txtvAddress)));
        // Empty Twitter and Instagram IDs show as "NA", while a set Facebook ID shows as given.
        assertEquals("ann.k NA NA", text(card, R.id.textView_fb) + " "
                + text(card, R.id.textView_twitter) + " " + text(card, R.id.textView_insta));
        assertNotNull(((ImageView) card.findViewById(R.id.imgv_qr_code)).getDrawable());

        click(card, R.id.mainFrame);
        // Advancing the main looper one second lets the flip animation finish, so the alpha checks
        // see final values and not a midway frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, card.findViewById(R.id.card_front).getAlpha(), 0f);
        assertEquals(1f, card.findViewById(R.id.card_back).getAlpha(), 0f);
        click(card, R.id.mainFrame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, card.findViewById(R.id.card_front).getAlpha(), 0f);
        assertEquals(0f, card.findViewById(R.id.card_back).getAlpha(), 0f);
    }

    /**
     * Returns null when the tap started no activity. getNextStartedActivity also removes the
     * intent, so a later call never sees it again.
     */
    private static Intent clicked(Selected_Card card, int button) {
        click(card, button);
        return shadowOf(card).getNextStartedActivity();
    }

    @Test
    public void eachActionStartsItsIntentAndAMissingIdGivesAToast() {
        Selected_Card card = select(store("saved", "Ann Lee", "ann@acme.io", "5550100", "ann.k", "annlee", "ann_pics"));

        // The email and share buttons open a chooser, so the actual send intent sits in its
        // EXTRA_INTENT.
        Intent mail = clicked(card, R.id.email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"ann@acme.io"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("http://acme.io", clicked(card, R.id.website).getDataString());
        Intent contact = clicked(card, R.id.save);
        assertEquals(Intent.ACTION_INSERT, contact.getAction());
        assertEquals("Ann Lee|5550100|Acme|ann@acme.io|1 High St|CEO", String.join("|",
                contact.getStringExtra(ContactsContract.Intents.Insert.NAME),
                contact.getStringExtra(ContactsContract.Intents.Insert.PHONE),
                contact.getStringExtra(ContactsContract.Intents.Insert.COMPANY),
                contact.getStringExtra(ContactsContract.Intents.Insert.EMAIL),
                contact.getStringExtra(ContactsContract.Intents.Insert.POSTAL),
                contact.getStringExtra(ContactsContract.Intents.Insert.JOB_TITLE)));
        // Each social ID is put into its own link form: a Facebook page, Twitter's app scheme and
        // Instagram's "_u" profile path.
        assertEquals("https://www.facebook.com/ann.k", clicked(card, R.id.fb).getDataString());
        assertEquals("twitter://user?screen_name=annlee", clicked(card, R.id.twitter).getDataString());
        assertEquals("http://instagram.com/_u/ann_pics", clicked(card, R.id.insta).getDataString());
        Intent share = clicked(card, R.id.invitefriend).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());

        // With all three IDs empty, no button may start anything. Only the latest toast can be
        // read, so only the Instagram message is checked.
        Selected_Card noIds = select(store("saved", "Bob Ray", "bob@initech.io", "5550200", "", "", ""));
        for (int button : new int[]{R.id.fb, R.id.twitter, R.id.insta}) {
            assertNull(clicked(noIds, button));
        }
        assertEquals("Instagram ID Not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingIdOrWebsiteOrCardGivesAToastAndNoNullInTheQrCode() throws Exception {
        // The card is added directly, not through store(), so that one field can be null. Since
        // ADD_MY_CARD's result is not kept, the id is looked up by type.
        db().ADD_MY_CARD(new MySmartCard("Bob Ray", "1 High St", "bob@initech.io", "CTO", "Initech",
                "5550200", null, "No", "saved"));
        int id = db().GET_MYCARD("saved").get_id();
        Selected_Card card = select(id);
        // The name, company and title lines must appear exactly as given, each ending in "00".
        assertTrue(qrText(card).contains("N:Bob Ray00\nORG:Initech00\nTITLE:CTO00\n"));
        assertNull(clicked(card, R.id.website));
        assertEquals("Website Not available", ShadowToast.getTextOfLatestToast());

        // No card was stored under id + 1, so this screen opens without one, and its buttons must
        // answer with toasts instead of intents.
        Selected_Card missing = select(id + 1);
        assertNull(clicked(missing, R.id.fb));
        assertEquals("Facebook ID Not available", ShadowToast.getTextOfLatestToast());
        assertNull(clicked(missing, R.id.website));
    }

    @Test
    public void deleteAsksFirstThenNoKeepsTheCardAndYesRemovesItAndCloses() {
        int id = store("saved", "Ann Lee", "ann@acme.io", "5550100", "", "", "");
        Selected_Card card = select(id);

        // The first tap answers No in the dialog. Idling the looper runs any work the button
        // posted before the database is read.
        click(card, R.id.deletevcard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(db().GET_MYCARD_ID(id));
        assertFalse(card.isFinishing());

        // Yes must both delete the row, so that GET_MYCARD_ID finds nothing, and close the screen.
        click(card, R.id.deletevcard);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db().GET_MYCARD_ID(id));
        assertTrue(card.isFinishing());
    }
}
