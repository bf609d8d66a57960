/*
 * Decides the first screen at launch. If the database holds no "mycard" records it opens Add_Card
 * and stores "Fresh" as CardType in the "FreshCard" preferences; otherwise it opens MainActivity
 * and stores "Exists". It then finishes itself.
 */
package com.sysalia.visitingcard.contact.smartcard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends AppCompatActivity
{
    MyDBHandler myDBHandler;
    SharedPreferences mySharedPreferences;
    public static final String MyPreference_Name ="FreshCard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        // A count of zero leads to Add_Card, so a user with no card of their own starts by
        // creating one.
        if (!getIsRecordExists())
        {
            intent = new Intent(this, Add_Card.class);
            SaveSharedPreference_CardType("Fresh");
        }
        else
        {
            intent = new Intent(this, MainActivity.class);
            SaveSharedPreference_CardType("Exists");
        }

        // Hide Status bar and Title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Start the next activity
        startActivity(intent);
        // Finished at once so that pressing Back on the next screen does not return here.
        finish();
    }

    private Boolean getIsRecordExists() {
        myDBHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        // Counts the stored cards of type "mycard"; none means the user's own card is not made yet.
        int recordCount = myDBHandler.Get_RecordCount("mycard");
        return recordCount > 0;
    }

    public void SaveSharedPreference_CardType(final String cardType) {
        mySharedPreferences = getSharedPreferences(MyPreference_Name, MODE_PRIVATE);
        // The clear and write run on a new thread, and startActivity does not wait for them; after
        // the write, CardType is the file's only key.
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.clear();
                editor.putString("CardType", cardType);
                editor.apply();
                editor.commit();
            }
        };
        Thread mythread = new Thread(myRunnable);
        mythread.start();
    }
}
