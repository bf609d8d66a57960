/*
 * Checks MyDBHandler against a database file written by hand with the older table layout. It also
 * checks that a rename by id touches only one row.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.app;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.db;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyDBHandlerTest {

    @Test
    public void aVersionOneTableGainsTheSizeColumnsAndKeepsItsRows() {
        File file = app().getDatabasePath("smartcard.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old MyCard table has no size columns for the social ids.
        old.execSQL("CREATE TABLE MyCard(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " address TEXT, email TEXT, title TEXT, company TEXT, phone TEXT, website TEXT,"
                + " card_type TEXT, issaved TEXT, pinned TEXT, longitude TEXT, latitude TEXT,"
                + " theme TEXT, card_type_ho TEXT, fb TEXT, twitter TEXT, googleplus TEXT,"
                + " instagram TEXT, flagged TEXT)");
        old.execSQL("INSERT INTO MyCard(name, company, card_type, fb) VALUES ('Ann Lee', 'Acme', 'mycard', 'ann.k')");
        // Version 1 is the schema the handler is expected to upgrade from when db() opens the
        // file.
        old.setVersion(1);
        old.close();

        MySmartCard mine = db().GET_MYCARD("mycard");
        // The old row keeps its values and reads a Facebook size of 0, not the length of ann.k.
        assertEquals("Ann Lee ann.k 0", mine.get_name() + " " + mine.getFb() + " " + mine.getFbsize());
        int id = store("saved", "Bob Ray", "bob@initech.io", "5550200", "bob.r", "", "");
        // Rows stored after the upgrade keep their size, so bob.r gives 5.
        assertEquals(Integer.valueOf(5), db().GET_MYCARD_ID(id).getFbsize());
    }

    @Test
    public void updateMyCardRenamesOnlyThatCard() {
        int ann = store("saved", "Ann Lee", "ann@acme.io", "5550100", "", "", "");
        int bob = store("saved", "Bob Ray", "bob@initech.io", "5550200", "", "", "");
        db().UPDATE_MY_CARD(ann, "Anna Lee");
        assertEquals("Anna Lee", db().GET_MYCARD_ID(ann).get_name());
        // Bob's unchanged name shows that the update is limited to Ann's id.
        assertEquals("Bob Ray", db().GET_MYCARD_ID(bob).get_name());
    }
}
