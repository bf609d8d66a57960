/*
 * Tests where Splash routes. With no card stored it opens Add_Card and finishes; once a card of
 * type "mycard" is stored, a new Splash opens MainActivity. awaitCardType then checks "Fresh" or
 * "Exists" for each path.
 */
package com.sysalia.visitingcard.contact.smartcard;

import static com.sysalia.visitingcard.contact.smartcard.Fixtures.awaitCardType;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.follow;
import static com.sysalia.visitingcard.contact.smartcard.Fixtures.store;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void opensTheFormWithoutMyCardAndHomeOnceItExists() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        follow(Add_Card.class, splash);
        assertTrue(splash.isFinishing());
        awaitCardType("Fresh");

        // Storing a card of type "mycard" is what sends the second Splash to MainActivity and not
        // to the form.
        store("mycard", "Ann Lee", "ann@acme.io", "5550100", "", "", "");
        follow(MainActivity.class, Robolectric.buildActivity(Splash.class).setup().get());
        awaitCardType("Exists");
    }
}
