package com.sysalia.visitingcard.contact.smartcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the database, stored cards and starting the activity an intent names. */
final class Fixtures {

    private Fixtures() {
    }

    static MyDBHandler db() {
        return new MyDBHandler(RuntimeEnvironment.getApplication(), null, null, 1);
    }

    /** Stores a card whose social ids' sizes are their lengths, as the app does, and returns its id. */
    static int store(String type, String name, String email, String phone,
            String fb, String twitter, String instagram) {
        db().ADD_MY_CARD(new MySmartCard(name, "1 High St", email, "CEO", "Acme", phone, "acme.io",
                "No", type, fb, twitter, instagram, fb.length(), twitter.length(), instagram.length()));
        int id = 0;
        for (MySmartCard card : db().GETTING_MY_CARDS(type)) {
            id = Math.max(id, card.get_id());
        }
        return id;
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Checks that the activity started the expected screen, and starts it as the system would. */
    static <T extends Activity> T follow(Class<T> expected, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Opens Selected_Card for a card, as SmartCard_Adapter does through the preferences. */
    static Selected_Card select(int id) {
        app().getSharedPreferences("CurrentSelection", Context.MODE_PRIVATE).edit()
                .putInt("itemid", id).commit();
        return Robolectric.buildActivity(Selected_Card.class).setup().get();
    }

    /** The text of the QR code that Selected_Card shows, read as a scanner would. */
    static String qrText(Selected_Card card) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgv_qr_code))
                .getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Splash writes CardType on a thread of its own; waits until it holds the value expected. */
    static void awaitCardType(String expected) throws InterruptedException {
        for (int i = 0; i < 200 && !expected.equals(cardType()); i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, cardType());
    }

    private static String cardType() {
        return app().getSharedPreferences(Splash.MyPreference_Name, Context.MODE_PRIVATE)
                .getString("CardType", null);
    }

    /** The names that a list's adapter binds into its rows, however many fit on the screen. */
    static String names(Activity activity, int listId) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        SmartCard_Adapter adapter = (SmartCard_Adapter) list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SmartCard_Adapter.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.append(i > 0 ? ", " : "").append(row.CName.getText());
        }
        return names.toString();
    }
}
