package com.sysalia.visitingcard.contact.smartcard;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

/**
 * Home screen. It lists the user's own card and the saved cards, opens Add_Card to edit the own
 * card, and scans another card's QR code into Save_Cards.
 */
public class MainActivity extends AppCompatActivity {

    private static final int SCAN_REQUEST_CODE = 0;

    RecyclerView MyCardList,
            SavedCardList;

    Button EditCard,
            ScanCard;

    MyDBHandler myDBHandler;

    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MyCardList = findViewById(R.id.rvMyCard);
        SavedCardList = findViewById(R.id.rvSavedCards);
        EditCard = findViewById(R.id.btnEditCard);
        ScanCard = findViewById(R.id.btnScanCard);
        MyCardList.setLayoutManager(new LinearLayoutManager(this));
        SavedCardList.setLayoutManager(new LinearLayoutManager(this));

        EditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Add_Card.class));
            }
        });

        ScanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanCard();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every return, so a card saved, edited or deleted on another screen shows at once.
        LoadCards();
    }

    public void LoadCards()
    {
        myDBHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        MyCardList.setAdapter(new SmartCard_Adapter(myDBHandler.GETTING_MY_CARDS("mycard")));
        SavedCardList.setAdapter(new SmartCard_Adapter(myDBHandler.GETTING_MY_CARDS("saved")));
    }

    public void ScanCard()
    {
        // A barcode scanner app reads the QR code and hands its text back to onActivityResult.
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, SCAN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No barcode scanner found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                SaveScannedCard(data.getStringExtra("SCAN_RESULT"));
                startActivity(new Intent(this, Save_Cards.class));
            } catch (RuntimeException e) {
                // A code without a card's fields, or without the two-digit sizes at their ends.
                Toast.makeText(getApplicationContext(), "Not a Smart Card", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the vCard that Selected_Card puts into its QR code apart into the keys that
     * Save_Cards.GetSharedPreferenceValues reads from the CurrentSelection preferences.
     */
    public void SaveScannedCard(String vcard)
    {
        Map<String, String> fields = new HashMap<String, String>();
        for (String line : vcard.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.put(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        String[] name = SplitSocialId(fields.get("N"));
        String[] title = SplitSocialId(fields.get("TITLE"));
        String[] company = SplitSocialId(fields.get("ORG"));

        mySharedPreferences = getSharedPreferences(Save_Cards.My_Pref_Selection, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.putString("name", name[0]);
        editor.putString("fb", name[1]);
        editor.putString("title", title[0]);
        editor.putString("twitter", title[1]);
        editor.putString("company", company[0]);
        editor.putString("instagram", company[1]);
        editor.putString("phone", fields.get("TEL"));
        editor.putString("email", fields.get("EMAIL"));
        editor.putString("website", fields.get("URL"));
        editor.putString("address", fields.get("ADR"));
        editor.apply();
    }

    /**
     * Selected_Card appends a social id and its length in two digits to a field, so "Annann.k05"
     * splits into "Ann" and "ann.k", and "Ann00" into "Ann" and "".
     */
    private String[] SplitSocialId(String value)
    {
        int end = value.length() - 2;
        int start = end - Integer.parseInt(value.substring(end));
        return new String[]{value.substring(0, start), value.substring(start, end)};
    }
}
