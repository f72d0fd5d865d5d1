package com.hello.hello.friends.invite_contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hello.application.R;
import com.hello.hello.helpers.LocaleUtils;
import com.hello.hello.helpers.themed.HTextView;

import app.builders.Invitation;

/**
 * Row for one contact showing the name, the phone number or email, and either the invite button or
 * a status label.
 */
public class ContactInviteCell extends RelativeLayout {
	private static final String TAG = ContactInviteCell.class.getSimpleName();

	private TextView nameView;
	private TextView phoneView;
	/**
	 * Public so the adapter can attach the per-row invite listener.
	 */
	public HTextView inviteButton;
	private TextView statusView;
	private String firstName;
	private String lastName;


	public ContactInviteCell(Context context) {
		super(context);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.friend_invite_cell, this);
		nameView = (TextView) findViewById(R.id.text_invite_name_id);
		phoneView = (TextView) findViewById(R.id.invite_phone_number_email_id);
		statusView = (TextView) findViewById(R.id.text_invite_invite_invited_button_id);
		inviteButton = (HTextView) findViewById(R.id.text_invite_invite_button_id);
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setViewData(Invitation contact) {
		nameView.setText(contact.getFullName());

		// Cached for the fragment's empty-name check; the values reflect the last bound contact.
		this.firstName = contact.getFirstName();
		this.lastName = contact.getLastName();

		// A phone number takes precedence; the email is shown only when the phone number is null.
		if (contact.getPhoneNumber() != null) {
			String num = contact.getPhoneNumber();
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber = LocaleUtils.parsePhoneNumber(num);
			String formattedPhoneNumber;
			formattedPhoneNumber = LocaleUtils.formatDisplayPhoneNumber(phoneNumber);
			phoneView.setText(formattedPhoneNumber);
		} else {
			phoneView.setText(contact.getEmail());
		}

		// Order matters: friend wins over member, and member over invited. Only a contact with
		// none of these shows the invite button.
		if(contact.isFriend()){
			inviteButton.setVisibility(View.GONE);
			// Literal labels, not string resources.
			statusView.setText("friend");
			statusView.setVisibility(View.VISIBLE);
		} else if(contact.isRegistered()){
			// if user is a hello user and not a friend yet
			inviteButton.setVisibility(View.GONE);
			statusView.setText("member");
			statusView.setVisibility(View.VISIBLE);
		} else if(contact.isInvited()) {
			// invitation sent
			inviteButton.setVisibility(View.GONE);
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("invited");
		} else{
			// default setting
			inviteButton.setVisibility(View.VISIBLE);
			statusView.setVisibility(View.GONE);
		}
	}

}
