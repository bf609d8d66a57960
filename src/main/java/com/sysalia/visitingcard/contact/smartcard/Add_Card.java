package com.sysalia.visitingcard.contact.smartcard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Form for the user's own card. With CardType "Fresh" in the FreshCard preferences, Save stores a
 * new "mycard" card and opens MainActivity. With "Exists" the form shows the stored card and Save
 * writes it back under its id.
 */
public class Add_Card extends AppCompatActivity {

    EditText Name,
            Title,
            Company,
            Phone,
            Email,
            Website,
            Address,
            Facebook,
            Twitter,
            Instagram;

    Button SaveCard;

    SharedPreferences mySharedPreferences;

    MyDBHandler myDBHandler;

    // The stored card being edited, or null when a new card is created.
    MySmartCard myCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__card);
        setTitle("My Card");

        Name = findViewById(R.id.edtName);
        Title = findViewById(R.id.edtTitle);
        Company = findViewById(R.id.edtCompany);
        Phone = findViewById(R.id.edtPhone);
        Email = findViewById(R.id.edtEmail);
        Website = findViewById(R.id.edtWebsite);
        Address = findViewById(R.id.edtAddress);
        Facebook = findViewById(R.id.edtFacebook);
        Twitter = findViewById(R.id.edtTwitter);
        Instagram = findViewById(R.id.edtInstagram);
        SaveCard = findViewById(R.id.btnSave);

        myDBHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        mySharedPreferences = getSharedPreferences(Splash.MyPreference_Name, MODE_PRIVATE);
        if (mySharedPreferences.getString("CardType", "Fresh").equals("Exists")) {
            myCard = myDBHandler.GET_MYCARD("mycard");
        }
        if (myCard != null) {
            SetInitialValues();
        }

        SaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveMyCard();
            }
        });
    }

    public void SetInitialValues()
    {
        Name.setText(myCard.get_name());
        Title.setText(myCard.get_title());
        Company.setText(myCard.get_company());
        Phone.setText(myCard.get_phone());
        Email.setText(myCard.get_email());
        Website.setText(myCard.get_website());
        Address.setText(myCard.get_address());
        Facebook.setText(myCard.getFb());
        Twitter.setText(myCard.getTwitter());
        Instagram.setText(myCard.getInstagram());
    }

    public void SaveMyCard()
    {
        String FBID = Facebook.getText().toString(),
                TWITTERID = Twitter.getText().toString(),
                INSTAGRAMID = Instagram.getText().toString();

        // As in Save_Cards.SaveCard, each social id's length is stored as its size.
        if (myCard == null) {
            myDBHandler.ADD_MY_CARD(new MySmartCard(Name.getText().toString(),
                    Address.getText().toString(), Email.getText().toString(),
                    Title.getText().toString(), Company.getText().toString(),
                    Phone.getText().toString(), Website.getText().toString(), "No", "mycard",
                    FBID, TWITTERID, INSTAGRAMID,
                    FBID.length(), TWITTERID.length(), INSTAGRAMID.length()));
            // The card exists from now on, so the next visit edits it instead of adding another.
            mySharedPreferences.edit().putString("CardType", "Exists").apply();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            myDBHandler.OVERRIDE_MY_CARD_ByID(myCard.get_id(), Name.getText().toString(),
                    Title.getText().toString(), Company.getText().toString(),
                    Phone.getText().toString(), Address.getText().toString(),
                    Email.getText().toString(), Website.getText().toString(),
                    FBID, TWITTERID, INSTAGRAMID,
                    FBID.length(), TWITTERID.length(), INSTAGRAMID.length());
        }
        finish();
    }
}
