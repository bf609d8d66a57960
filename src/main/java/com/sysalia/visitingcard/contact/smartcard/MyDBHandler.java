/*
 * Stores card records in one SQLite table, MyCard, inside smartcard.db, and converts rows to and
 * from MySmartCard objects. The framework calls onCreate when the database file is first made, and
 * calls onUpgrade when the stored version is below DATABASE_VERSION. Every other method opens the
 * writable database itself and runs one insert, update, delete, count or select, and most then
 * close it. Cards are found by card type, by _id, or by an email-or-phone match, and that same
 * match drives both the duplicate count and the duplicate overwrite. Read methods fill only the
 * columns they select, so any field outside that list stays null on the returned object.
 */
package com.sysalia.visitingcard.contact.smartcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

// SQLite helper for the MyCard table
public class MyDBHandler extends SQLiteOpenHelper {
	/**
	 * Version 2 is passed to the superclass on every open, so an existing file at a lower version
	 * goes through onUpgrade before first use.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "smartcard.db";
	private static final String TABLE_MY_CARD = "MyCard";
	private static final String TABLE_SAVED_CARDS = "SavedCards";

	// database columns
	private static final String ITEM_ID = "_id";
	private static final String NAME = "name";
	private static final String ADDRESS = "address";
	private static final String EMAIL = "email";
	private static final String TITLE = "title";
	private static final String COMPANY = "company";
	private static final String PHONE = "phone";
	private static final String WEBSITE = "website";
	/**
	 * card_type groups cards, and GETTING_MY_CARDS, Get_RecordCount(String) and GET_MYCARD filter
	 * on it by exact text match.
	 */
	private static final String CARD_TYPE = "card_type";
	private static final String ISSAVED = "issaved";
	private static final String PINNED = "pinned";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String THEME = "theme";
	private static final String CARD_TYPE_HO = "card_type_ho";
	private static final String FLAGGED = "flagged";

	/**
	 * fb, twitter and instagram are TEXT columns, each paired with an INTEGER size column below;
	 * googleplus has no size column.
	 */
	private static final String FB = "fb";
	private static final String FBSIZE = "fbsize";
	private static final String TWITTER = "twitter";
	private static final String TWITTERSIZE = "twittersize";
	private static final String GOOGLEPLUS = "googleplus";
	private static final String INSTAGRAM = "instagram";
	private static final String INSTAGRAMSIZE = "instagramsize";
	private static final String COMPANY_ICON = "company_icon";
	private static final String USER_PIC = "user_pic";

	// name and version arguments are ignored; the fixed database name and version are used
	public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// The factory argument is still forwarded, so a caller-supplied CursorFactory shapes the
		// cursors that rawQuery returns.
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}

	/**
	 * Runs when smartcard.db does not yet exist. IF NOT EXISTS keeps a repeated run from failing
	 * on an existing MyCard table. Text fields are TEXT, the three size fields INTEGER and the two
	 * image fields BLOB.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// creating MyCard Table
		String CREATE_CARDS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_MY_CARD
				+ "(" + ITEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ NAME + " TEXT," + ADDRESS + " TEXT," + EMAIL + " TEXT,"
				+ TITLE + " TEXT," + COMPANY + " TEXT," + PHONE
				+ " TEXT," + WEBSITE + " TEXT," + CARD_TYPE + " TEXT," + ISSAVED
				+ " TEXT," + PINNED + " TEXT," + LONGITUDE + " TEXT,"
				+ LATITUDE + " TEXT," + THEME + " TEXT," + CARD_TYPE_HO
				+ " TEXT," + FB + " TEXT," + TWITTER + " TEXT," + GOOGLEPLUS
				+ " TEXT," + INSTAGRAM + " TEXT," + FBSIZE + " INTEGER,"
				+ TWITTERSIZE + " INTEGER," + INSTAGRAMSIZE + " INTEGER," + COMPANY_ICON
				+ " BLOB," + USER_PIC + " BLOB," + FLAGGED + " TEXT);";
		db.execSQL(CREATE_CARDS_TABLE);
	}

	/**
	 * Runs when the file's stored version is lower than the requested one, for example a version 1
	 * file opened with version 2.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The five ALTER statements run in order, and each adds one column. They expect MyCard to
		// lack all five of these columns beforehand.
		if (newVersion > oldVersion) {
			db.execSQL("ALTER TABLE MyCard ADD COLUMN "
					+ FBSIZE + " INTEGER");
			db.execSQL("ALTER TABLE MyCard ADD COLUMN "
					+ TWITTERSIZE + " INTEGER");
			db.execSQL("ALTER TABLE MyCard ADD COLUMN "
					+ INSTAGRAMSIZE + " INTEGER");
			db.execSQL("ALTER TABLE MyCard ADD COLUMN "
					+ COMPANY_ICON + " BLOB");
			db.execSQL("ALTER TABLE MyCard ADD COLUMN "
					+ USER_PIC + " BLOB");
		}
	}

	// -----------------adding new card to my card table-----------------
	public void ADD_MY_CARD(MySmartCard card) {
		// Builds one row from the card's getters. _id is left out so SQLite assigns the next
		// autoincrement key, and columns not put here, such as theme, pinned and the two images,
		// are stored as NULL.
		ContentValues values = new ContentValues();
		values.put(NAME, card.get_name());
		values.put(ADDRESS, card.get_address());
		values.put(EMAIL, card.get_email());
		values.put(TITLE, card.get_title());
		values.put(COMPANY, card.get_company());
		values.put(PHONE, card.get_phone());
		values.put(WEBSITE, card.get_website());
		values.put(FLAGGED, card.get_flagged());
		values.put(CARD_TYPE, card.get_card_type());
		values.put(FB, card.getFb());
		values.put(TWITTER, card.getTwitter());
		values.put(INSTAGRAM, card.getInstagram());
		values.put(FBSIZE, card.getFbsize());
		values.put(TWITTERSIZE, card.getTwittersize());
		values.put(INSTAGRAMSIZE, card.getInstagramsize());

		// The database is opened only after the values are built and is closed right after the
		// insert. The new row id returned by insert is not kept, so a caller learns the new _id
		// only by reading the card back.
		SQLiteDatabase db = this.getWritableDatabase();
		db.insert(TABLE_MY_CARD, null, values);
		db.close();
	}

	// ----------deleting my card from MY_CARD table-------
	public void DELETE_MY_CARD(int id) {
		// Removes the row whose _id equals id. An id with no matching row deletes nothing and
		// raises no error.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_MY_CARD + " WHERE " + ITEM_ID + "="
				+ "\"" + id + "\"" + ";");
	}

	// ---------getting my cards from my card table using card types---------
	public List<MySmartCard> GETTING_MY_CARDS(String card_type) {
		// Collects every card of the given type sorted by name; for example, matching rows named
		// Zoe and Adam come back as Adam then Zoe. When nothing matches, the list is empty, never
		// null.
		List<MySmartCard> card_list = new ArrayList<MySmartCard>();
		SQLiteDatabase db = this.getWritableDatabase();
		String Selectquery = "SELECT " + NAME + ", " + TITLE + ", " + COMPANY
				+ ", " + PHONE + ", " + EMAIL + ", " + WEBSITE + ", " + ADDRESS
				+ ", " + FLAGGED + ", " + CARD_TYPE + ", " + ITEM_ID + " FROM "
				+ TABLE_MY_CARD + " WHERE " + CARD_TYPE + "=?"
				+ " order by " + NAME;
		// card_type is bound as a ? argument, so its text is matched literally. String.valueOf
		// turns a null type into the text "null".
		Cursor c = db.rawQuery(Selectquery, new String[] { String.valueOf(card_type) });
		// Column indexes 0 to 9 follow the SELECT list order, so reordering that list means
		// renumbering every getter below.
		if (c.moveToFirst()) {
			do {
				MySmartCard sm = new MySmartCard();
				sm.set_name(c.getString(0));
				sm.set_title(c.getString(1));
				sm.set_company(c.getString(2));
				sm.set_phone(c.getString(3));
				sm.set_email(c.getString(4));
				sm.set_website(c.getString(5));
				sm.set_address(c.getString(6));
				sm.set_flagged(c.getString(7));
				sm.set_card_type(c.getString(8));
				sm.set_id(c.getInt(9));
				card_list.add(sm);
			} while (c.moveToNext());
		}
		c.close();
		db.close();
		return card_list;
	}

	// ---------counting cards matching an email or phone---------
	public int Get_RecordCount(String email, String phone) {
		// Counts rows whose email or phone equals the given values, which is how a duplicate is
		// detected before saving. For example, one row matching by email and another matching by
		// phone gives 2. The count is the cursor's row count, so every matching name is fetched
		// just to count it.
		SQLiteDatabase db = this.getWritableDatabase();
		String Selectquery = "SELECT " + NAME + " FROM " + TABLE_MY_CARD
				+ " WHERE " + EMAIL + "=?" + " OR "
				+ PHONE + "=?";
		Cursor c = db.rawQuery(Selectquery,
				new String[] { String.valueOf(email), String.valueOf(phone) });
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	// ----------counting my cards of a card type-------------
	public int Get_RecordCount(String card_type) {
		// Counts cards of one type in the same way; 0 means no card of that type is stored.
		SQLiteDatabase db = this.getWritableDatabase();
		String Selectquery = "SELECT " + NAME + " FROM " + TABLE_MY_CARD
				+ " WHERE " + CARD_TYPE + "=?";
		Cursor c = db.rawQuery(Selectquery, new String[] { String.valueOf(card_type) });
		int count = c.getCount();
		c.close();
		db.close();
		return count;
	}

	// -----updating name of a card----
	public void UPDATE_MY_CARD(int id, String name) {
		// Changes only the name of the row with this _id. Other columns keep their values, and an
		// id with no row updates nothing.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		db.update(TABLE_MY_CARD, values, "_id=" + id, null);
		db.close();
	}

	// ---------override duplicate contact------------
	public void OVERRIDE_MY_CARD(String name, String title, String company,
			String phone, String address, String email, String website) {
		// Overwrites the seven contact fields on every row whose email or phone matches, so
		// several matching rows all receive the same values. The social, size, type and flagged
		// columns are left as they were.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(TITLE, title);
		values.put(COMPANY, company);
		values.put(PHONE, phone);
		values.put(ADDRESS, address);
		values.put(EMAIL, email);
		values.put(WEBSITE, website);
		db.update(TABLE_MY_CARD, values, EMAIL + "=?"
				+ " OR " + PHONE + "=?",
				new String[] { String.valueOf(email), String.valueOf(phone) });
		db.close();
	}

	// -------override my card--------
	public void OVERRIDE_MY_CARD_ByID(int id, String name, String title,
			String company, String phone, String address, String email,
			String website, String fb, String twitter, String instagram,
			Integer fbsize, Integer twittersize, Integer instagramsize) {
		// Replaces the contact and social fields of the row with this _id. A null Integer size is
		// written as NULL, and card_type and flagged keep their stored values.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME, name);
		values.put(TITLE, title);
		values.put(COMPANY, company);
		values.put(PHONE, phone);
		values.put(ADDRESS, address);
		values.put(EMAIL, email);
		values.put(WEBSITE, website);
		values.put(FB, fb);
		values.put(TWITTER, twitter);
		values.put(INSTAGRAM, instagram);
		values.put(FBSIZE, fbsize);
		values.put(TWITTERSIZE, twittersize);
		values.put(INSTAGRAMSIZE, instagramsize);
		db.update(TABLE_MY_CARD, values, ITEM_ID + "=" + id, null);
		db.close();
	}

	// ----getting card from my card table using unique id
	public MySmartCard GET_MYCARD_ID(Integer id) {
		// Loads one card by _id using 15 selected columns, read at indexes 0 to 14 in SELECT
		// order. card_type is not selected, so it stays null on the result.
		SQLiteDatabase db = this.getWritableDatabase();

		String Selectquery = "SELECT " + NAME + ", " + TITLE + ", " + COMPANY
				+ ", " + PHONE + ", " + EMAIL + ", " + WEBSITE + ", " + ADDRESS
				+ ", " + FLAGGED + ", " + ITEM_ID + ", " + FB + ", " + TWITTER
				+ ", " + INSTAGRAM + ", " + FBSIZE + ", " + TWITTERSIZE + ", "
				+ INSTAGRAMSIZE + " FROM " + TABLE_MY_CARD + " WHERE "
				+ ITEM_ID + "=" + "\"" + id + "\"";
		// No bind arguments are passed here, because id is concatenated into the query text.
		Cursor cursor = db.rawQuery(Selectquery, null);

		MySmartCard card = new MySmartCard();

		// Only the first row is read. With no row the method returns null, so callers must check
		// for null before use.
		if (cursor.moveToFirst()) {
			card.set_name(cursor.getString(0));
			card.set_title(cursor.getString(1));
			card.set_company(cursor.getString(2));
			card.set_phone(cursor.getString(3));
			card.set_email(cursor.getString(4));
			card.set_website(cursor.getString(5));
			card.set_address(cursor.getString(6));
			card.set_flagged(cursor.getString(7));
			card.set_id(cursor.getInt(8));
			card.setFb(cursor.getString(9));
			card.setTwitter(cursor.getString(10));
			card.setInstagram(cursor.getString(11));
			card.setFbsize(cursor.getInt(12));
			card.setTwittersize(cursor.getInt(13));
			card.setInstagramsize(cursor.getInt(14));
		} else {
			card = null;
		}
		cursor.close();
		db.close();
		return card;
	}

	// ---------getting card from Mycard table based on email or phone for override
	// duplicate card-----------
	public MySmartCard GET_MYCARD_ID(String email, String phone) {
		// Fetches the first row matching by email or phone, the same match that OVERRIDE_MY_CARD
		// and Get_RecordCount(String, String) use. Only the seven contact fields and flagged are
		// filled, so _id, card_type and the social fields stay null. With several matches, the
		// query has no ORDER BY, so which row comes first is left to SQLite.
		SQLiteDatabase db = this.getWritableDatabase();

		String Selectquery = "SELECT " + NAME + ", " + TITLE + ", " + COMPANY
				+ ", " + PHONE + ", " + EMAIL + ", " + WEBSITE + ", " + ADDRESS
				+ ", " + FLAGGED + " FROM " + TABLE_MY_CARD + " WHERE " + EMAIL
				+ "=?" + " OR " + PHONE + "=?";
		Cursor cursor = db.rawQuery(Selectquery,
				new String[] { String.valueOf(email), String.valueOf(phone) });

		MySmartCard card = new MySmartCard();

		if (cursor.moveToFirst()) {
			card.set_name(cursor.getString(0));
			card.set_title(cursor.getString(1));
			card.set_company(cursor.getString(2));
			card.set_phone(cursor.getString(3));
			card.set_email(cursor.getString(4));
			card.set_website(cursor.getString(5));
			card.set_address(cursor.getString(6));
			card.set_flagged(cursor.getString(7));
		} else {
			card = null;
		}
		cursor.close();
		db.close();
		return card;
	}

	// getting card from mycard db based on card type
	public MySmartCard GET_MYCARD(String cardtype) {
		// Returns the first card of the given type with the same 15 columns as the by-id lookup,
		// or null when no card has that type. card_type itself is not selected, so it stays null
		// on the result even though the caller knows it.
		SQLiteDatabase db = this.getWritableDatabase();

		String Selectquery = "SELECT " + NAME + ", " + TITLE + ", " + COMPANY
				+ ", " + PHONE + ", " + EMAIL + ", " + WEBSITE + ", " + ADDRESS
				+ ", " + FLAGGED + ", " + ITEM_ID + ", " + FB + ", " + TWITTER
				+ ", " + INSTAGRAM + ", " + FBSIZE + ", " + TWITTERSIZE + ", "
				+ INSTAGRAMSIZE + " FROM " + TABLE_MY_CARD + " WHERE "
				+ CARD_TYPE + "=?";
		Cursor cursor = db.rawQuery(Selectquery, new String[] { String.valueOf(cardtype) });

		MySmartCard card = new MySmartCard();

		if (cursor.moveToFirst()) {
			card.set_name(cursor.getString(0));
			card.set_title(cursor.getString(1));
			card.set_company(cursor.getString(2));
			card.set_phone(cursor.getString(3));
			card.set_email(cursor.getString(4));
			card.set_website(cursor.getString(5));
			card.set_address(cursor.getString(6));
			card.set_flagged(cursor.getString(7));
			card.set_id(cursor.getInt(8));
			card.setFb(cursor.getString(9));
			card.setTwitter(cursor.getString(10));
			card.setInstagram(cursor.getString(11));
			card.setFbsize(cursor.getInt(12));
			card.setTwittersize(cursor.getInt(13));
			card.setInstagramsize(cursor.getInt(14));
		} else {
			card = null;
		}
		cursor.close();
		db.close();
		return card;
	}
}
