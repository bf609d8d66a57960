/*
 * Drives Add_Card under Robolectric along the path a user takes. On a fresh start Splash opens the
 * form, Save stores the own card and opens MainActivity, and the home screen's edit button reopens
 * the form on that stored card. Both tests check the stored row through MyDBHandler, including
 * that each social id's size equals its length.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.awaitCardType;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.click;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.db;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.follow;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.names;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    /**
     * Edit fields in the order fill takes its values: name, title, company, phone, email, website,
     * address, then the Facebook, Twitter and Instagram ids.
     */
    private static final int[] FIELDS = {R.id.edtName, R.id.edtTitle, R.id.edtCompany,
            R.id.edtPhone, R.id.edtEmail, R.id.edtWebsite, R.id.edtAddress,
            R.id.edtFacebook, R.id.edtTwitter, R.id.edtInstagram};

    /**
     * Sets only the first values.length fields, so fill(form, "Ann Smith") changes the name and
     * leaves every other field as loaded.
     */
    private static void fill(Add_Card form, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    /** From a fresh start, fills the form and saves it; returns the home screen it opens. */
    private static MainActivity createMyCard() throws Exception {
        Add_Card form = follow(Add_Card.class, Robolectric.buildActivity(Splash.class).setup().get());
        // Splash writes CardType on its own thread, so waiting for its Fresh here keeps that write
        // from landing after Save sets Exists and undoing it.
        awaitCardType("Fresh");
        // Twitter is left empty, so the stored sizes are 5 for "ann.k", 0 for "" and 8 for
        // "ann_pics".
        fill(form, "Ann Lee", "CEO", "Acme", "5550100", "ann@acme.io", "acme.io", "1 High St",
                "ann.k", "", "ann_pics");
        click(form, R.id.btnSave);
        assertTrue(form.isFinishing());
        return follow(MainActivity.class, form);
    }

    @Test
    public void savingTheFreshFormStoresMyCardAndShowsItAtHome() throws Exception {
        MainActivity home = createMyCard();

        MySmartCard card = db().GET_MYCARD("mycard");
        assertEquals("Ann Lee|CEO|Acme|5550100|ann@acme.io|acme.io|1 High St|ann.k||ann_pics",
                String.join("|", card.get_name(), card.get_title(), card.get_company(),
                        card.get_phone(), card.get_email(), card.get_website(),
                        card.get_address(), card.getFb(), card.getTwitter(), card.getInstagram()));
        assertEquals(List.of(5, 0, 8),
                List.of(card.getFbsize(), card.getTwittersize(), card.getInstagramsize()));
        assertEquals("Ann Lee", names(home, R.id.rvMyCard));
    }

    @Test
    public void editingFromHomeRightAfterCreatingUpdatesThatCard() throws Exception {
        MainActivity home = createMyCard();
        int id = db().GET_MYCARD("mycard").get_id();

        click(home, R.id.btnEditCard);
        // CardType now reads Exists, so the new form loads the stored card instead of starting
        // blank.
        Add_Card form = follow(Add_Card.class, home);
        assertEquals("Ann Lee", text(form, R.id.edtName));
        assertEquals("ann_pics", text(form, R.id.edtInstagram));
        fill(form, "Ann Smith");
        ((EditText) form.findViewById(R.id.edtTwitter)).setText("annsmith");
        click(form, R.id.btnSave);

        List<MySmartCard> cards = db().GETTING_MY_CARDS("mycard");
        // There is still one own card, because the save overwrote the row by its id rather than
        // adding a second.
        assertEquals(1, cards.size());
        MySmartCard card = db().GET_MYCARD_ID(id);
        assertEquals("Ann Smith", card.get_name());
        assertEquals("annsmith", card.getTwitter());
        assertEquals(Integer.valueOf(8), card.getTwittersize());
        assertTrue(form.isFinishing());
    }
}
