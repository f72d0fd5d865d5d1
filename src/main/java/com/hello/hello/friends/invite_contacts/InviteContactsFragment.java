/*
 * Lists the device's contacts so the user can invite them, with a share footer and a search bar.
 * When contacts permission is held, onViewCreated starts a phone task and an email task; each
 * callback stores its list and sets a flag, and loadContactsIfReady waits for both before sending
 * them to UserSyncService.checkMatchedContacts. The matched list becomes allContacts, which fills
 * the adapter, which the search filter starts from on every keystroke, and from which the section
 * decoration reads its headers. Tapping a row's invite button posts an invitation through
 * InvitationSync, whose success marks that row invited and whose error code picks a dialog or
 * toast. Without permission, the share footer requests it and a grant repeats the same load.
 */
package com.hello.hello.friends.invite_contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.hello.application.R;
import com.hello.hello.friends.views.FriendInviteView;
import com.hello.hello.friends.views.InviteFriendHeaderView;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.PermissionUtils;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.themed.HImageView;
import com.hello.hello.helpers.themed.HLoadingIndicator;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.helpers.ui.SimpleTextWatcher;
import com.hello.hello.helpers.views.HeaderRecyclerView;
import com.hello.hello.helpers.views.SearchBarView;
import com.hello.hello.main.BaseMainScreen;
import com.hello.hello.models.InvitationInfo;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.sync.InvitationSync;
import com.hello.hello.service.sync.UserSyncService;

import app.builders.Invitation;
import app.builders.OptionsDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class InviteContactsFragment extends BaseMainScreen implements PhoneContactsTask.OnPhoneContactsLoadedListener, EmailContactsTask.OnContactsLoadedListener {
	private static final String TAG = InviteContactsFragment.class.getSimpleName();

	private HeaderRecyclerView recyclerView;
	private SearchBarView searchBar;
	private HTextView searchDivider;

	private HImageView titleIcon;
	private HTextView titleView;

	private HTextView footerCommentOne;
	private HTextView footerCommentTwo;
	private SectionHeaderDecoration sectionDecoration;
	private InviteFriendHeaderView inviteFooter;

	/**
	 * Set by the two task callbacks in either order; matching starts only once both are true, and
	 * onCreate resets them.
	 */
	private boolean phoneLoaded = false;
	private boolean emailLoaded = false;

	private ArrayList<Invitation> phoneContacts;
	private ArrayList<Invitation> emailContacts;
	/**
	 * The full matched list. The adapter's own list is swapped for filtered copies during search,
	 * so this is what search restores from and what isHeader indexes.
	 */
	private ArrayList<Invitation> allContacts;

	/**
	 * Whether the no-results row is in the list, so it is inserted once and removed only when it
	 * is there.
	 */
	private Boolean noResultsShown = false;

	public InviteContactsFragment()
	{
		this.phoneContacts = new ArrayList<>();
		this.emailContacts = new ArrayList<>();
		this.allContacts = new ArrayList<>();
	}

	private ContactSectionAdapter adapter = new ContactSectionAdapter(){
		// The name check reads what the cell stored at bind and blocks only when both names are
		// blank, so a contact with just a first or last name can be invited. Otherwise the invite
		// runs asynchronously, bound to this screen's lifecycle, and reports to
		// inviteSuccessListener or inviteErrorListener.
		private void sendInvite(ContactInviteCell itemView,Invitation contact, View buttonView){

			if(itemView.getFirstName().trim().equals("") && itemView.getLastName().trim().equals("")){
				CommonHelpers.showToastResDefault(getHostActivity(), R.string.friend_invite_either_name_toast, Toast.LENGTH_SHORT);
			} else{
				AppEvents.FriendEvents.logInviteSent(AppEvents.ScreenSource.CONTACTS, AppEvents.FriendEvents.InviteType.TEXT);
				CommonHelpers.showToastResDefault(getHostActivity(), R.string.toast_friend_invite_sending, Toast.LENGTH_SHORT);
				InvitationSync.addInvitation(contact).bindTo(getLifecycleTracker()).listen(inviteSuccessListener, inviteErrorListener);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The base binding fills the cell and calls setAge(position) on the contact before the
			// listener is set.
			super.onBindViewHolder(holder, position);
			ContactInviteCell itemView = (ContactInviteCell) holder.itemView;
			Invitation contact = getContact(position);
			// Replaced on every bind because cells are recycled; the lambda captures the contact
			// bound now, not the one the cell first showed.
			itemView.inviteButton.setOnClickListener(view -> sendInvite(itemView, contact, view));
		}
	};

	// clear the search focus when the user starts dragging the list
	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// Reacts only when a drag starts while the search field has focus.
			if (newState == RecyclerView.SCROLL_STATE_DRAGGING
				&& searchBar.getEditText().isFocused()) {
				searchBar.getEditText().clearFocus();
				finishHost();
			}
		}
	};

	private SimpleTextWatcher searchWatcher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			//if search is cleared
			if (searchBar.getText().length() ==0) {
				if (noResultsShown) removeNoResults();
				recyclerView.addItemDecoration(sectionDecoration);
				adapter.setContacts(allContacts);
				finishHost();
			} else {//updates and filters list
				// Headers are removed while filtering because isHeader indexes allContacts, not
				// the filtered rows; the cleared-search branch adds them back.
				recyclerView.removeItemDecoration(sectionDecoration);
				// Each keystroke filters the full list again, so removing characters widens the
				// results.
				adapter.setContacts(allContacts);
				adapter.filter(searchBar.getText());
				// An empty result inserts the message only if it is not already showing; results
				// after an empty one remove it.
				if (adapter.getItemCount() == 0 ) {
					if (!noResultsShown) {
						showNoSearchResults();
						noResultsShown = true;
					}
				} else if (noResultsShown){
					removeNoResults();
				}
			}
		}
	};

	private View.OnClickListener shareClickListener = (view) -> onShareClicked(view);
	private final Promise.SuccessListener<List<Invitation>> contactsSuccessListener = (response) -> onContactsLoaded(response);
	private final Promise.ErrorListener contactsFailureListener = (error) -> onContactsError(error);
	private final Promise.SuccessListener<InvitationInfo> inviteSuccessListener = (response) -> onInviteSuccess(response);
	private final Promise.ErrorListener inviteErrorListener = (error) -> onInviteError(error);

	@Override
	public void onHidden() {
		if(recyclerView !=null){
			recyclerView.scrollToPosition(0);
			recyclerView.scrollBy(0, -300);
		}
	}

	public static InviteContactsFragment newInstance() {
		return new InviteContactsFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new instance waits for both tasks again before matching.
		emailLoaded = false;
		phoneLoaded = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friend_text_invite_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		hideSearchIfNoPermission();
		AppEvents.FriendEvents.logFriendsInviteTab();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the phone list is saved, and only while contacts permission is held.
		if(PermissionUtils.hasContactsPermission(getHostActivity())){
			outState.putParcelableArrayList("phone_contacts", phoneContacts);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.recyclerView = (HeaderRecyclerView) view.findViewById(R.id.friend_text_invite_list_view_id);
		this.searchBar = (SearchBarView) view.findViewById(R.id.contacts_list_search_bar);
		this.searchDivider = (HTextView) view.findViewById(R.id.contacts_search_divider_bar_id);
		this.titleIcon = (HImageView) view.findViewById(R.id.invite_friend_title_icon);
		this.titleView = (HTextView) view.findViewById(R.id.invite_friend_title_title);
		this.footerCommentOne = (HTextView) view.findViewById(R.id.invite_footer_image_comment_one);
		this.footerCommentTwo = (HTextView) view.findViewById(R.id.invite_footer_image_comment_two);

		titleIcon.setImageResource(R.drawable.invite_friend_title_icon);

		// hide the searchbar at the start
		searchBar.setVisibility(View.GONE);
		this.searchDivider.setVisibility(View.GONE);

		recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

		// UI container for contacts
		this.sectionDecoration = new SectionHeaderDecoration(getHostActivity(), new SectionHeaderDecoration.SectionCallbacks() {
			@Override
			public boolean isHeader(int pos) {

				//for invite friends/unfriends section headers
				if (allContacts.size() == 0) {
					return false;
				} else if (pos > allContacts.size() ) {
					return false;
				} else if(allContacts.get(0).isMember() && pos == 1) {
					return true;
				} else if (pos - 1 < 0) {
					return false;
				} else {
					return allContacts.get(pos - 1).isSectionStart();
				}
			}

			@Override
			public String getHeaderTitle(int pos) {

				//headings for friends/non-friends
				if (pos == 1 && allContacts.size() > 0 && allContacts.get(0).isMember()) {
					return getString(R.string.contacts_friends_title);
				} else {
					return getString(R.string.contacts_unfriends_title);
				}
			}
		});
		recyclerView.addItemDecoration(sectionDecoration);
		recyclerView.addOnScrollListener(scrollListener);

		FriendInviteView header = new FriendInviteView(getHostActivity(), this);
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.addHeader(header);


	 	// With permission, the adapter is attached now and the loading row is added only on a
	 	// fresh start; on restore the tasks still run but no indicator is shown.
	 	if(PermissionUtils.hasContactsPermission(getHostActivity())){
			//TODO: Update photo/text to a section headers
			this.inviteFooter = new InviteFriendHeaderView(getHostActivity());
			inviteFooter.setListener(null);
			inviteFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			recyclerView.addFooter(inviteFooter);

			// Clearing and re-adding leaves scrollListener registered once, since it was already
			// added above.
			recyclerView.clearOnScrollListeners();
			recyclerView.setAdapter(adapter); // inflates the recyclerview
			recyclerView.addOnScrollListener(scrollListener);// logic to scroll recyclerview
			inviteFooter.setListener(shareClickListener); // onShareClicked listener

			// shows loading indicator
			if (savedInstanceState == null) showLoadingIndicator();
		} else {
			// add share button to recyclerview
			inviteFooter = new InviteFriendHeaderView(getHostActivity());
			inviteFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			inviteFooter.updateHeaderState(false, false);
			recyclerView.addFooter(inviteFooter);
			inviteFooter.setListener(shareClickListener); // onShareClicked listener
		}

		// get contacts and assign to allContacts ArrayList
		if(PermissionUtils.hasContactsPermission(getHostActivity())){
			// On restore both tasks run again, so matching follows the new loads.
			if (savedInstanceState != null) {
				// if a bundle of contacts exist, get contacts from bundles
				phoneContacts = savedInstanceState.getParcelableArrayList("phone_contacts");
				emailContacts = savedInstanceState.getParcelableArrayList("email_contacts");
				new PhoneContactsTask(getHostActivity(), this).execute();
				new EmailContactsTask(getHostActivity(), this).execute();
			} else {
				// otherwise load contacts from the device
				new PhoneContactsTask(getHostActivity(), this).execute();
				new EmailContactsTask(getHostActivity(), this).execute();
			}
		}

		//search bar step 1
		this.searchBar.addTextWatcher(searchWatcher);
		// On first creation the adapter is still empty, so the footer takes the permission-based
		// state until contacts arrive.
		updateInviteFooter();
	}

	@Override
	public void onPhoneContactsLoaded(ArrayList<Invitation> phoneContacts) {
		this.phoneContacts = phoneContacts;
		this.phoneLoaded = true;
		loadContactsIfReady();
	}

	@Override
	public void onContactsLoaded(ArrayList<Invitation> emailContacts) {
		this.emailContacts = emailContacts;
		this.emailLoaded = true;
		loadContactsIfReady();
	}

	/**
	 * Inserted with addHeaderAt at index 1; removeLoadingIndicator finds it again by its
	 * HLoadingIndicator type.
	 */
	private void showLoadingIndicator() {
		HLoadingIndicator header = new HLoadingIndicator(getHostActivity());
		header.setText(getResources().getString(R.string.friend_invite_contacts_progress_text));
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.addHeaderAt(1, header);
	}

	private void removeLoadingIndicator() {
		// remove all the loading indicators. addHeaderAt put them in the wrapper's footer list,
		// which getFootersCount counts, getHeaderView reads and removeHeader removes from.
		for(int i=0;i<this.recyclerView.getFootersCount(); i++){
			if(recyclerView.getHeaderView(i) instanceof HLoadingIndicator){
				this.recyclerView.removeHeader(recyclerView.getHeaderView(i));
			}
		}
	}

	private void showNoContacts() {
		// Does nothing if the fragment has no context when contacts arrive.
		if(this.getContext() != null) {
			TextView footer = new HTextView(this.getContext());
			footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			footer.setGravity(Gravity.CENTER_HORIZONTAL);
			footer.setText(R.string.friend_invite_no_contacts_text);
			recyclerView.addFooter(footer);
		}
	}

	private void showNoSearchResults() {
		TextView header = new HTextView(getHostActivity());
		header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setGravity(Gravity.CENTER_HORIZONTAL);
		header.setText(R.string.friend_invite_contacts_search_none_text);
		recyclerView.addHeaderAt(1, header);
		noResultsShown = true;
	}

	private void removeNoResults() {
		// Same footer list as in removeLoadingIndicator, where addHeaderAt put the text.
		for(int i=0;i<recyclerView.getFootersCount(); i++){
			if(recyclerView.getHeaderView(i) instanceof HTextView){
				recyclerView.removeHeader(recyclerView.getHeaderView(i));
				noResultsShown = false;
			}
		}
	}

	private void loadContactsIfReady() {
		// The footer state is chosen from the adapter's list as it is before matching, for example
		// 30 rows gives (true, true) and 10 rows gives (true, false); the match result then
		// arrives in onContactsLoaded.
		if (phoneLoaded && emailLoaded) {
			if(adapter.getItemCount() >= 25){ // Todo: change value to 29
				inviteFooter.updateHeaderState(true, true);
			} else {
				inviteFooter.updateHeaderState(true, false);
			}
			UserSyncService.checkMatchedContacts(emailContacts, phoneContacts).bindTo(getLifecycleTracker()).listen(contactsSuccessListener, contactsFailureListener);
		}
	}

	@Override
	public void onLifecycleReady() {
		super.onLifecycleReady();
		if(getHostActivity()==null){return;}

		updateInviteFooter();
	}

	// mark the first contact that is not a member so a section header is drawn above it
	private void selectFirstAvailable(ArrayList<Invitation> contacts){
		if(contacts.size() > 0){
			// Only the first non-member is flagged: for [member, non-member, non-member] index 1
			// is flagged and isHeader is true at position 2; with no non-members nothing is
			// flagged.
			for (int i = 0; i < contacts.size(); i++){
				if(!contacts.get(i).isMember()){
					contacts.get(i).setSectionStart(true);
					break;
				}
			}
		}
	}

	private void updateInviteFooter(){
		// refresh rebuilds the adapter's sections before the item count decides the footer; only
		// at 25 or more rows does the search icon get a click listener that shows the search bar.
		adapter.refresh();
		if(adapter.getItemCount() >= 25){ // Todo: change value to 29
			inviteFooter.updateHeaderState(true, true);
			inviteFooter.searchIcon.setOnClickListener((view -> showSearchBar(view)));
		} else if(PermissionUtils.hasContactsPermission(getHostActivity())){
			inviteFooter.updateHeaderState(true, false);
		} else {
			inviteFooter.updateHeaderState(false, false);
		}
	}

	private void showSearchBar(View view){
		searchDivider.setVisibility(View.VISIBLE);
		searchBar.setVisibility(View.VISIBLE);
	}

	private void onContactsLoaded(List<Invitation> response) {
		// Copied into a new list held by this fragment; the section flag is set on it before the
		// adapter and decoration read it.
		this.allContacts = new ArrayList<>(response);
		selectFirstAvailable(allContacts);
		adapter.setContacts(allContacts);
		removeLoadingIndicator();

		// An empty match adds the no-contacts footer and keeps search hidden.
		if (allContacts.size() == 0) {
			showNoContacts();
			searchBar.setVisibility(View.GONE);
			searchDivider.setVisibility(View.GONE);
		}

		updateInviteFooter();
	}

	/**
	 * The list is left as it was; only the loading row is removed.
	 */
	private void onContactsError(TaskException e) {
		Log.e(TAG, "fail to check contacts", e);
		removeLoadingIndicator();

	}

	private void onInviteSuccess(InvitationInfo response) {
		// When the response says already a member and the view exists, a snackbar is shown; in
		// every other case a response with a phone number opens the SMS intent built by
		// InvitationInfo.
		if(response.isAlreadyAMember()&& getView()!=null){
			Snackbar.make(getView(), R.string.ios_alert_friend_already_hello_member_text, Snackbar.LENGTH_LONG).show();
		} else {
			if(response.getPhoneNumber()!=null) {
				// instead of toast, immediately open sms
 				Intent smsIntent = InvitationInfo.getSmsIntent(response);
				getHostActivity().startActivity(smsIntent);
			}

		}
		// getContact indexes the adapter's current list, which during a search is the filtered
		// one; the refresh rebinds the cells so the row reads its new state.
		adapter.getContact(response.getPosition()).setInvited(true);
		updateInviteFooter();
	}

	private void onInviteError(TaskException e) {
		Log.e(TAG, "Error adding invite", e);
		// if number invalid
		if (e.getErrorCode() == -1101){
			// phone number invalid
			OptionsDialogBuilder.forContextWithTheme(getHostActivity(), R.style.DialogWithCorners)
				.setTitle(R.string.dialog_invalid_numer_title)
				.setMessage(R.string.dialog_invalid_number_message)
				.setPositiveButton(R.string.common_ok, null)
				.show();
		} else if(e.getErrorCode() == 3202) {
			// error over send quota limit
			OptionsDialogBuilder.forContextWithTheme(getHostActivity(), R.style.DialogWithCorners)
				.setTitle(R.string.dialog_sms_quota_exceeded_title)
				.setMessage(R.string.dialog_sms_quota_exceeded_text)
				.setPositiveButton(R.string.common_ok, null)
				.show();
		} else { // unknown error
			CommonHelpers.showToastResDefault(getHostActivity(), R.string.toast_friend_invite_error, Toast.LENGTH_LONG);

		}
	}

	private void onShareClicked(View view) {
		if(getContext()==null){return;}
		// The context must be an Activity that is also a BaseActivity, since the request is bound
		// to its navigation state.
		PermissionUtils.requestContactsPermission((Activity) getContext())
		.bindTo(
			((BaseActivity) getContext()).getNavigationState()
		).onSuccess(result -> onPermissionGranted(result))
		.onError(e -> onPermissionDenied(e));
	}

	private void onPermissionGranted(Void result){
		// In the no-permission path onViewCreated never set the adapter, so a grant attaches it
		// here, then starts both tasks and shows the loading row as on a fresh start.
		if(PermissionUtils.hasContactsPermission(getHostActivity())){

			recyclerView.clearOnScrollListeners();
			recyclerView.setAdapter(adapter); // inflates the recyclerview
			recyclerView.addOnScrollListener(scrollListener);// logic to scroll recyclerview

			// get contacts from phone.
			new PhoneContactsTask(getHostActivity(), this).execute();
			new EmailContactsTask(getHostActivity(), this).execute();
			adapter.refresh();
			showLoadingIndicator();
		}
	}

	private void onPermissionDenied(TaskException e){
		// Shows the title and explanatory texts only if permission is still missing.
		if(!PermissionUtils.hasContactsPermission(getHostActivity())){
			titleIcon.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			footerCommentOne.setVisibility(View.VISIBLE);
			footerCommentTwo.setVisibility(View.VISIBLE);
			inviteFooter.updateHeaderState(false, false);
		}
	}

	private void hideSearchIfNoPermission(){
		// Runs on each resume, so search hides if permission was withdrawn while the screen was
		// away.
		if(!PermissionUtils.hasContactsPermission(getHostActivity())){
			searchBar.setVisibility(View.GONE);
			searchDivider.setVisibility(View.GONE);
		}
	}
}
