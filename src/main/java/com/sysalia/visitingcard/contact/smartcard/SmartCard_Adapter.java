/*
 * Binds a list of MySmartCard records to card rows in a RecyclerView. Tapping a row saves that
 * card's database id in the "CurrentSelection" preferences and then opens Selected_Card. The
 * shared context field is captured when a ViewHolder is built, so every helper that uses it
 * (preferences, dialogs, database, intents) needs at least one row to have been created first.
 * Private helpers delete a card after a confirm dialog and record "Delete" in "CurrentAction",
 * show a card as a vCard QR code, and start email, web page, contact insert and phone call
 * intents.
 */
package com.sysalia.visitingcard.contact.smartcard;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.scheme.VCard;

public class SmartCard_Adapter extends RecyclerView.Adapter<SmartCard_Adapter.ViewHolder> {


    /**
     * Held by reference as passed to the constructor; adapter positions index straight into it.
     */
    private List<MySmartCard> CardList;

    /*SharedPreference Data File Names */
    public static final String My_Pref_Selection = "CurrentSelection";
    /**
     * Preference file names; each write to either file clears it first, so the file holds just one
     * key afterwards.
     */
    public static final String My_Pref_Action = "CurrentAction";

    /*Objects of shared preference classes*/
    SharedPreferences mySharedPreferences;
    SharedPreferences mySharedPreferences1;

    /**
     * Set by every ViewHolder constructor from its item view, so it is null until
     * onCreateViewHolder has run once; each later holder overwrites it.
     */
    private Context context;

    private static final int MAKE_CALL_PERMISSION_REQUEST_CODE = 1;

    /**
     * Re-created with version 1 before each delete or QR lookup rather than kept across calls.
     */
    MyDBHandler myDBHandler;

    public SmartCard_Adapter(List<MySmartCard> myCardsList) {
        this.CardList = myCardsList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_listitem, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener keeps this card object rather than the position, which can
        // shift after binding.
        final MySmartCard MyCard = CardList.get(position);

        // Each field goes through String.valueOf so the TextView always gets a String, whatever
        // type the getter returns.
        holder.CName.setText(String.valueOf(MyCard.get_name()));
        holder.CTitle.setText(String.valueOf(MyCard.get_title()));
        holder.CCompany.setText(String.valueOf(MyCard.get_company()));
        holder.CPhone.setText(String.valueOf(MyCard.get_phone()));
        holder.CEmail.setText(String.valueOf(MyCard.get_email()));
        holder.CWebsite.setText(String.valueOf(MyCard.get_website()));
        holder.CAddress.setText(String.valueOf(MyCard.get_address()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card's database id, not its list position, is what Selected_Card gets, and
                // it is saved before the activity starts so it is already stored when that screen
                // opens.
                int selectedItemID = MyCard.get_id();
                SaveSharedPreferenceData(selectedItemID);
                Intent selectedCardPage = new Intent(context, Selected_Card.class);
                context.startActivity(selectedCardPage);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Read live from the shared list, so its current size is what RecyclerView sees on each
        // layout pass.
        return CardList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView CName;
        public TextView CTitle;
        public TextView CCompany;
        public TextView CPhone;
        public TextView CEmail;
        public TextView CWebsite;
        public TextView CAddress;


        public ViewHolder(View itemView) {
            super(itemView);

            context = itemView.getContext();


            CName = itemView.findViewById(R.id.txtName);
            CTitle = itemView.findViewById(R.id.txtvTitle);
            // The company text goes into the view whose id is txtvNote.
            CCompany = itemView.findViewById(R.id.txtvNote);
            CPhone = itemView.findViewById(R.id.txtvPhone);
            CEmail = itemView.findViewById(R.id.txtvEmail);
            CWebsite = itemView.findViewById(R.id.txtvWebsite);
            CAddress = itemView.findViewById(R.id.txtvAddress);
        }
    }

    /**
     * Clears the file and keeps only "itemid"; commit writes synchronously, so the value is stored
     * before this method returns.
     */
    public void SaveSharedPreferenceData(int selectedItemID) {
        mySharedPreferences = context.getSharedPreferences(My_Pref_Selection, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.putInt("itemid", selectedItemID);
        editor.apply();
        editor.commit();
    }

    /*Show Delete confirmation dialog*/
    private void DeleteDialog_CheckDelete(final Integer CID) {

        // Not cancelable, so only Yes or No closes it; Yes deletes the row first and only then
        // records "Delete" as the last action.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirm card delete..");
        builder.setMessage("Are you sure, you want to delete this card?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteCardByID(CID);
                setAction("Delete");
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();

    }

    private void DeleteCardByID(int cardId) {

        myDBHandler = new MyDBHandler(context, null, null, 1);
        myDBHandler.DELETE_MY_CARD(cardId);
        Toast.makeText(context, "Deleted Successfully!!", Toast.LENGTH_LONG).show();

    }

    /**
     * The dialog is shown before the database lookup, so if no card matches, the empty popup stays
     * open and a "Not Found" toast appears over it.
     */
    private void InitiateQRCODEPopUp(Integer cardId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = inflater.inflate(R.layout.popup_qr_code, null);
        ImageView imgv_qr_code = promptsView.findViewById(R.id.imgv_qr_code);
        builder.setView(promptsView);
        builder.setCancelable(true);
        // create alert dialog
        AlertDialog alertDialog = builder.create();
        // A transparent window background leaves only the inflated layout's own look around the QR
        // image.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();


        myDBHandler = new MyDBHandler(context, null, null, 1);
        MySmartCard mcard = myDBHandler.GET_MYCARD_ID(cardId);


        // When the card is found, its seven fields go into a vCard, which QRCode encodes into a
        // bitmap for the image view.
        if (mcard != null) {
            imgv_qr_code.setImageBitmap(QRCode.from(
                    new VCard("Jordan")
                            .setName(mcard.get_name())
                            .setEmail(mcard.get_email())
                            .setAddress(mcard.get_address())
                            .setTitle(mcard.get_title())
                            .setCompany(mcard.get_company())
                            .setPhoneNumber(mcard.get_phone())
                            .setWebsite(mcard.get_website())
            ).bitmap());
        } else {
            Toast.makeText(context, "Not Found", Toast.LENGTH_SHORT).show();
        }


    }



    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // The message/rfc822 type narrows the chooser to mail apps; if none can take it, the
        // exception is caught and nothing happens.
        intent.setType("message/rfc822");
        try {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            // no app can handle the mail intent; ignored
        }
    }

    private void visitWebsite(String website) {
        if (!website.startsWith("http://") && !website.startsWith("https://"))
            website = "http://" + website;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        context.startActivity(intent);
    }

    private void saveContact(String _name, String phone, String company, String email, String address, String jobTitle) {
        Intent contactIntent = new Intent(ContactsContract.Intents.Insert.ACTION);
        // The Insert action with the RawContacts type opens the contacts app's new-contact form
        // already filled in; the user confirms the save there.
        contactIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

        // Phone, email and postal address are each tagged with the type "Work".
        contactIntent
                .putExtra(ContactsContract.Intents.Insert.NAME, _name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.COMPANY, company)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.POSTAL, address)
                .putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, "Work")
                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, jobTitle);

        context.startActivity(contactIntent);
    }

    private void callContact(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone));
        // ACTION_CALL dials straight away, so it needs CALL_PHONE; without that permission
        // Permission_Missing opens instead and no call is made.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            Intent toPermissionMissing = new Intent(context, Permission_Missing.class);
            context.startActivity(toPermissionMissing);
            return;
        } else {
            try {
                context.startActivity(callIntent);
            } catch (ActivityNotFoundException activityException) {
                Toast.makeText(context, "Error while call attempt", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void setAction(String actn) {

        // Clears CurrentAction and stores only the "action" string.
        mySharedPreferences = context.getSharedPreferences(My_Pref_Action, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        editor.putString("action", actn);
        editor.apply();
        editor.commit();
    }
}
