/*
 * Holds one card's data: contact text fields, a card type and flag, three social handles with
 * Integer sizes, and two image Blobs. It has no logic of its own. MyDBHandler fills it through the
 * setters when reading rows and reads it through the getters when inserting, and any field that
 * was never given a value stays null.
 */
package com.sysalia.visitingcard.contact.smartcard;

import java.sql.Blob;

// MySmartCard holds the data of one card
public class MySmartCard {

	/**
	 * _id is the MyCard row key. It is null on cards built by constructors that take no id, until
	 * set_id is called.
	 */
	Integer _id;
	String _name;
	String _address;
	String _email;
	String _title;
	String _company;
	String _phone;
	String _website;
	String _flagged;
	String _card_type;

	/**
	 * fb, twitter and instagram pair with fbsize, twittersize and instagramsize. The sizes are
	 * Integer, so an unset size is null rather than 0.
	 */
	String fb;
	String twitter;
	String instagram;
	Integer fbsize;
	Integer twittersize;
	Integer instagramsize;

	/**
	 * Blob here is java.sql.Blob. No constructor sets these two fields; only their setters do.
	 */
	Blob company_icon;
	Blob user_pic;
	
	
	/**
	 * Used when a card is built field by field from a query row.
	 */
	public MySmartCard() {
	}

	/**
	 * Argument order is name, address, email, title, company, phone, website, flagged, card_type.
	 * All nine are Strings, so the compiler cannot catch two swapped arguments.
	 */
	public MySmartCard(String name, String address, String email, String title,
			String company, String phone, String website, String flagged,
			String card_type) {
		this._name = name;
		this._address = address;
		this._email = email;
		this._title = title;
		this._company = company;
		this._phone = phone;
		this._website = website;
		this._flagged = flagged;
		this._card_type = card_type;
	}

	/**
	 * Same as the nine-field form but also sets _id, for a card that already has a row.
	 */
	public MySmartCard(Integer _id, String name, String address, String email,
			String title, String company, String phone, String website,
			String flagged, String card_type) {
		this._id = _id;
		this._name = name;
		this._address = address;
		this._email = email;
		this._title = title;
		this._company = company;
		this._phone = phone;
		this._website = website;
		this._flagged = flagged;
		this._card_type = card_type;
	}

	/**
	 * Adds the three social handles to the nine-field form; the sizes and _id stay null.
	 */
	public MySmartCard(String name, String address, String email, String title,
			String company, String phone, String website, String flagged,
			String card_type, String fb, String twitter, String instagram) {
		this._name = name;
		this._address = address;
		this._email = email;
		this._title = title;
		this._company = company;
		this._phone = phone;
		this._website = website;
		this._flagged = flagged;
		this._card_type = card_type;
		this.fb = fb;
		this.twitter = twitter;
		this.instagram = instagram;
	}

	/**
	 * Sets every field except _id and the two Blobs.
	 */
	public MySmartCard(String name, String address, String email, String title,
			String company, String phone, String website, String flagged,
			String card_type, String fb, String twitter, String instagram,
			Integer fbsize, Integer twittersize, Integer instagramsize) {
		this._name = name;
		this._address = address;
		this._email = email;
		this._title = title;
		this._company = company;
		this._phone = phone;
		this._website = website;
		this._flagged = flagged;
		this._card_type = card_type;
		this.fb = fb;
		this.twitter = twitter;
		this.instagram = instagram;
		this.fbsize = fbsize;
		this.twittersize = twittersize;
		this.instagramsize = instagramsize;
	}

	/**
	 * This may return null, and ADD_MY_CARD passes it straight to ContentValues, which then stores
	 * NULL.
	 */
	public Integer getFbsize() {
		return fbsize;
	}

	public void setFbsize(Integer fbsize) {
		this.fbsize = fbsize;
	}

	public Integer getTwittersize() {
		return twittersize;
	}

	public void setTwittersize(Integer twittersize) {
		this.twittersize = twittersize;
	}

	public Integer getInstagramsize() {
		return instagramsize;
	}

	public void setInstagramsize(Integer instagramsize) {
		this.instagramsize = instagramsize;
	}

	public Blob getCompany_icon() {
		return company_icon;
	}

	public void setCompany_icon(Blob company_icon) {
		this.company_icon = company_icon;
	}

	public Blob getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(Blob user_pic) {
		this.user_pic = user_pic;
	}

	public String getFb() {
		return fb;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	public String getTwitter() {
		return twitter;
	}

	public void setTwitter(String twitter) {
		this.twitter = twitter;
	}

	public String getInstagram() {
		return instagram;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer id) {
		this._id = id;
	}

	public String get_name() {
		return _name;
	}

	public void set_name(String name) {
		this._name = name;
	}

	public String get_address() {
		return _address;
	}

	public void set_address(String address) {
		this._address = address;
	}

	public String get_email() {
		return _email;
	}

	public void set_email(String email) {
		this._email = email;
	}

	public String get_title() {
		return _title;
	}

	public void set_title(String title) {
		this._title = title;
	}

	public String get_company() {
		return _company;
	}

	public void set_company(String company) {
		this._company = company;
	}

	public String get_phone() {
		return _phone;
	}

	public void set_phone(String phone) {
		this._phone = phone;
	}

	public String get_website() {
		return _website;
	}

	public void set_website(String website) {
		this._website = website;
	}

	public String get_flagged() {
		return _flagged;
	}

	public void set_flagged(String flagged) {
		this._flagged = flagged;
	}

	public String get_card_type() {
		return _card_type;
	}

	/**
	 * The parameter has the same name as the field, so the this. qualifier is what makes the
	 * assignment reach the field.
	 */
	public void set_card_type(String _card_type) {
		this._card_type = _card_type;
	}

}
