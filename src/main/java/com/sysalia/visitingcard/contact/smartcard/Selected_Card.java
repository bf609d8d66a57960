/*
 * Shows one stored visiting card as a two-sided view that flips when tapped, along with a QR code
 * of its details. The card is chosen by the id kept under "itemid" in the "CurrentSelection"
 * preferences. onCreate finds the views and loads the flip animations; GetMyCard then reads the
 * record through MyDBHandler and copies its values into both the text views and the string fields
 * that the click listeners read later. Action icons turn those fields into intents for calling,
 * mail, browsing, contacts and the social apps, and the delete icon asks for confirmation before
 * removing the record. Leaving by back or the home arrow may first show a full-screen ad, and
 * closing that ad finishes the activity.
 */
package com.sysalia.visitingcard.contact.smartcard;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.VCard;

public class Selected_Card extends AppCompatActivity {

    MyDBHandler myDBHandler;
    SharedPreferences mySharedPreferences;
    /**
     * Name of the preferences file that GetSelectedID reads the selected card id from.
     */
    public static final String My_Pref_Selection = "CurrentSelection";
    public static final String My_Pref_Action = "CurrentAction";

    //Views Declaration
    TextView address, website, uname, designation,company, email, mobile,facebook_id,instagram_id,twitter_id;
    ImageView QRcode, makecall, sendemail, visitwebsite, savetocontact,visitfb,visitinstagram,visittwitter,invitefriend,deleteVcard;
    /**
     * The three social ids start as "" so the isEmpty checks in the click listeners never meet
     * null; the other strings stay null until GetMyCard finds a card.
     */
    String fbid="",instagramid="",twitterid="",username,companyname,jobtitle,phonenumber,emailaddress,websiteaddress,useraddress;
    //Ad View
    AdView adView;
    AdRequest adRequest;private InterstitialAd mInterstitialAd;
   //Reward
    private RewardedVideoAd mAd;


    private AnimatorSet mSetRightOut,mSetLeftIn;
    private View mCardFrontLayout,mCardBackLayout;
    /**
     * Records which face is showing; flipCard reads it to choose the animation targets and then
     * toggles it.
     */
    private boolean mIsBackVisible=false;
    // frame layout declaration
    private FrameLayout frameLayout;

    private  Integer clickcount;

    Boolean isNewRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected__card);

        // To SHOW HOME BUTTON ON ACTION COMPONENT
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setTitle("Selected Card");

        // BannerAD
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        //Full Screen
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // A separate local request loads the interstitial, and the close listener further down
        // captures this same local to load the next ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);


        frameLayout=findViewById(R.id.mainFrame);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flipCard(view);
            }
        });


        // Order matters: findViews must run before changeCameraDistance, which uses both card
        // faces, and InitializeFields must run before GetMyCard, which writes into the text views.
        findViews();
        loadAnimations();
        changeCameraDistance();
        InitializeFields();
        GetMyCard();




        // The listeners read the fields when clicked, not when registered, so they see whatever
        // GetMyCard stored; if no card was found, the phone, email and other values are still
        // null.
        makecall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callContact(phonenumber);
            }
        });

        visitwebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                visitWebsite(websiteaddress);
            }
        });

        sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail(emailaddress);
            }
        });

        savetocontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveContact(username,phonenumber,companyname,emailaddress,useraddress,jobtitle);
            }
        });

        visitfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids start as "", and GetMyCard stores "" for a found card whose id is null or
                // blank, so an empty check is enough to detect a missing id.
                if(fbid.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Facebook ID Not available", Toast.LENGTH_LONG).show();
                }else{
                    openFB(fbid);
                }
            }
        });

        visittwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(twitterid.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Twitter ID Not available", Toast.LENGTH_LONG).show();
                }else{
                    openTwitter(twitterid);
                }

            }
        });

        visitinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(instagramid.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Instagram ID Not available", Toast.LENGTH_LONG).show();
                }else{
                    openInstagram(instagramid);
                }
            }
        });

        invitefriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Smart Card");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hi, download this small app for creating and managing Digital Visiting Card (Smart Card). link: http://smartcard.example/app");
                startActivity(Intent.createChooser(sharingIntent, "Sharing Option"));
            }
        });

        deleteVcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from preferences again at click time and handed to the
                // confirmation dialog.
                DeleteDialog_CheckDelete(GetSelectedID());
            }
        });

        // Closing the ad loads a fresh one and then finishes, so the ad path ends the screen just
        // as the path without an ad does.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(adRequest);
                finish();
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The ad is shown only when one is loaded and a network is active or connecting;
                // otherwise the screen closes at once.
                if (mInterstitialAd.isLoaded() && isOnline()) {
                    mInterstitialAd.show();
                }
                else{
                    finish();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void changeCameraDistance() {
        // setCameraDistance takes pixels, so the base 8000 is multiplied by screen density; at
        // density 2.0 the distance becomes 16000 for both faces.
        int distance = 8000;
        float scale = getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    private void loadAnimations() {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.in_animation);
    }

    private void findViews() {
        mCardBackLayout = findViewById(R.id.card_back);
        mCardFrontLayout = findViewById(R.id.card_front);
    }

    public void flipCard(View view) {
        // The out animation always targets the face now visible and the in animation the hidden
        // one; both start together so the turn looks like one motion.
        if (!mIsBackVisible) {
            mSetRightOut.setTarget(mCardFrontLayout);
            mSetLeftIn.setTarget(mCardBackLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = true;
        } else {
            mSetRightOut.setTarget(mCardBackLayout);
            mSetLeftIn.setTarget(mCardFrontLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = false;
        }
    }


    private void GetMyCard(){
        myDBHandler = new MyDBHandler(getApplicationContext(), null, null, 1);
        // GET_MYCARD_ID yields null when no record matches, which the else branch handles with a
        // toast.
        MySmartCard mysc = myDBHandler.GET_MYCARD_ID(GetSelectedID());
        if (mysc != null) {
            uname.setText(mysc.get_name().toUpperCase());
            designation.setText(mysc.get_title());
            mobile.setText(mysc.get_phone());
            email.setText(mysc.get_email());
            website.setText(mysc.get_website());
            address.setText(mysc.get_address());
            company.setText(mysc.get_company().toUpperCase());
            // A null id and an empty id both show "NA" and store "", so the listeners treat them
            // the same.
            if(mysc.getFb()==null){
                facebook_id.setText("NA");
                fbid="";
            }else if (mysc.getFb().isEmpty()){
                facebook_id.setText("NA");
                fbid="";
            }else{
                facebook_id.setText(mysc.getFb());
                fbid=mysc.getFb();
            }

            if(mysc.getTwitter()==null){
                twitter_id.setText("NA");
                twitterid="";
            }else if (mysc.getTwitter().isEmpty()){
                twitter_id.setText("NA");
                twitterid="";
            }else{
                twitter_id.setText(mysc.getTwitter());
                twitterid=mysc.getTwitter();
            }

            if(mysc.getInstagram()==null){
                instagram_id.setText("NA");
                instagramid="";
            }else if (mysc.getInstagram().isEmpty()){
                instagram_id.setText("NA");
                instagramid="";
            }else{
                instagram_id.setText(mysc.getInstagram());
                instagramid=mysc.getInstagram();
            }
            username= mysc.get_name();
            companyname= mysc.get_company();
            jobtitle= mysc.get_title();
            phonenumber=mysc.get_phone();
            emailaddress= mysc.get_email();
            websiteaddress= mysc.get_website();
            useraddress= mysc.get_address();

            // Each social id is packed into a vCard field: the base value, then the id, then its
            // size as at least two zero-padded digits. For example, name "Sam" with Facebook id
            // "sam.k" and size 5 gives "Samsam.k05", and a null id gives "Sam00".
            String name="";
            if(mysc.getFb() != null)
                name=mysc.get_name()+mysc.getFb()+String.format("%02d", mysc.getFbsize());
            else
                name=mysc.get_name()+"00";

            String title="";
            if(mysc.getTwitter() != null)
                title=mysc.get_title()+mysc.getTwitter()+String.format("%02d", mysc.getTwittersize());
            else
                title=mysc.get_title()+"00";

            String company="";
            if(mysc.getInstagram() != null)
                company=mysc.get_company()+mysc.getInstagram()+String.format("%02d", mysc.getInstagramsize());
            else
                company=mysc.get_company()+"00";

            // The QR bitmap is 350 by 350 pixels and encodes the packed name, title and company
            // along with the plain email, address, phone and website.
            VCard vcard = new VCard("Jordan").setName(name).setEmail(mysc.get_email())
                    .setAddress(mysc.get_address()).setTitle(title).setCompany(company)
                    .setPhoneNumber(mysc.get_phone()).setWebsite(mysc.get_website());

            Bitmap myBitmap = QRCode.from(vcard).withSize(350, 350).bitmap();
            QRcode.setImageBitmap(myBitmap);
        } else {
            // On this path the text views are left unset and the social ids stay "".
            Toast.makeText(getApplicationContext(), "Not Found", Toast.LENGTH_LONG).show();
        }
    }

    private void InitializeFields() {
        uname = findViewById(R.id.txtName);
        designation = findViewById(R.id.txtvTitle);
        mobile = findViewById(R.id.txtvPhone);
        email = findViewById(R.id.txtvEmail);
        website = findViewById(R.id.txtvWebsite);
        address = findViewById(R.id.txtvAddress);
        company = findViewById(R.id.txtCompanyName);
        facebook_id = findViewById(R.id.textView_fb);
        twitter_id = findViewById(R.id.textView_twitter);
        instagram_id = findViewById(R.id.textView_insta);

        QRcode = findViewById(R.id.imgv_qr_code);
        makecall = findViewById(R.id.call);
        sendemail = findViewById(R.id.email);
        visitwebsite = findViewById(R.id.website);
        savetocontact = findViewById(R.id.save);

        visitfb = findViewById(R.id.fb);
        visittwitter = findViewById(R.id.twitter);
        visitinstagram = findViewById(R.id.insta);
        invitefriend= findViewById(R.id.invitefriend);
        deleteVcard= findViewById(R.id.deletevcard);

    }


    private int GetSelectedID() {
        mySharedPreferences = getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);
        // Returns 0 when no selection has been saved.
        return mySharedPreferences.getInt("itemid", 0);
    }

    private void callContact(String phonenumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phonenumber));
        // No runtime request is made here; if CALL_PHONE is not granted, the Permission_Missing
        // screen opens instead of the dialer.
        int permissionCheck = ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(getApplicationContext(), "Error while call attempt", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent pintent = new Intent(getApplicationContext(), Permission_Missing.class);
            startActivity(pintent);
        }
    }

    private void visitWebsite(String websiteaddress) {
        if (websiteaddress == null) {
            Toast.makeText(getApplicationContext(), "Website Not available", Toast.LENGTH_LONG).show();
            return;
        }
        String url = websiteaddress;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private void sendEmail(String emailaddress) {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailaddress});
        // The message/rfc822 type steers the chooser toward mail apps.
        email.setType("message/rfc822");

        try {
            startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }
    }

    private void saveContact(String username, String phonenumber, String companyname, String emailaddress, String useraddress, String jobtitle) {
        // Opens the system contact editor prefilled with the card's values, all marked as work
        // entries; nothing is stored until the user confirms there.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, username)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phonenumber)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.COMPANY, companyname)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, emailaddress)
                .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.POSTAL, useraddress)
                .putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobtitle);
        startActivity(intent);
    }

    private void openFB(String facebookid) {
        startActivity(getOpenFacebookIntent(this,facebookid));
    }

    /**
     * getPackageInfo throws when the Facebook app is not installed; any exception falls back to
     * the profile's web address.
     */
    public static Intent getOpenFacebookIntent(Context context,String fbid) {

        try {
            context.getPackageManager()
                    .getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+fbid));
        } catch (Exception e) {
            return new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/"+fbid));
        }
    }

    private void openTwitter(String twitterid) {
        try
        {
            // Tries the Twitter app's own URI scheme first; if starting it throws because nothing
            // handles it, the web profile opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitterid)));
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/" + twitterid)));
        }
    }

    private void openInstagram(String instagramid) {
        Uri uri = Uri.parse("http://instagram.com/_u/"+instagramid);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the Instagram package makes ActivityNotFoundException mean the
        // app is missing, which triggers the web fallback.
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/" + instagramid)));
        }
    }

    private void DeleteDialog_CheckDelete(final Integer CID) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm card delete..");
        builder.setMessage("Are you sure, you want to delete this card?");
        // The dialog cannot be dismissed with back or an outside tap, so the user must choose Yes
        // or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteCardByID(CID);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes the record and closes the screen straight away, without the interstitial shown on
     * the other exits.
     */
    private void DeleteCardByID(int CID) {
        myDBHandler = new MyDBHandler(this, null, null, 1);
        myDBHandler.DELETE_MY_CARD(CID);
        Toast.makeText(getApplicationContext(), "Deleted Successfully!!", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the home arrow: show the ad if it is loaded and the device is online, else
        // go back normally.
        if (mInterstitialAd.isLoaded() && isOnline()) {
            mInterstitialAd.show();
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onResume() {
        // Passes the activity's lifecycle to the banner so it pauses, resumes and is released
        // along with the screen.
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
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
