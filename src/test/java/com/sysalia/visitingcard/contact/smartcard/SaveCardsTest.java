/*
 * Covers the screen a scan leads to. Save_Cards reads a found card from the CurrentSelection
 * preferences and shows beside it any stored saved card that shares its email or phone. That match
 * sets its buttons: Save or Create Duplicate adds a new row, Update overwrites the match, and
 * Cancel stores nothing.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.app;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.click;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.db;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveCardsTest {

    /** Opens Save_Cards for a found card, as MainActivity does after a scan. */
    private static Save_Cards open(String email, String phone) {
        // Writes the same keys SaveScannedCard writes, less instagram, so an absent id is seen as
        // empty. commit finishes before Save_Cards reads the keys in onCreate.
        app().getSharedPreferences("CurrentSelection", Context.MODE_PRIVATE).edit()
                .putString("name", "Bob Ray").putString("title", "CTO")
                .putString("company", "Initech").putString("phone", phone)
                .putString("email", email).putString("website", "initech.io")
                .putString("address", "2 Low St").putString("fb", "bob.r")
                .putString("twitter", "bobr").commit();
        return Robolectric.buildActivity(Save_Cards.class).setup().get();
    }

    @Test
    public void aNewCardIsSavedWithItsIdsAndTheScreenCloses() {
        Save_Cards found = open("bob@initech.io", "5550200");
        // No stored card matches, so the comparison card stays gone and the button reads Save.
        assertEquals(View.GONE, found.findViewById(R.id.CardView_CardItems_S_1).getVisibility());
        assertEquals("Save", text(found, R.id.btnSaveCard));

        click(found, R.id.btnSaveCard);
        List<MySmartCard> saved = db().GETTING_MY_CARDS("saved");
        assertEquals(1, saved.size());
        MySmartCard card = db().GET_MYCARD_ID(saved.get(0).get_id());
        assertEquals("Bob Ray|CTO|Initech|bob.r|bobr|", String.join("|", card.get_name(),
                card.get_title(), card.get_company(), card.getFb(), card.getTwitter(), card.getInstagram()));
        // Sizes are the ids' lengths: 5 for bob.r, 4 for bobr, and 0 for the missing Instagram id.
        assertEquals(List.of(5, 4, 0),
                List.of(card.getFbsize(), card.getTwittersize(), card.getInstagramsize()));
        assertTrue(found.isFinishing());
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredCardWithTheSameEmailIsShownAndCreateDuplicateAddsAnother() {
        // The stored card has the same email but a different phone, so the email alone is enough
        // to match.
        store("saved", "Robert Ray", "bob@initech.io", "5559999", "", "", "");
        Save_Cards found = open("bob@initech.io", "5550200");
        assertEquals(View.VISIBLE, found.findViewById(R.id.CardView_CardItems_S_1).getVisibility());
        assertEquals("Robert Ray", text(found, R.id.txtName_S_1));
        assertEquals("5559999", text(found, R.id.txtvPhone_S_1));
        assertEquals("Create Duplicate", text(found, R.id.btnSaveCard));

        // Create Duplicate adds a second row rather than replacing Robert Ray.
        click(found, R.id.btnSaveCard);
        assertEquals(2, db().GETTING_MY_CARDS("saved").size());
    }

    @Test
    public void updateOverwritesTheStoredCardWithTheSamePhone() {
        // The stored card has the same phone but a different email, so the match now comes by
        // phone.
        int id = store("saved", "Robert Ray", "robert@initech.io", "5550200", "rob", "", "");
        Save_Cards found = open("bob@initech.io", "5550200");
        assertEquals("robert@initech.io", text(found, R.id.txtvEmail_S_1));

        click(found, R.id.btnUpdate);
        assertEquals(1, db().GETTING_MY_CARDS("saved").size());
        MySmartCard card = db().GET_MYCARD_ID(id);
        // Update takes the scanned name, email, title, company, website and address, yet the
        // Facebook id stays the stored rob rather than bob.r.
        assertEquals("Bob Ray|bob@initech.io|CTO|Initech|initech.io|2 Low St|rob", String.join("|",
                card.get_name(), card.get_email(), card.get_title(), card.get_company(),
                card.get_website(), card.get_address(), card.getFb()));
        assertTrue(found.isFinishing());
    }

    @Test
    public void cancelClosesWithoutStoring() {
        Save_Cards found = open("bob@initech.io", "5550200");
        click(found, R.id.btnCancel);
        assertTrue(found.isFinishing());
        assertEquals(0, db().GETTING_MY_CARDS("saved").size());
    }
}
