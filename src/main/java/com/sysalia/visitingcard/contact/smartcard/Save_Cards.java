/*
 * Shows a scanned card read from the "CurrentSelection" preferences and checks the database for a
 * stored card that shares its email or phone. onCreate must load the preference values first,
 * because both the initial display and the duplicate check read them. When a match exists, the
 * stored card appears in a second panel, the Update button is revealed and Save becomes "Create
 * Duplicate". Save and Update both write through MyDBHandler. They then show a loaded interstitial
 * ad when a network is available, or finish at once. Closing the ad also finishes the activity.
 */
package com.sysalia.visitingcard.contact.smartcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a card held in the "CurrentSelection" preferences and offers to save it, save a duplicate,
 * or update the stored card with the same email or phone.
 */
public class Save_Cards extends AppCompatActivity {

    /**
     * Views for the incoming card, filled from the preference values by SetInitialValues.
     */
    TextView Name,
            Title,
            Company,
            Phone,
            Email,
            Website,
            Address;

    Button Cancel,
            UpdateCard,
            SaveCard;

    public static final String My_Pref_Selection = "CurrentSelection";
    SharedPreferences mySharedPreferences;

    MyDBHandler myDBHandler;

    /**
     * Preference values for the incoming card; each defaults to the empty string when its key is
     * absent, so none is null after GetSharedPreferenceValues.
     */
    String NameV,
            TitleV,
            CompanyV,
            PhoneV,
            EmailV,
            WebsiteV,
            AddressV;

    /**
     * Social IDs carried along with the card; SaveCard also passes their lengths to MySmartCard.
     */
    String FBID,
            TWITTERID,
            INSTAGRAMID;

    /**
     * Views for the stored matching card; they are bound only in duplicate mode and stay null
     * otherwise.
     */
    TextView Name_S,
            Title_S,
            Company_S,
            Phone_S,
            Email_S,
            Website_S,
            Address_S;

    /**
     * Panel holding the stored matching card; it is visible only when the duplicate count is above
     * zero.
     */
    CardView duplicateView;

    AdView adView;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save__cards);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        adView=findViewById(R.id.adView);
        adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // This local request shadows the field and is captured by the listener below, so the same
        // request reloads the interstitial after it closes.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        setTitle("Found Card");

        Name = findViewById(R.id.txtName_S);
        Title = findViewById(R.id.txtvTitle_S);
        Company = findViewById(R.id.txtvCompany_S);
        Phone = findViewById(R.id.txtvPhone_S);
        Email = findViewById(R.id.txtvEmail_S);
        Website = findViewById(R.id.txtvWebsite_S);
        Address = findViewById(R.id.txtvAddress_S);
        SaveCard = findViewById(R.id.btnSaveCard);
        Cancel = findViewById(R.id.btnCancel);
        UpdateCard = findViewById(R.id.btnUpdate);
        duplicateView=findViewById(R.id.CardView_CardItems_S_1);

        // Must run before the next two calls, which read the fields it sets.
        GetSharedPreferenceValues();

        SetInitialValues();

        GetDuplicateRecordAction();

        SaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveCard();
                // SaveCard may already have called finish, but the toast uses the application
                // context, so it still appears.
                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
            }
        });

        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Save_Cards.this.finish();
            }
        });

        UpdateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OverrideMyCard();

            }
        });

        // On the ad path, Save and Update do not finish the activity themselves, so closing the ad
        // is where the screen ends.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(adRequest);
                finish();
            }

        });

    }

    public void GetSharedPreferenceValues()
    {
        // A card scanned without an email, for example, leaves EmailV as "" here, and that empty
        // value is what the duplicate lookup receives.
        mySharedPreferences = getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
        NameV = mySharedPreferences.getString("name", "");
        TitleV = mySharedPreferences.getString("title", "");
        CompanyV = mySharedPreferences.getString("company", "");
        PhoneV = mySharedPreferences.getString("phone", "");
        EmailV = mySharedPreferences.getString("email", "");
        WebsiteV = mySharedPreferences.getString("website", "");
        AddressV = mySharedPreferences.getString("address", "");

        FBID=mySharedPreferences.getString("fb", "");
        TWITTERID=mySharedPreferences.getString("twitter", "");
        INSTAGRAMID=mySharedPreferences.getString("instagram", "");




    }

    /**
     * Copies only the seven text fields to the screen; social IDs are not shown.
     */
    public void SetInitialValues()
    {
        Name.setText(NameV);
        Title.setText(TitleV);
        Company.setText(CompanyV);
        Phone.setText(PhoneV);
        Email.setText(EmailV);
        Website.setText(WebsiteV);
        Address.setText(AddressV);
    }

    /**
     * Adds a new row whether or not a match was found, so in duplicate mode this creates a second
     * copy. The fixed values "No" and "saved" go into every card saved here.
     */
    public void SaveCard()
    {


        myDBHandler=new MyDBHandler(getApplicationContext(),null,null,1);
        // The ID lengths are passed alongside the IDs; for example, an FBID of "abc" passes 3 and
        // an empty one passes 0.
        MySmartCard smartCard=new MySmartCard(NameV,AddressV,EmailV,
                TitleV,CompanyV,PhoneV,WebsiteV,"No","saved",FBID,TWITTERID,INSTAGRAMID,FBID.length(),TWITTERID.length(),INSTAGRAMID.length());
        myDBHandler.ADD_MY_CARD(smartCard);


        // Both conditions are required: the ad must have finished loading and a network must be
        // connected or connecting; otherwise the activity closes immediately.
        if (mInterstitialAd.isLoaded() && isOnline() ) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }

    /**
     * Called only from the duplicate branch, so these lookups happen only when the panel is shown.
     */
    public void InitiateControls_ForDuplicate()
    {
        Name_S=findViewById(R.id.txtName_S_1);
        Title_S=findViewById(R.id.txtvTitle_S_1);
        Company_S=findViewById(R.id.txtvCompany_S_1);
        Phone_S=findViewById(R.id.txtvPhone_S_1);
        Email_S=findViewById(R.id.txtvEmail_S_1);
        Website_S=findViewById(R.id.txtvWebsite_S_1);
        Address_S=findViewById(R.id.txtvAddress_S_1);

    }

    /**
     * Chooses the screen mode from the match count: for example, a count of 2 shows the panel and
     * Update and relabels Save, while 0 hides both and keeps "Save".
     */
    public void GetDuplicateRecordAction()
    {
        myDBHandler=new MyDBHandler(getApplicationContext(),null,null,1);
        // A stored card with the same email or the same phone is a match. Any count above zero
        // switches the screen to duplicate mode.
        int count= myDBHandler.Get_RecordCount(EmailV,PhoneV);

        if (count>0) {
            duplicateView.setVisibility(View.VISIBLE);
            UpdateCard.setVisibility(View.VISIBLE);
            SaveCard.setText("Create Duplicate");

            InitiateControls_ForDuplicate();

            // Fetches one matching card to fill the panel; if none comes back, a toast is shown
            // and the panel keeps the text from its layout.
            MySmartCard cardContact = myDBHandler.GET_MYCARD_ID(EmailV,PhoneV);
            if (cardContact != null) {

                Name_S.setText(cardContact.get_name());
                Title_S.setText(cardContact.get_title());
                Email_S.setText(cardContact.get_email());
                Address_S.setText(cardContact.get_address());
                Phone_S.setText(cardContact.get_phone());
                Company_S.setText(cardContact.get_company());
                Website_S.setText(cardContact.get_website());

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_SHORT).show();
            }





        }
        else
        {
            duplicateView.setVisibility(View.GONE);
            UpdateCard.setVisibility(View.GONE);
            SaveCard.setText("Save");
        }
    }

    /**
     * Writes the incoming card over the stored match; it is reachable only through UpdateCard,
     * which is visible only in duplicate mode.
     */
    public void OverrideMyCard()
    {

        myDBHandler=new MyDBHandler(getApplicationContext(),null,null,1);
        // Only the seven text fields are passed; the social IDs are not part of this update.
        myDBHandler.OVERRIDE_MY_CARD(NameV,TitleV,CompanyV,PhoneV,AddressV,EmailV,WebsiteV);

        // Uses the same ad-or-finish rule as SaveCard, so the activity ends on either path.
        if (mInterstitialAd.isLoaded() && isOnline() ) {
            mInterstitialAd.show();
        }
        else {
            finish();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, closes this screen instead of navigating
        // to a parent.
        if(id == android.R.id.home ){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish is called before the default back handling, which would also close the activity.
        finish();
        super.onBackPressed();

    }

    @Override
    public void onResume() {
        // The banner ad is paused and resumed with the activity so it does not refresh while
        // hidden.
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the banner ad when the activity is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, so this yields false and the
        // ad is skipped.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
