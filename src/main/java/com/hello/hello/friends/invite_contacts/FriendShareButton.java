/*
 * A footer view, built from XML attributes, that acts as one large click target for sharing the
 * app as plain text. A tap builds an ACTION_SEND intent whose subject and body come from string
 * resources, opens it through a system chooser started from the constructor's context, and then
 * logs the share event.
 */
package com.hello.hello.friends.invite_contacts;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hello.application.R;
import com.hello.hello.helpers.ui.ViewClickUtils;
import com.hello.hello.service.AppEvents;

public class FriendShareButton extends FrameLayout implements View.OnClickListener{

	private Context context;

	public FriendShareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.new_friend_share_footer, this);
		ViewClickUtils.setDefaultClickListener(this,this);
	}

	@Override
	public void onClick(View view) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_message));
		sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_download_link));
		context.startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_hello)));

		AppEvents.FriendEvents.logShareHelloButton();
	}
}
