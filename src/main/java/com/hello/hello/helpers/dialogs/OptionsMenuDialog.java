/*
 * Builds a menu of actions for a single item and carries out whichever action the user taps. The
 * item can be a community, a community member, a comment, a gift, a jot, a jot comment, a chat
 * message, a conversation, a profile, a persona, the notification list, a URL or a level map. A
 * static factory stores the source screen, entity type, title and id in the fragment arguments.
 * onCreateDialog reads them, loads the item from Realm, records ownership and role flags in
 * fields, and hands off to one create...OptionsDialog method that picks a list of ActionOption
 * values. showOptionsDialog renders that list under a coloured header. A tap goes to
 * onOptionSelected, which switches on the option (and often again on menuContext) to reach
 * confirmation dialogs, sync calls or report screens. Callers register their result listeners
 * through the setters before an option is chosen, because the action methods read those fields
 * only when they run.
 */
package com.hello.hello.helpers.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hello.application.R;
import com.hello.hello.builders.dialog_builder.DialogChoice;
import com.hello.hello.builders.dialog_builder.OptionsAdapter;
import com.hello.hello.communities.choose_community.ChooseCommunityActivity;
import com.hello.hello.communities.community_folio.edit_community.EditCommunityActivity;
import com.hello.hello.communities.fragments.BannedMembersFragment;
import com.hello.hello.enums.AbuseType;
import com.hello.hello.enums.ActionOption;
import com.hello.hello.enums.CircularFont;
import com.hello.hello.enums.EntityType;
import com.hello.hello.enums.FontSize;
import com.hello.hello.enums.FriendStatus;
import com.hello.hello.enums.JotContentType;
import com.hello.hello.enums.NotificationGroup;
import com.hello.hello.enums.PostContentType;
import com.hello.hello.enums.ScreenDestination;
import com.hello.hello.enums.ThemeColor;
import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.helpers.activities.CommentWebViewActivity;
import com.hello.hello.helpers.api.Promise;
import com.hello.hello.helpers.api.TaskException;
import com.hello.hello.helpers.dialogs2.BaseDialogFragment;
import com.hello.hello.helpers.navigation.BaseActivity;
import com.hello.hello.helpers.themed.HTextView;
import com.hello.hello.main.HelloApplication;
import com.hello.hello.milestones.level_map.graphic_level_map.GraphicLevelMapFragment;
import com.hello.hello.milestones.level_map.LevelMapFragment;
import com.hello.hello.models.realm.RComment;
import com.hello.hello.models.realm.RCommunity;
import com.hello.hello.models.realm.RConversation;
import com.hello.hello.models.realm.RJot;
import com.hello.hello.models.realm.RJotComment;
import com.hello.hello.models.realm.RMessage;
import com.hello.hello.models.realm.RPersona;
import com.hello.hello.models.realm.RUser;
import com.hello.hello.report.ReportActivity;
import com.hello.hello.service.AppEvents;
import com.hello.hello.service.UserDataManager;
import com.hello.hello.service.UserPreferences;
import com.hello.hello.service.realm.RealmQueries;
import com.hello.hello.service.sync.ConversationSync;
import com.hello.hello.service.sync.CommunitySync;
import com.hello.hello.service.sync.UserSync;
import com.hello.hello.service.sync.FriendSync;
import com.hello.hello.service.sync.NotificationSync;
import com.hello.hello.service.sync.PersonaSync;
import com.hello.hello.service.sync.UserSyncService;
import com.hello.hello.settings.SettingsActivity;
import com.hello.hello.settings.SettingsPage;

import app.builders.OptionsDialogBuilder;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment that shows a context-aware options menu for the given content.
 */
public class OptionsMenuDialog extends BaseDialogFragment {

    /**
     * Log tag used for the null-context and null-window error messages.
     */
    private static final String TAG = OptionsMenuDialog.class.getSimpleName();

    /**
     * Argument keys. Each factory writes only some of them, and onCreateDialog reads the absent
     * ones with defaults: a placeholder string id, an int id of -1, a null parent, the primary
     * theme colour and a gift-private flag of false.
     */
    private static final String ARG_CONTENT_SOURCE_KEY = "content_source_key";
    private static final String ARG_TITLE_KEY = "title_key";
    private static final String ARG_CONTEXT_KEY = "menu_context_key";
    private static final String ARG_ID_KEY = "id_key";
    /**
     * Read only by the PERSONA branch, which looks the persona up by this int instead of the
     * string id.
     */
    private static final String ARG_INT_ID_KEY = "int_id_key";
    /**
     * The meaning of the parent id depends on the context. For COMMUNITY_MEMBER and
     * COMMUNITY_COMMENT it is the community id, for GIFT and CONNECTION it is the conversation id,
     * and for GIFT_CELL it is stored as connectionUserId.
     */
    private static final String ARG_PARENT_KEY = "parent_id_key";
    /**
     * When the key is absent, onCreateDialog falls back to ThemeColor.PRIMARY for the header
     * background.
     */
    private static final String ARG_COLOR_KEY = "color_key";
    /**
     * Read only in the GIFT_CELL branch, because that branch has no Realm message from which to
     * take the private flag.
     */
    private static final String ARG_GIFT_PRIVATE_KEY = "gift_private_key";

    /**
     * Set from the string id in the CONNECTION context and from the parent id in GIFT_CELL. It is
     * the user reported by USER_REPORT in a conversation menu.
     */
    private String connectionUserId;
    /**
     * Starts as the current user's id on every creation. Only the LEVEL_MAP context replaces it
     * with the passed id. It feeds JOT_UNTAG_ME, the level map fragments and the jot report
     * analytics.
     */
    private String subjectUserId;

    /**
     * The screen the menu was opened from. FOLIO and NOTIFICATIONS switch several jot actions from
     * opening a report screen to hiding the jot first.
     */
    private ScreenDestination screenDestination;
    /**
     * The entity type from the arguments. It selects the create...OptionsDialog builder and
     * resolves options shared by several menus, such as COMMENT_DELETE, in the nested switches of
     * onOptionSelected.
     */
    private EntityType menuContext;
    /**
     * Overwritten with the chosen option's title at the start of onOptionSelected. Most success
     * toasts show this text, so it always names the last option picked.
     */
    private String menuTitle;
    /**
     * Text of the two-line header built in buildOptionsDialog.
     */
    private String headerTitle;
    private int headerColor;
    /**
     * Captured once in onCreateDialog. Many actions cast it to Activity or BaseActivity to start
     * screens and fragments, so the host is expected to be such an activity.
     */
    private Context context;
    /**
     * Loaded first in onCreateDialog. A null user sends every context to the generic
     * item-unavailable dialog.
     */
    private RUser currentUser;
    /**
     * Taken from the host's navigation state only when the host is a BaseActivity. Otherwise it
     * stays null and is passed as is to every withScope call that uses it.
     */
    private Promise.PromiseScope promiseScope;

    /**
     * Item fields filled by onCreateDialog for the current menuContext. Fields that belong to
     * other contexts keep their default of null.
     */
    private RComment comment;
    private String commentId;
    private String communityId;
    private RJot jot;
    private RJotComment jotComment;
    /**
     * Success listener for deleteConversation. Failures go to conversationDeleteErrorListener,
     * which only shows a toast.
     */
    private Promise.SuccessListener<Void> conversationDeleteSuccessListener;
    private RUser connectionUser;
    private RConversation conversation;
    private String conversationId;
    private RMessage message;
    private String messageId;
    /**
     * Used only by deleteGift, the GIFT_DELETE path. Deleting a chat message through
     * COMMENT_DELETE reports by toast instead, even though both paths call the same sync method.
     */
    private Promise.SuccessListener<Void> messageDeleteSuccess;
    private Promise.ErrorListener messageDeleteError;
    /**
     * Passed to the markGiftPrivate promise when GIFT_PRIVATE is confirmed.
     */
    private Promise.SuccessListener<Void> giftPrivateSuccess;
    private Promise.ErrorListener giftPrivateError;
    private String jotId;
    private String jotCommentId;
    /**
     * The link shown in the URL context. It is copied by COMMENT_URL_COPY_TO_CLIPBOARD and opened
     * by COMMENT_LINK_OPEN_IN_BROWSER.
     */
    private String linkUrl;
    private RCommunity community;

    /**
     * Public and set directly by the host. It is called only after openInBrowser has found and
     * started a browser activity.
     */
    public CloseListener closeListener;
    /**
     * Handed to the deleteJot promise once the JOT_DELETE confirmation is accepted.
     */
    private Promise.SuccessListener<Void> jotDeleteSuccess;
    private Promise.ErrorListener jotDeleteError;
    /**
     * Attached to every UserSync.unsubscribeJot call: creator mute, user report from a jot, jot
     * report and the follow-up to muting an incognito poster.
     */
    private Promise.SuccessListener<Void> unsubscribeSuccess;
    private Promise.ErrorListener unsubscribeError;
    /**
     * Invoked with a null view by hideJot and reportJotUser, so any listener set here must not use
     * its view argument.
     */
    private View.OnClickListener hideListener;
    /**
     * Runs when deactivatePersona succeeds after the user confirms PERSONA_LEAVE.
     */
    private Promise.SuccessListener<Void> deactivateCallback;

    /**
     * Ownership and role flags computed in onCreateDialog. The builders read them to decide which
     * options appear.
     */
    private boolean commentIsMine = false;
    private boolean jotIsMine = false;
    /**
     * communityIsLeader is false whenever no community was found in Realm, because every
     * assignment guards on a non-null community or sits in a branch where the community was found.
     */
    private boolean communityIsLeader = false;
    private boolean communityIsMember = false;
    private boolean isPersonaJoined = false;
    /**
     * True when the current user sent the gift or message, or is the profile being shown.
     * GIFT_CELL forces it to true without any lookup.
     */
    private boolean isOwnContent = false;
    private boolean unusedFlag = false;
    /**
     * When true, createGiftOptionsDialog leaves out GIFT_PRIVATE so only deletion is offered to
     * the owner.
     */
    private boolean isGiftPrivate = false;
    /**
     * Persona id from the int argument. createPersonaOptionsDialog offers leaving only when this
     * is non-zero and the persona is in the user's persona list.
     */
    private int personaId;
    private RPersona persona;
    private RUser profileUser;
    /**
     * Receives the completion of the leaveCommunity promise, whether it succeeded or failed.
     */
    private Promise.ResultCallback<Void> leaveCallback;
    /**
     * Package-private. leaveCommunityConfirmed calls it without a null check before sending the
     * leave request, so a host that can show COMMUNITY_LEAVE must set it.
     */
    LeaveListener leaveListener;
    /**
     * Reads menuTitle when it runs rather than when it is created, so the toast names the option
     * that started the request. deleteJotComment uses it.
     */
    private Promise.SuccessListener<Void> successToastListener = new Promise.SuccessListener<Void>() {
        @Override
        public void onSuccess(Void value) {
            CommonHelpers.showToastDefault(context, menuTitle, 0);
        }
    };

    /**
     * Defined as fields so the same listener instances are passed on each delete request. The
     * TaskException is not shown; only a fixed message is.
     */
    private Promise.ErrorListener commentDeleteErrorListener = error -> onDeleteCommentError(error);

    private Promise.ErrorListener conversationDeleteErrorListener = error -> onDeleteConversationError(error);

    /**
     * Creates a new OptionsMenuDialog instance for the given screen type.
     *
     * @param screenType        type of screen used as the source of the dialog request
     * @param contentType       enum identifying the type of object to show options for
     * @param title             title shown in the header section
     * @param intId             the id of the object as an int
     * @return a prepared instance of an OptionsMenuDialog
     */
    public static OptionsMenuDialog newInstanceWithIntId(ScreenDestination screenType, EntityType contentType, String title, int intId) {
        // Stores only the int id. onCreateDialog then reads the placeholder string id, so this
        // factory fits contexts keyed by int, such as PERSONA.
        OptionsMenuDialog optionsMenuDialog = new OptionsMenuDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_SOURCE_KEY, screenType);
        args.putString(ARG_TITLE_KEY, title);
        args.putSerializable(ARG_CONTEXT_KEY, contentType);
        args.putInt(ARG_INT_ID_KEY, intId);
        optionsMenuDialog.setArguments(args);

        return optionsMenuDialog;
    }

    /**
     * Creates a new OptionsMenuDialog instance for the given screen type.
     *
     * @param screenType        type of screen used as the source of the dialog request
     * @param contentType       enum identifying the type of object to show options for
     * @param title             title shown in the header section
     * @param stringId          the textual id of the object
     * @return a prepared instance of an OptionsMenuDialog
     */
    public static OptionsMenuDialog newInstanceWithStringId(ScreenDestination screenType, EntityType contentType, String title, String stringId) {
        // No colour is stored, so the header falls back to ThemeColor.PRIMARY.
        OptionsMenuDialog optionsMenuDialog = new OptionsMenuDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_SOURCE_KEY, screenType);
        args.putString(ARG_TITLE_KEY, title);
        args.putSerializable(ARG_CONTEXT_KEY, contentType);
        args.putString(ARG_ID_KEY, stringId);
        optionsMenuDialog.setArguments(args);

        return optionsMenuDialog;
    }

    /**
     * Creates a new OptionsMenuDialog instance for the given screen type.
     *
     * @param screenType        type of screen used as the source of the dialog request.
     * @param contentType       enum identifying the type of object to show options for.
     * @param title             title shown in the header section.
     * @param stringId          the textual id of the object.
     * @param color             color for dialog header section.
     * @return a prepared instance of an OptionsMenuDialog.
     */
    public static OptionsMenuDialog newInstanceWithColor(ScreenDestination screenType, EntityType contentType, String title, String stringId, int color) {
        OptionsMenuDialog optionsMenuDialog = new OptionsMenuDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_SOURCE_KEY, screenType);
        args.putString(ARG_TITLE_KEY, title);
        args.putSerializable(ARG_CONTEXT_KEY, contentType);
        args.putString(ARG_ID_KEY, stringId);
        // An explicit colour here overrides the PRIMARY fallback in onCreateDialog.
        args.putInt(ARG_COLOR_KEY, color);
        optionsMenuDialog.setArguments(args);

        return optionsMenuDialog;
    }

    /**
     * Creates a new OptionsMenuDialog instance for the given screen type.
     *
     * @param screenType        type of screen used as the source of the dialog request.
     * @param contentType       enum identifying the type of object to show options for.
     * @param title             title shown in the header section.
     * @param stringId          the textual id of the object.
     * @param parentId          the textual id of the object's parent. For example: a {@link RMessage}
     *                          parent is its corresponding conversation.
     * @return a prepared instance of an OptionsMenuDialog.
     */
    public static OptionsMenuDialog newInstanceWithParent(ScreenDestination screenType, EntityType contentType, String title, String stringId, String parentId) {
        OptionsMenuDialog optionsMenuDialog = new OptionsMenuDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_SOURCE_KEY, screenType);
        args.putString(ARG_TITLE_KEY, title);
        args.putSerializable(ARG_CONTEXT_KEY, contentType);
        args.putString(ARG_ID_KEY, stringId);
        // Required by COMMUNITY_MEMBER, COMMUNITY_COMMENT, GIFT and CONNECTION, whose
        // onCreateDialog branches look up or store this parent.
        args.putString(ARG_PARENT_KEY, parentId);
        optionsMenuDialog.setArguments(args);

        return optionsMenuDialog;
    }

    /**
     * Creates a new OptionsMenuDialog instance for the given screen type.
     *
     * @param screenType        type of screen used as the source of the dialog request.
     * @param contentType       enum identifying the type of object to show options for.
     * @param title             title shown in the header section.
     * @param stringId          the textual id of the object.
     * @param parentId          the textual id of the object's parent. For example: a {@link RMessage}
     *                          parent is its corresponding conversation.
     * @param giftPrivate       {@link Boolean} flag that indicates if options menu object is private or not.
     * @return a prepared instance of an OptionsMenuDialog.
     */
    public static OptionsMenuDialog newInstanceWithGiftPrivate(ScreenDestination screenType, EntityType contentType, String title, String stringId, String parentId, Boolean giftPrivate) {
        OptionsMenuDialog optionsMenuDialog = new OptionsMenuDialog();

        Bundle args = new Bundle();
        args.putSerializable(ARG_CONTENT_SOURCE_KEY, screenType);
        args.putString(ARG_TITLE_KEY, title);
        args.putSerializable(ARG_CONTEXT_KEY, contentType);
        args.putString(ARG_ID_KEY, stringId);
        args.putString(ARG_PARENT_KEY, parentId);
        // putBoolean takes a primitive, so the Boolean argument is unboxed here and a null value
        // throws a NullPointerException.
        args.putBoolean(ARG_GIFT_PRIVATE_KEY, giftPrivate);
        optionsMenuDialog.setArguments(args);

        return optionsMenuDialog;
    }

    /**
     * Stores the callback attached to the block, mute, subscribe, unfollow, unfriend and unblock
     * requests. The field itself is declared further down, next to reportConnection.
     */
    public void setUserActionSuccessListener(Promise.SuccessListener<Void> listener) {
        userActionSuccess = listener;
    }

    /**
     * Needed before CONVERSATION_DELETE is confirmed, because deleteConversation passes this field
     * to the promise.
     */
    public void setConversationDeleteSuccessListener(Promise.SuccessListener<Void> listener) {
        conversationDeleteSuccessListener = listener;
    }

    /**
     * Both listeners go to the delete promise created by deleteGift.
     */
    public void setMessageDeleteListeners(Promise.SuccessListener<Void> success, Promise.ErrorListener error) {
        messageDeleteSuccess = success;
        messageDeleteError = error;
    }

    public void setJotDeleteListeners(Promise.SuccessListener<Void> success, Promise.ErrorListener error) {
        this.jotDeleteSuccess = success;
        this.jotDeleteError = error;
    }

    /**
     * Given to onComplete of the leaveCommunity promise, so it runs on both success and failure.
     */
    public void setLeaveCallback(Promise.ResultCallback<Void> callback) {
        leaveCallback = callback;
    }

    /**
     * Its onLeave runs as soon as the leave is confirmed, before the request is sent.
     */
    public void setLeaveListener(LeaveListener listener) {
        leaveListener = listener;
    }

    /**
     * Attached with onSuccess only, so a failed persona deactivation does not reach it.
     */
    public void setDeactivateCallback(Promise.SuccessListener<Void> callback) {
        deactivateCallback = callback;
    }

    /**
     * Listeners for ConversationSync.markGiftPrivate after the GIFT_PRIVATE confirmation.
     */
    public void setGiftPrivateListeners(Promise.SuccessListener<Void> success, Promise.ErrorListener error) {
        giftPrivateSuccess = success;
        giftPrivateError = error;
    }

    /**
     * Shared by every unsubscribeJot call in this class.
     */
    public void setUnsubscribeListeners(Promise.SuccessListener<Void> success, Promise.ErrorListener error) {
        this.unsubscribeSuccess = success;
        this.unsubscribeError = error;
    }

    /**
     * Called by hideJot and reportJotUser before they start reporting.
     */
    public void setHideListener(View.OnClickListener listener) {
        this.hideListener = listener;
    }

    /**
     * Loads the item named by the arguments and returns either its options dialog or a one-button
     * "unavailable" dialog. The fallback dialog is used when the user, the arguments, the entity
     * type or any required Realm object is missing.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The current user is needed before anything else. Without it, the later null check skips
        // straight to the generic fallback.
        currentUser = RealmQueries.createForCurrentRealm().findCurrentUser();
        Bundle args = getArguments();

        context = getContext();

        // A null context is only logged and execution continues, so calls later on that take the
        // context receive null.
        if (context == null) {
            Log.e(TAG, "started options menu with null context");
        }

        // Only a BaseActivity host supplies a promise scope. Other hosts leave promiseScope null.
        if(context instanceof BaseActivity) {
            promiseScope = ((BaseActivity) context).getNavigationState();
        }

        // Missing arguments or a missing current user skip every branch and return the
        // item-unavailable dialog at the end.
        if (currentUser != null && args != null) {
            screenDestination = (ScreenDestination) args.getSerializable(ARG_CONTENT_SOURCE_KEY);
            headerColor = args.getInt(ARG_COLOR_KEY, ThemeColor.PRIMARY.getColor(context));
            headerTitle = args.getString(ARG_TITLE_KEY);

            // Defaults for ids the factory did not store: the placeholder string, and -1 for the
            // int id. Each branch reads only the id it needs.
            String stringId = args.getString(ARG_ID_KEY, "UNUSED");
            int intId = args.getInt(ARG_INT_ID_KEY, -1);
            // Null when the factory did not store a parent. Branches that look up the parent then
            // find nothing and return their unavailable dialog.
            String parentId = args.getString(ARG_PARENT_KEY);
            menuContext = (EntityType) args.getSerializable(ARG_CONTEXT_KEY);

            UserDataManager userDataManager = UserDataManager.getInstance();
            subjectUserId = currentUser.getUserId();

            // An entity type not handled by the switch, or no type at all, also ends in the
            // generic fallback.
            if (menuContext != null) {
                switch (menuContext) {
                    // The string id is the community id. The leader and member flags are captured
                    // here for createCommunityOptionsDialog.
                    case COMMUNITY:
                        community = RealmQueries.createForCurrentRealm()
                                .findObjectById(RCommunity.class, stringId);
                        if (community == null) {
                            // Each failed lookup returns an immediately built dialog with a
                            // message specific to the missing object and an OK button with no
                            // click handler.
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_community_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            communityId = stringId;
                            communityIsLeader = community.requesterIsLeader();
                            communityIsMember = community.requesterIsMember();
                            return createCommunityOptionsDialog();
                        }

                    // The string id is the member's user id and the parent id is the community.
                    // Both must exist locally, and a missing one produces its own unavailable
                    // message.
                    case COMMUNITY_MEMBER:
                        profileUser = RealmQueries.createForCurrentRealm().findObjectById(RUser.class, stringId);

                        if(profileUser == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_user_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            communityId = parentId;
                            community = RealmQueries.createForCurrentRealm().findObjectById(RCommunity.class, parentId);
                            if (community == null) {
                                return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                        .setTitle(R.string.toast_community_is_unavailable)
                                        .setPositiveButton(R.string.common_ok, null)
                                        .create();
                            } else {
                                // Stored for completeness. createCommunityMemberOptionsDialog
                                // reads requesterIsLeader from the community again itself.
                                communityIsLeader = community.requesterIsLeader();
                                return createCommunityMemberOptionsDialog();
                            }
                        }

                    // The comment is looked up first and then its community from the parent id.
                    // Either missing gives the matching unavailable dialog.
                    case COMMUNITY_COMMENT:
                        comment = RealmQueries.createForCurrentRealm().findObjectById(RComment.class, stringId);
                        if (comment == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_comment_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            commentId = stringId;
                            community = RealmQueries.createForCurrentRealm().findObjectById(RCommunity.class, parentId);
                            if (community == null) {
                                return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                        .setTitle(R.string.toast_community_is_unavailable)
                                        .setPositiveButton(R.string.common_ok, null)
                                        .create();
                            } else {
                                communityId = parentId;
                                communityIsLeader = community.requesterIsLeader();
                                return createCommunityCommentOptionsDialog();
                            }
                        }

                    // The gift is a Realm message. Its private flag and whether the current user
                    // sent it decide the gift options, and the parent id is kept as the
                    // conversation id.
                    case GIFT:
                        message = RealmQueries.createForCurrentRealm().findObjectById(RMessage.class, stringId);
                        if (message == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_gift_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            messageId = stringId;
                            conversationId = parentId;
                            isGiftPrivate = message.isGiftPrivate();
                            isOwnContent = UserDataManager.getInstance().isCurrentUserId(message.getSenderUserId());
                            return createGiftOptionsDialog();
                        }

                    // GIFT_CELL does no Realm lookup. It treats the gift as the user's own, so the
                    // menu offers GIFT_DELETE and, unless the argument says private, GIFT_PRIVATE.
                    case GIFT_CELL:
                        isOwnContent = true;
                        messageId = stringId;
                        conversationId = null;
                        connectionUserId = parentId;
                        // Defaults to false when the factory did not store the key, which means
                        // GIFT_PRIVATE is offered.
                        isGiftPrivate = args.getBoolean(ARG_GIFT_PRIVATE_KEY);
                        return createGiftOptionsDialog();

                    // JOT_ADULT_OVERLAY falls through to JOT. Both load the jot and its community
                    // in the same way, and only the builder chosen at the end differs.
                    case JOT_ADULT_OVERLAY:
                    case JOT:
                        jot = RealmQueries.createForCurrentRealm()
                                .findObjectById(RJot.class, stringId);
                        if (jot == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_jot_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            jotId = stringId;
                            // A jot counts as the user's own either by a matching creator id or by
                            // the jot's local created-by-me flag.
                            jotIsMine = userDataManager.isCurrentUserId(jot.getCreatorUserId()) || jot.isCreatedByMe();
                            // communityId is replaced by the id of the community found in Realm,
                            // or null when it is not cached. Later code can therefore treat a
                            // non-null communityId as meaning the community is loaded. For
                            // example, a jot whose community is not cached gets a null
                            // communityId, and createJotOptionsDialog takes its no-community
                            // branch.
                            communityId = jot.getCommunityId();
                            community = RealmQueries.createForCurrentRealm().findObjectById(RCommunity.class, communityId);
                            communityId = community != null ? community.getCommunityId() : null;

                            communityIsLeader = community != null && community.requesterIsLeader();

                            if (menuContext == EntityType.JOT_ADULT_OVERLAY) {
                                return createAdultJotOptionsDialog();
                            } else {
                                return createJotOptionsDialog();
                            }
                        }
                    // Loads the comment, then the jot it belongs to, then that jot's community.
                    // Ownership of both the comment and the jot is recorded, because
                    // createCommentOptionsDialog ranks them.
                    case JOT_COMMENT:
                        jotComment = RealmQueries.createForCurrentRealm().findObjectById(RJotComment.class, stringId);

                        if (jotComment == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_comment_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            jotCommentId = stringId;
                            commentIsMine = userDataManager.isCurrentUserId(jotComment.getPosterUserId()) || jotComment.isCreatedByMe();
                            jot = RealmQueries.createForCurrentRealm().findObjectById(RJot.class, jotComment.getJotId());

                            // A comment whose jot is missing shows the jot-unavailable message
                            // rather than the comment one.
                            if (jot == null) {
                                return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                        .setTitle(R.string.toast_jot_is_unavailable)
                                        .setPositiveButton(R.string.common_ok, null)
                                        .create();
                            } else {
                                jotId = jot.getJotId();
                                jotIsMine = userDataManager.isCurrentUserId(jot.getCreatorUserId()) || jot.isCreatedByMe();
                                communityId = jot.getCommunityId();
                                community = RealmQueries.createForCurrentRealm().findObjectById(RCommunity.class, communityId);

                                // The same normalisation as in the JOT branch: a community that is
                                // not cached leaves communityId null and communityIsLeader false.
                                communityId = community != null ? community.getCommunityId() : null;

                                communityIsLeader = community != null && community.requesterIsLeader();
                                return createCommentOptionsDialog();
                            }
                        }

                    // A missing chat message shows the comment-unavailable text. isOwnContent
                    // decides whether COMMENT_DELETE is offered.
                    case CONNECTION_MESSAGE:
                        message = RealmQueries.createForCurrentRealm().findObjectById(RMessage.class, stringId);
                        if (message == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_comment_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            messageId = stringId;
                            isOwnContent = UserDataManager.getInstance().isCurrentUserId(message.getSenderUserId());
                            return createMessageOptionsDialog();
                        }

                    // The string id is the other user and the parent id is the conversation. The
                    // conversation id is kept for deleteConversation.
                    case CONNECTION:
                        connectionUser = RealmQueries.createForCurrentRealm().findObjectById(RUser.class, stringId);
                        if (connectionUser == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_user_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            connectionUserId = stringId;
                            conversation = RealmQueries.createForCurrentRealm().findObjectById(RConversation.class, parentId);
                            if (conversation == null) {
                                return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                        .setTitle(R.string.toast_conversation_is_unavailable)
                                        .setPositiveButton(R.string.common_ok, null)
                                        .create();
                            } else {
                                conversationId = parentId;
                                return createConversationOptionsDialog();
                            }
                        }

                    // isOwnContent switches the profile menu between the single edit option and
                    // the report, mute, subscribe and block set.
                    case PROFILE:
                        profileUser = RealmQueries.createForCurrentRealm().findObjectById(RUser.class, stringId);
                        if (profileUser == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_user_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            isOwnContent = UserDataManager.getInstance().isCurrentUser(profileUser);
                            return createProfileOptionsDialog();
                        }
                    // Uses the int id, so this context only resolves when the dialog was made with
                    // newInstanceWithIntId. Otherwise the lookup runs with -1.
                    case PERSONA:
                        persona = RealmQueries.createForCurrentRealm().findObjectById(RPersona.class, intId);
                        if (persona == null) {
                            return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                                    .setTitle(R.string.toast_persona_is_unavailable)
                                    .setPositiveButton(R.string.common_ok, null)
                                    .create();
                        } else {
                            personaId = intId;
                            // Membership is taken from the user's persona id list held by
                            // UserDataManager.
                            isPersonaJoined = UserDataManager.getInstance().getPersonaIdList().contains(personaId);
                            return createPersonaOptionsDialog();
                        }
                    // NOTIFICATIONS, URL and LEVEL_MAP need no Realm lookup. For URL the string id
                    // is the link, and for LEVEL_MAP it is the user whose map is shown.
                    case NOTIFICATIONS:
                        return createNotificationsOptionsDialog();
                    case URL:
                        linkUrl = stringId;
                        return createUrlOptionsDialog();
                    case LEVEL_MAP:
                        subjectUserId = stringId;
                        return createLevelMapOptionsDialog();
                    // Unhandled types break out to the generic fallback below.
                    default:
                        break;
                }
            }
        }
        // Shared fallback for a missing user, missing arguments, a null type or an unhandled type.
        return OptionsDialogBuilder.forContextWithTheme(context, R.style.DialogWithCorners)
                    .setTitle(R.string.toast_item_is_unavailable)
                    .setPositiveButton(R.string.common_ok, null)
                    .create();
    }

    /**
     * Fixed menu for a link: copy it or open it in an external browser.
     */
    private Dialog createUrlOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        options.add(ActionOption.COMMENT_URL_COPY_TO_CLIPBOARD);
        options.add(ActionOption.COMMENT_LINK_OPEN_IN_BROWSER);

        return showOptionsDialog(options);
    }

    /**
     * Fixed menu for the notification list: mark every group read, or open device notification
     * settings.
     */
    private Dialog createNotificationsOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        options.add(ActionOption.NOTIFICATIONS_MARK_ALL_READ);
        options.add(ActionOption.NOTIFICATIONS_SET_PREFERENCES);

        return showOptionsDialog(options);
    }

    /**
     * Offers exactly one option, chosen from two stored preferences. If the graphic map is in use,
     * it offers switching to the standard map. If the graphic map is available but not in use, it
     * offers the graphic map. Otherwise it offers LEVEL_MAP_ENABLE, which opens application
     * preferences.
     */
    private Dialog createLevelMapOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        if(UserPreferences.getInstance().getUsingGraphicLevelMap()) {
            options.add(ActionOption.LEVEL_MAP_STANDARD);
        } else if(UserPreferences.getInstance().getShowGraphicLevelMap()) {
            options.add(ActionOption.LEVEL_MAP_GRAPHIC);
        } else {
            options.add(ActionOption.LEVEL_MAP_ENABLE);
        }

        return showOptionsDialog(options);
    }

    /**
     * Deleting and reporting are always offered. Blocking is offered only when the other user is
     * not blocked yet.
     */
    private Dialog createConversationOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        options.add(ActionOption.CONVERSATION_DELETE);
        options.add(ActionOption.USER_REPORT);
        if (!connectionUser.isBlockedByMe()) {
            options.add(ActionOption.USER_BLOCK);
        }

        return showOptionsDialog(options);
    }

    /**
     * Shows exactly one option: leave when joined with a non-zero id, otherwise unmute or mute
     * according to the per-persona muted flag. For example, a muted persona the user has not
     * joined shows only PERSONA_UNMUTE.
     */
    private Dialog createPersonaOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        if (personaId != 0 && isPersonaJoined) {
            options.add(ActionOption.PERSONA_LEAVE);
        } else if (currentUser != null && currentUser.getPerPersonaUserDetails(personaId) != null && currentUser.getPerPersonaUserDetails(personaId).getPersonaMuted()) { // unMute Persona
            options.add(ActionOption.PERSONA_UNMUTE);
        } else { //Mute Persona
            options.add(ActionOption.PERSONA_MUTE);
        }

        return showOptionsDialog(options);
    }

    /**
     * Gifts from others get only NOTHING_TO_DO. The owner gets GIFT_DELETE, preceded by
     * GIFT_PRIVATE when the gift is not private yet.
     */
    private Dialog createGiftOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();
        boolean hasAtLeastOneOption = false;


        if (isOwnContent) {
            hasAtLeastOneOption = true;
            if(!isGiftPrivate) {
                options.add(ActionOption.GIFT_PRIVATE);
            }
            options.add(ActionOption.GIFT_DELETE);

        }

        if (!hasAtLeastOneOption) {
            options.add(ActionOption.NOTHING_TO_DO);
        }

        return showOptionsDialog(options);
    }

    /**
     * The owner sees only the edit option. For example, another user who is followed but not
     * subscribed and is a friend gives PROFILE_REPORT, USER_SUBSCRIBE and USER_REPORT. Blocking is
     * left out for friends, and a user already blocked gets only the two report options.
     */
    private Dialog createProfileOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();

        if (isOwnContent) {
            options.add(ActionOption.PROFILE_EDIT_PROFILE);
        } else {
            options.add(ActionOption.PROFILE_REPORT);
            if (!profileUser.isBlockedByMe()) {
                if (profileUser.isFollowedByMe()) {
                    if (profileUser.isSubscribedByMe()) {
                        options.add(ActionOption.USER_UNSUBSCRIBE);
                    } else {
                        options.add(ActionOption.USER_SUBSCRIBE);
                    }
                } else {
                    // Offered for users who are not followed. toggleUserMute later picks mute or
                    // unmute from the user's current state, not from the option's label.
                    options.add(ActionOption.USER_MUTE);
                }
                if (profileUser.getFriendStatus() != FriendStatus.FRIEND) {
                    options.add(ActionOption.USER_BLOCK);
                }
            }

            options.add(ActionOption.USER_REPORT);
        }

        return showOptionsDialog(options);
    }

    /**
     * Leaders can edit, leave and see banned members. Members can report the community or its
     * leaders, or leave. Non-members can report, and mute or unmute according to the current muted
     * flag.
     */
    private Dialog createCommunityOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();

        if (communityIsLeader) {
            options.add(ActionOption.COMMUNITY_EDIT);
            options.add(ActionOption.COMMUNITY_LEAVE);
            options.add(ActionOption.COMMUNITY_SEE_BANNED_MEMBERS);
        } else if (communityIsMember) {
            options.add(ActionOption.COMMUNITY_REPORT);
            options.add(ActionOption.COMMUNITY_REPORT_LEADERS);
            options.add(ActionOption.COMMUNITY_LEAVE);
        } else {
            options.add(ActionOption.COMMUNITY_REPORT);
            options.add(ActionOption.COMMUNITY_REPORT_LEADERS);
            if (community.isMutedByRequester()) {
                options.add(ActionOption.COMMUNITY_UNMUTE);
            } else {
                options.add(ActionOption.COMMUNITY_MUTE);
            }
        }

        Window window = buildOptionsDialog(options).getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ThemeColor.INPUT_BACKGROUND.getColor(getContext())));
        } else {
            Log.e(TAG, "Dialog window was null");
        }

        return showOptionsDialog(options);
    }

    /**
     * No actions exist on oneself. Otherwise any viewer can report, and leaders can also remove or
     * ban.
     */
    private Dialog createCommunityMemberOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();

        if (UserDataManager.getInstance().isCurrentUser(profileUser)) {
            options.add(ActionOption.NOTHING_TO_DO);
        } else {
            options.add(ActionOption.USER_REPORT);
            if (community.requesterIsLeader()) {
                options.add(ActionOption.COMMUNITY_REMOVE_MEMBER);
                options.add(ActionOption.COMMUNITY_BAN_MEMBER);
            }
        }

        return showOptionsDialog(options);
    }

    /**
     * The owner gets delete, plus untag when friends are tagged. Other viewers get options from
     * several independent checks in a fixed order. For example, a followed, non-incognito jot
     * opened from FOLIO, in a cached community where the user is a plain member, with a cached
     * creator, gives JOT_HIDE, JOT_UNMUTE_NOTIFICATIONS, USER_REPORT, COMMUNITY_JOT_OFF_TOPIC and
     * JOT_REPORT.
     */
    private Dialog createJotOptionsDialog() {
        List<ActionOption> options = new ArrayList<>();

        if (jotIsMine) {
            options.add(ActionOption.JOT_DELETE);

            if (jot.getTaggedFriends() != null && jot.getTaggedFriends().size() > 0) {
                options.add(ActionOption.JOT_UNTAG_USERS);
            }
        } else {
            // Only FOLIO counts as the home feed here. The adult overlay menu also counts
            // NOTIFICATIONS.
            boolean fromHomeFeed = screenDestination == ScreenDestination.FOLIO;

            if (fromHomeFeed) {
                options.add(ActionOption.JOT_HIDE);
            }

            if (jot.isFollowedByMe()) {
                options.add(ActionOption.JOT_UNMUTE_NOTIFICATIONS);
            } else {
                options.add(ActionOption.JOT_MUTE_NOTIFICATIONS);
            }

            // A user report needs the creator cached locally. If the creator is missing, a toast
            // appears while the menu is built and the menu opens without USER_REPORT.
            if (!jot.isIncognito()) {
                RUser user = RealmQueries.createForCurrentRealm().findObjectById(RUser.class, jot.getCreatorUserId());
                if (user == null) {
                    CommonHelpers.showToastResDefault(context, R.string.toast_user_data_sync_incomplete, 0);
                } else {
                    options.add(ActionOption.USER_REPORT);
                }
            } else {
                // Incognito jots never offer USER_REPORT. From the home feed they offer muting the
                // hidden creator instead.
                if (fromHomeFeed) {
                    options.add(ActionOption.JOT_MUTE_INCOGNITO_CREATOR);
                }
            }

            // A non-null communityId means the community was found in onCreateDialog. Leaders
            // moderate the jot, members flag it as off-topic, and outsiders can mute the community
            // or flag language or persona.
            if (communityId != null) {
                boolean isLeader = community != null && community.requesterIsLeader();
                boolean isMember = community != null && community.requesterIsMember();
                if (isLeader) {
                    options.add(ActionOption.COMMUNITY_REMOVE_JOT);

                    // Banning needs a known creator, so leaders are not offered it for incognito
                    // jots.
                    if (!jot.isIncognito()) {
                        options.add(ActionOption.COMMUNITY_BAN_MEMBER);
                    }
                } else {
                    if (isMember) {
                        options.add(ActionOption.COMMUNITY_JOT_OFF_TOPIC);
                        options.add(ActionOption.JOT_REPORT);
                    } else {
                        if (community != null && community.isMutedByRequester()) {
                            options.add(ActionOption.COMMUNITY_UNMUTE);
                        } else {
                            options.add(ActionOption.COMMUNITY_MUTE);
                        }
                        options.add(ActionOption.JOT_WRONG_LANGUAGE);
                        options.add(ActionOption.JOT_WRONG_PERSONA);
                        options.add(ActionOption.JOT_REPORT);
                    }
                }
            } else {
                options.add(ActionOption.JOT_WRONG_LANGUAGE);
                options.add(ActionOption.JOT_WRONG_PERSONA);
                options.add(ActionOption.JOT_REPORT);
            }

            // subjectUserId is still the current user's id in this context, so this checks whether
            // the viewer was tagged.
            if (jot.getTaggedFriends().contains(subjectUserId)) {
                options.add(ActionOption.JOT_UNTAG_ME);
            }
        }

        return showOptionsDialog(options);
    }

    /**
     * A shorter menu for jots shown behind the adult overlay. Owners can only delete. Others can
     * hide (from FOLIO or NOTIFICATIONS), leaders can remove the jot from the community, tagged
     * users can untag themselves, and JOT_REPORT is always added last.
     */
    private Dialog createAdultJotOptionsDialog() {

        List<ActionOption> options = new ArrayList<>();

        if (jotIsMine) {
            options.add(ActionOption.JOT_DELETE);
        } else {
            boolean fromHomeFeed = screenDestination == ScreenDestination.FOLIO || screenDestination == ScreenDestination.NOTIFICATIONS;
            if (fromHomeFeed) {
                options.add(ActionOption.JOT_HIDE);
            }

            if (communityId != null) {
                boolean isLeader = community != null && community.requesterIsLeader();
                if (isLeader) {
                    options.add(ActionOption.COMMUNITY_REMOVE_JOT);
                }
            }

            if (jot.getTaggedFriends().contains(subjectUserId)) {
                options.add(ActionOption.JOT_UNTAG_ME);
            }

            options.add(ActionOption.JOT_REPORT);
        }

        return showOptionsDialog(options);
    }

    /**
     * Each option has its own test, and NOTHING_TO_DO fills an otherwise empty menu. For example,
     * an image message from someone else with no links in its text shows only NOTHING_TO_DO.
     */
    private Dialog createMessageOptionsDialog() {
        // At least one option must be selected
        boolean atLeastOneOption = false;
        List<ActionOption> options = new ArrayList<>();

        if (isOwnContent) {
            options.add(ActionOption.COMMENT_DELETE);
            atLeastOneOption = true;
        }

        // Copying is offered only for text messages, because copyToClipboard takes the message
        // text.
        if (message.getType() == PostContentType.TEXT) {
            options.add(ActionOption.COMMENT_COPY_TO_CLIPBOARD);
            atLeastOneOption = true;
        }

        if (CommonHelpers.extractLinks(message.getMessage()).size() > 0) {
            options.add(ActionOption.COMMENT_LINK_VISIT);
            atLeastOneOption = true;
        }

        if (!atLeastOneOption) {
            options.add(ActionOption.NOTHING_TO_DO);
        }

        return showOptionsDialog(options);
    }

    /**
     * Ownership ranks are checked in order: comment author, jot author, community leader, then
     * anyone else. The author can only delete. Jot authors and leaders can report and delete, and
     * leaders can also remove or ban the poster. Incognito comments swap the regular reports for
     * the incognito report. For example, a leader viewing an incognito comment on another user's
     * jot gets COMMENT_INCOGNITO_REPORT, COMMENT_BLOCK_INCOGNITO_CREATOR, COMMENT_DELETE,
     * COMMUNITY_REMOVE_MEMBER, COMMUNITY_BAN_MEMBER and COMMENT_COPY_TO_CLIPBOARD.
     */
    private Dialog createCommentOptionsDialog() {

        List<ActionOption> options = new ArrayList<>();

        if (commentIsMine) {
            options.add(ActionOption.COMMENT_DELETE);
        } else if (jotIsMine) {
            if (jotComment.isIncognito()) {
                options.add(ActionOption.COMMENT_INCOGNITO_REPORT);
                options.add(ActionOption.COMMENT_BLOCK_INCOGNITO_CREATOR);
            } else {
                options.add(ActionOption.COMMENT_REPORT);
                options.add(ActionOption.USER_REPORT);
            }
            options.add(ActionOption.COMMENT_DELETE);
        } else if (communityIsLeader) {
            if (jotComment.isIncognito()) {
                options.add(ActionOption.COMMENT_INCOGNITO_REPORT);
                options.add(ActionOption.COMMENT_BLOCK_INCOGNITO_CREATOR);
            } else {
                options.add(ActionOption.COMMENT_REPORT);
                options.add(ActionOption.USER_REPORT);
            }
            options.add(ActionOption.COMMENT_DELETE);
            options.add(ActionOption.COMMUNITY_REMOVE_MEMBER);
            options.add(ActionOption.COMMUNITY_BAN_MEMBER);
        } else {
            if (jotComment.isIncognito()) {
                options.add(ActionOption.COMMENT_INCOGNITO_REPORT);
            } else {
                options.add(ActionOption.COMMENT_REPORT);
                options.add(ActionOption.USER_REPORT);
            }
        }

        // Added for every jot comment whatever its ranking. The link option follows only when the
        // text contains links.
        options.add(ActionOption.COMMENT_COPY_TO_CLIPBOARD);

        if (CommonHelpers.extractLinks(jotComment.getCommentText()).size() > 0) {
            options.add(ActionOption.COMMENT_LINK_VISIT);
        }

        return showOptionsDialog(options);
    }

    /**
     * The poster can only delete. Leaders can delete, remove or ban, and others can report the
     * comment. Every non-poster can also report the user. Copying is limited to text-only
     * comments.
     */
    private Dialog createCommunityCommentOptionsDialog() {

        List<ActionOption> options = new ArrayList<>();

        // Ownership is decided by comparing the poster id with the current user id from
        // UserDataManager, not by a flag stored during creation.
        if (comment.getPosterId().equals(UserDataManager.getInstance().getUserId())) {
            options.add(ActionOption.COMMENT_DELETE);
        } else {
            if (community.requesterIsLeader()) {
                options.add(ActionOption.COMMENT_DELETE);
                options.add(ActionOption.COMMUNITY_REMOVE_MEMBER);
                options.add(ActionOption.COMMUNITY_BAN_MEMBER);
            } else {
                options.add(ActionOption.COMMENT_REPORT);
            }
            options.add(ActionOption.USER_REPORT);
        }

        if (comment.getCommentType() == JotContentType.TEXT_ONLY) {
            options.add(ActionOption.COMMENT_COPY_TO_CLIPBOARD);
        }

        if (CommonHelpers.extractLinks(comment.getCommentText()).size() > 0) {
            options.add(ActionOption.COMMENT_LINK_VISIT);
        }

        return showOptionsDialog(options);
    }

    /**
     * Dispatches a tapped option. menuTitle is updated first because the success toasts started
     * below read it. Options shared between menus switch again on menuContext to find the right
     * item. A combination with no matching case does nothing, while an option with no case at all
     * shows the not-supported toast.
     */
    private void onOptionSelected(ActionOption optionAction) {
        // Updating back the title to make it match the selected option
        menuTitle = optionAction.getTitle(context);

        switch (optionAction) {
            case COMMENT_BLOCK_INCOGNITO_CREATOR:
                blockCommenterDialog();
                break;
            // Both copy options end here. Each context copies its own text, and URL copies the
            // link.
            case COMMENT_COPY_TO_CLIPBOARD:
            case COMMENT_URL_COPY_TO_CLIPBOARD:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        copyToClipboard(comment.getCommentText());
                        break;
                    case CONNECTION_MESSAGE:
                        copyToClipboard(message.getMessage());
                        break;
                    case JOT_COMMENT:
                        copyToClipboard(jotComment.getCommentText());
                        break;
                    case URL:
                        copyToClipboard(linkUrl);
                        break;
                    default:
                        break;
                }
                break;
            // The same delete option leads to a different confirmation and request for community
            // comments, chat messages and jot comments.
            case COMMENT_DELETE:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        showDeleteCommunityCommentDialog();
                        break;
                    case CONNECTION_MESSAGE:
                        showDeleteChatCommentDialog();
                        break;
                    case JOT_COMMENT:
                        showDeleteJotCommentDialog();
                        break;
                    default:
                        break;
                }
                break;
            case COMMENT_LINK_OPEN_IN_BROWSER:
                openInBrowser();
                break;
            // Only jot comments pass an ownership flag to the web view. The other contexts pass
            // false.
            case COMMENT_LINK_VISIT:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        openCommunityCommentLink(false);
                        break;
                    case CONNECTION_MESSAGE:
                        openConnectionMessageLink(false);
                        break;
                    case JOT_COMMENT:
                        openJotCommentLink(commentIsMine);
                        break;
                    default:
                        break;
                }
                break;
            // The incognito report takes the same path as a regular jot comment report.
            case COMMENT_INCOGNITO_REPORT:
                reportJotComment();
                break;
            case COMMENT_REPORT:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        reportCommunityComment();
                        break;
                    case JOT_COMMENT:
                        reportJotComment();
                        break;
                    default:
                        break;
                }
                break;
            // Each context bans a different poster. Jot comments build their confirmation inline,
            // and the adult overlay menu never offers this option.
            case COMMUNITY_BAN_MEMBER:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        showBanCommunityCommentDialog();
                        break;
                    case COMMUNITY_MEMBER:
                        showBanMemberDialog();
                        break;
                    case JOT:
                        showBanJotDialog();
                        break;
                    case JOT_COMMENT:
                        CommonHelpers.showCommonDialogWithRes(context,
                                R.string.community_ban_member_title,
                                R.string.community_ban_member_message,
                                R.string.common_ban,
                                this::banJotCommenter,
                                R.string.common_cancel);
                        break;
                    default:
                        break;
                }
                break;
            case COMMUNITY_EDIT:
                editCommunity();
                break;
            case COMMUNITY_JOT_OFF_TOPIC:
                offTopicJot();
                break;
            case COMMUNITY_LEAVE:
                leaveCommunity();
                break;
            case COMMUNITY_MUTE:
            case COMMUNITY_UNMUTE:
                toggleCommunityMute();
                break;
            case COMMUNITY_REMOVE_JOT:
                removeJotFromCommunityDialog();
                break;
            // The member to remove is the poster or creator of whichever item the menu was opened
            // for.
            case COMMUNITY_REMOVE_MEMBER:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        removeCommunityMemberDialog(comment.getPosterId());
                        break;
                    case COMMUNITY_MEMBER:
                        removeCommunityMemberDialog(profileUser.getUserId());
                        break;
                    case JOT:
                        removeCommunityMemberDialog(jot.getCreatorUserId());
                        break;
                    case JOT_COMMENT:
                        removeCommunityMemberDialog(jotComment.getPosterUserId());
                        break;
                    default:
                        break;
                }
                break;
            case COMMUNITY_REPORT:
                reportCommunity();
                break;
            case COMMUNITY_REPORT_LEADERS:
                reportCommunityLeaders();
                break;
            case COMMUNITY_SEE_BANNED_MEMBERS:
                showBannedMembers();
                break;
            case CONVERSATION_DELETE:
                showDeleteConnectionDialog();
                break;
            case GIFT_DELETE:
                showDeleteGiftDialog();
                break;
            case GIFT_PRIVATE:
                showSetGiftPrivateDialog();
                break;
            case JOT_DELETE:
                showDeleteJotDialog();
                break;
            case JOT_HIDE:
                hideJot();
                break;
            case JOT_MUTE_CREATOR:
            case JOT_UNMUTE_CREATOR:
                muteJotCreator();
                break;
            case JOT_MUTE_INCOGNITO_CREATOR:
                showMuteIncognitoPosterDialog();
                break;
            case JOT_MUTE_NOTIFICATIONS:
            case JOT_UNMUTE_NOTIFICATIONS:
                toggleJotNotifications();
                break;
            // Outside the feed screens the jot is reported directly. On FOLIO and NOTIFICATIONS,
            // hideJot runs, which calls the hide listener and then reportJot, so a report is
            // opened either way.
            case JOT_REPORT:
                if (screenDestination != ScreenDestination.FOLIO && screenDestination != ScreenDestination.NOTIFICATIONS) {
                    reportJot();
                    break;
                }
                hideJot();
                break;
            case JOT_UNTAG_ME:
                untagMe(subjectUserId);
                break;
            case JOT_UNTAG_USERS:
                // Removes every tagged friend of the jot in one request.
                untagUsers(jot.getTaggedFriends());
                break;
            case JOT_WRONG_LANGUAGE:
                reportWrongLanguage();
                break;
            case JOT_WRONG_PERSONA:
                reportWrongPersona();
                break;
            // Both labels lead to openLevelMap, which decides what to do from the current
            // preference and the top fragment.
            case LEVEL_MAP_GRAPHIC:
            case LEVEL_MAP_STANDARD:
                openLevelMap();
                break;
            case LEVEL_MAP_ENABLE:
                openLevelMapSettings();
                break;
            case NOTIFICATIONS_MARK_ALL_READ:
                markAllNotificationsRead();
                break;
            case NOTIFICATIONS_SET_PREFERENCES:
                openNotificationSettings();
                break;
            case PERSONA_LEAVE:
                leavePersona();
                break;
            case PERSONA_MUTE:
            case PERSONA_UNMUTE:
                togglePersonaMute();
                break;
            case PROFILE_EDIT_PROFILE:
                editProfile();
                break;
            case PROFILE_REPORT:
                reportProfile();
                break;
            // A conversation menu blocks the loaded connection user. Profile contexts block
            // profileUser.
            case USER_BLOCK:
                switch (menuContext) {
                    case CONNECTION:
                        blockConnection(connectionUser);
                        break;
                    case PROFILE:
                    case USER_CONNECTION:
                        blockConnection(profileUser);
                        break;
                    default:
                        break;
                }
                break;
            // These actions work on profileUser, which only the PROFILE and COMMUNITY_MEMBER
            // contexts load.
            case USER_UNBLOCK:
                unblockUser();
                break;
            case USER_UNFOLLOW:
                unfollowUser();
                break;
            case USER_UNFRIEND:
                unfriendUser();
                break;
            case USER_INVITE_TO_COMMUNITY:
                inviteToCommunity();
                break;
            case USER_MUTE:
            case USER_UNMUTE:
                toggleUserMute(profileUser);
                break;
            // Each context reports a different user id. The JOT case goes through reportJotUser,
            // which also hides the jot and unsubscribes from it before opening the report.
            case USER_REPORT:
                switch (menuContext) {
                    case COMMUNITY_COMMENT:
                        reportCommunityMember(comment.getPosterId());
                        break;
                    case COMMUNITY_MEMBER:
                        reportCommunityMember(profileUser.getUserId());
                        break;
                    case CONNECTION:
                        reportConnection(connectionUserId);
                        break;
                    case JOT:
                        reportJotUser(jot.getCreatorUserId());
                        break;
                    case JOT_COMMENT:
                        reportUser(jotComment.getPosterUserId());
                        break;
                    case PROFILE:
                        reportProfileUser();
                        break;
                    default:
                        break;
                }
                break;
            case USER_SUBSCRIBE:
            case USER_UNSUBSCRIBE:
                toggleUserSubscribe();
                break;
            // Options with no case here show a generic not-supported toast.
            default:
                CommonHelpers.showToastResDefault(context, R.string.toast_menu_option_not_supported, 0);
                break;
        }

    }

    // Methods to handle menu options:

    /** Maps the menu context to the origin reported with analytics events. */
    private AppEvents.ScreenSource getOrigin() {
        // Contexts not listed, such as COMMUNITY_MEMBER, GIFT, GIFT_CELL, URL and LEVEL_MAP, are
        // reported as UNKNOWN.
        switch (menuContext) {
            case COMMUNITY:
                return AppEvents.ScreenSource.COMMUNITY_ABOUT;
            case COMMUNITY_COMMENT:
                return AppEvents.ScreenSource.COMMUNITY_COMMENT;
            case CONNECTION:
            case CONNECTION_MESSAGE:
                return AppEvents.ScreenSource.CHAT;
            case JOT:
                return AppEvents.ScreenSource.JOT_DETAIL;
            case JOT_ADULT_OVERLAY:
                return AppEvents.ScreenSource.JOT_CELL;
            case JOT_COMMENT:
                return AppEvents.ScreenSource.JOT_COMMENT;
            case NOTIFICATIONS:
                return AppEvents.ScreenSource.NOTIFICATION;
            case PERSONA:
            case USER_CONNECTION:
                return AppEvents.ScreenSource.PERSONA;
            case PROFILE:
                return AppEvents.ScreenSource.PROFILE;
            default:
                return AppEvents.ScreenSource.UNKNOWN;
        }
    }

    /**
     * After confirmation, sends one mark-all-viewed call for each of the four notification groups.
     * The lambda returns Unit because the confirm callback has a Kotlin function type.
     */
    private void markAllNotificationsRead() {
        CommonHelpers.showCommonDialogWithRes(context, R.string.notification_mark_all_read_dialog_title, R.string.notification_mark_all_read_dialog_description, R.string.notification_mark_all_read_dialog_confirm, () -> {
            NotificationSync.viewAllNotifications(NotificationGroup.USER);
            NotificationSync.viewAllNotifications(NotificationGroup.COMMUNITY);
            NotificationSync.viewAllNotifications(NotificationGroup.JOT);
            NotificationSync.viewAllNotifications(NotificationGroup.SYSTEM);

            return Unit.INSTANCE;
        }, R.string.common_no);
    }

    /**
     * Opens the device notification settings page for a result. The context must be an Activity
     * for the cast to succeed.
     */
    private void openNotificationSettings() {
        ((Activity) context).startActivityForResult(SettingsActivity.createIntent(context, SettingsPage.NOTIFICATIONS_DEVICE), 110);
    }

    /**
     * Toggles between the two level maps. When the map the user wants to leave is on top of the
     * back stack, it flips the preference and pops that map. Otherwise it pushes the other map
     * without changing the preference. For example, with the graphic preference on and
     * GraphicLevelMapFragment on top, choosing LEVEL_MAP_STANDARD turns the preference off and
     * pops the graphic map.
     */
    private void openLevelMap() {
        FragmentManager supportFragmentManager = ((BaseActivity) context).getSupportFragmentManager();
        int backStackCount = supportFragmentManager.getBackStackEntryCount();
        Fragment fragment = null;

        if(backStackCount > 0) {

            // The top entry's name is used as the fragment tag. With an empty back stack the
            // fragment stays null, both instanceof tests fail and a new map is pushed.
            fragment = supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(backStackCount - 1).getName());
        }
        if(UserPreferences.getInstance().getUsingGraphicLevelMap()) {
            if(fragment instanceof GraphicLevelMapFragment) {
                UserPreferences.getInstance().setUsingGraphicLevelMap(false);
                supportFragmentManager.popBackStack();
            } else {
                ((BaseActivity) context).startFragment(LevelMapFragment.Companion.newInstance(subjectUserId));
            }
        } else {
            if(fragment instanceof LevelMapFragment) {
                UserPreferences.getInstance().setUsingGraphicLevelMap(true);
                supportFragmentManager.popBackStack();
            } else {
                ((BaseActivity) context).startFragment(GraphicLevelMapFragment.Factory.newInstance(subjectUserId));
            }
        }
    }

    /**
     * LEVEL_MAP_ENABLE has no toggle of its own. It opens the application preferences page
     * instead.
     */
    private void openLevelMapSettings() {
        ((Activity) context).startActivityForResult(SettingsActivity.createIntent(context, SettingsPage.PREFERENCES_APPLICATION), 110);
    }

    /**
     * Flags the jot with a single WRONG_LANGUAGE abuse type and shows menuTitle on success.
     */
    private void reportWrongLanguage() {
        List<AbuseType> abuseTypes = new ArrayList<>();
        abuseTypes.add(AbuseType.WRONG_LANGUAGE);

        UserSync.flagJot(jotId, "", abuseTypes)
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
    }

    /**
     * Same flag request as above with WRONG_PERSONA, and it also shows the uppercase error string
     * on failure.
     */
    private void reportWrongPersona() {
        List<AbuseType> abuseTypes = new ArrayList<>();
        abuseTypes.add(AbuseType.WRONG_PERSONA);

        UserSync.flagJot(jotId, "", abuseTypes)
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .toastErrorMessage(context, getResources().getString(R.string.common_error_uppercase), 0);
    }

    /**
     * Pushes the banned-members list for the community. This needs a BaseActivity host.
     */
    private void showBannedMembers() {
        ((BaseActivity) context).startFragment(BannedMembersFragment.Companion.newInstance(communityId));
    }

    /**
     * Uses the same title and message strings as jot comment deletion. The confirm button runs
     * deleteCommentConfirmed.
     */
    private void showDeleteCommunityCommentDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_delete_jot_comment_title,
                R.string.dialog_delete_jot_comment_message,
                R.string.common_delete,
                this::deleteCommentConfirmed,
                R.string.common_cancel);
    }

    private void showBanMemberDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.community_ban_member_title,
                R.string.community_ban_member_message,
                R.string.common_ban,
                this::banCommunityMemberConfirmed,
                R.string.common_cancel);
    }

    /**
     * Bans the member shown in a COMMUNITY_MEMBER menu from communityId, which is the parent id.
     */
    private Unit banCommunityMemberConfirmed() {
        CommunitySync.banMember(communityId, profileUser.getUserId())
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
        return Unit.INSTANCE;
    }

    private void showMuteIncognitoPosterDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_mute_incognito_poster_title,
                R.string.dialog_mute_incognito_poster_message,
                R.string.common_mute_user,
                this::muteIncognitoPosterConfirmed,
                R.string.common_cancel);
    }

    /**
     * The outcome goes only to the caller's jot delete listeners. No toast is shown here.
     */
    private Unit deleteJot() {
        UserSync.deleteJot(jotId)
                .withScope(promiseScope)
                .listen(jotDeleteSuccess, jotDeleteError);
        return Unit.INSTANCE;
    }

    /**
     * The persona leave path. Success reaches deactivateCallback, and failures have no listener
     * here.
     */
    private Unit deactivatePersonaConfirmed() {
        PersonaSync.deactivatePersona(personaId)
                .withScope(promiseScope)
                .onSuccess(deactivateCallback);
        return Unit.INSTANCE;
    }

    /**
     * Uses the same delete call as deleteGift, but reports success with the menuTitle toast
     * instead of caller listeners.
     */
    private Unit deleteChatMessage() {
        ConversationSync.deleteMessage(messageId)
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);

        return Unit.INSTANCE;
    }

    private void showDeleteGiftDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.common_gift_delete,
                R.string.dialog_delete_gift_message,
                R.string.common_delete,
                this::deleteGift,
                R.string.common_cancel);
    }

    private void showDeleteJotDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_delete_jot_title,
                R.string.dialog_delete_jot_message,
                R.string.common_delete,
                this::deleteJot,
                R.string.common_cancel);
    }

    private void showDeleteJotCommentDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_delete_jot_comment_title,
                R.string.dialog_delete_jot_comment_message,
                R.string.common_delete,
                this::deleteJotComment,
                R.string.common_cancel);
    }

    private void showDeleteChatCommentDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_delete_chat_comment_title,
                R.string.dialog_delete_chat_comment_message_for_me,
                R.string.common_delete,
                this::deleteChatMessage,
                R.string.common_cancel);
    }

    /**
     * Builds the message from the connection's full name. The backup message covers a null
     * connectionUser, although the CONNECTION branch of onCreateDialog already returns early in
     * that case.
     */
    private void showDeleteConnectionDialog() {
        CommonHelpers.showCommonDialog(context,
                getString(R.string.dialog_delete_connection_title),
                connectionUser == null ?
                        getString(R.string.dialog_delete_connection_backup_message) :
                        getString(R.string.dialog_delete_connection_message_formatted, connectionUser.getFullName()),
                getString(R.string.common_delete),
                this::deleteConversation,
                getString(R.string.common_cancel));
    }

    /**
     * Registers two success listeners in order: first the local log, toast and report screen, then
     * the caller's userActionSuccess.
     */
    private Unit blockUser(RUser user) {
        Promise<Void> promise = UserSyncService.blockUser(user.getUserId());
        promise.withScope(promiseScope)
                .withContext(context)
                .onSuccess(v -> blockUserConfirmed(user, v))
                .onSuccess(userActionSuccess);
        return Unit.INSTANCE;
    }

    /**
     * Logs the block with getOrigin, shows a toast, and then opens the user report screen right
     * away.
     */
    private void blockUserConfirmed(RUser user, Void v) {
        AppEvents.UserActionEvents.logUserBlockedOrUnblocked(user.getUserId(), true, getOrigin());
        CommonHelpers.showToastResDefault(context, R.string.toast_user_blocked, 0);

        Intent reportIntent = ReportActivity.create(context, user.getUserId(), ReportActivity.ContentType.USER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Confirmation for COMMUNITY_REMOVE_JOT, which is offered only to leaders in the jot menus.
     */
    private void removeJotFromCommunityDialog() {
        CommonHelpers.showCommonDialogWithRes(context, R.string.dialog_remove_from_community_jot_title,
                R.string.dialog_remove_from_community_jot_message,
                R.string.common_remove, this::removeJotFromCommunity, R.string.common_cancel);
    }

    /**
     * Sends the untag request, then starts the report or hide flow at once without waiting for the
     * untag result. As with JOT_REPORT, the feed screens hide the jot first.
     */
    private Unit removeJotFromCommunity() {
        CommunitySync.untagJot(jotId)
                .withScope(promiseScope)
                .withContext(context)
                .toastSuccessMessage(context, menuTitle, 0);

        if (screenDestination != ScreenDestination.FOLIO && screenDestination != ScreenDestination.NOTIFICATIONS) {
            reportJot();
        } else {
            hideJot();
        }

        return Unit.INSTANCE;
    }

    /**
     * The jot id identifies the hidden poster. On success, unsubscribeJot follows through
     * onMuteIncognitoPosterSuccess.
     */
    private Unit muteIncognitoPosterConfirmed() {
        UserSync.muteIncognitoPoster(jotId)
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context)
                .onSuccess(v -> onMuteIncognitoPosterSuccess(v));
        return Unit.INSTANCE;
    }

    /**
     * Bans the community comment's poster from communityId, which is the comment's parent
     * community.
     */
    private Unit banCommunityComment() {
        CommunitySync.banMember(communityId, comment.getPosterId())
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
        return Unit.INSTANCE;
    }

    /**
     * On success, onBanJotSuccess also untags the jot from the community.
     */
    private Unit banCommunityMemberFromJot() {
        CommunitySync.banMember(communityId, jot.getCreatorUserId())
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context)
                .onSuccess(v -> onBanJotSuccess(v));
        return Unit.INSTANCE;
    }

    /**
     * communityId is non-null here because this is offered only when communityIsLeader is true,
     * and that flag requires a loaded community.
     */
    private Unit banJotCommenter() {
        // Bans the jot comment's poster.
        CommunitySync.banMember(communityId, jotComment.getPosterUserId())
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
        return Unit.INSTANCE;
    }

    /**
     * Opens community editing for a result. The context must be an Activity.
     */
    private void editCommunity() {
        ((Activity) context).startActivityForResult(EditCommunityActivity.start(context, communityId), 108);
    }

    /**
     * Reuses the persona leave/stay button strings. Confirmation runs leaveCommunityConfirmed.
     */
    private void leaveCommunity() {
        CommonHelpers.showCommonDialogWithRes(context, R.string.community_leave_community_title,
                R.string.community_leave_community_message,
                R.string.persona_leave_dialog_leave, this::leaveCommunityConfirmed, R.string.persona_leave_dialog_stay);
    }

    /**
     * Chooses the request from the community's current muted flag. Each success handler writes the
     * new flag locally through CommunitySync.setMutedByRequester.
     */
    private void toggleCommunityMute() {
        if (community == null) return;
        if (community.isMutedByRequester()) {
            CommunitySync.unmuteCommunity(communityId)
                    .withScope(promiseScope)
                    .onSuccess(v -> onUnmuteCommunitySuccess(v))
                    .toastSuccess(context, R.string.communities_community_unmuted, 0)
                    .withContext(requireActivity());
        } else {
            CommunitySync.muteCommunity(communityId)
                    .withScope(promiseScope)
                    .onSuccess(v -> onMuteCommunitySuccess(v))
                    .toastSuccess(context, R.string.communities_community_muted, 0)
                    .withContext(requireActivity());
        }
    }

    /**
     * Logs the analytics event before sending the request, so the event is recorded even if the
     * request later fails.
     */
    private void toggleUserMute(RUser user) {
        if (user.isMutedByMe()) {
            AppEvents.UserActionEvents.logUserMutedOrUnmuted(user.getUserId(), false, getOrigin());
            UserSyncService.unmuteUser(user.getUserId())
                    .withScope(promiseScope)
                    .onSuccess(userActionSuccess)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        } else {
            AppEvents.UserActionEvents.logUserMutedOrUnmuted(user.getUserId(), true, getOrigin());
            UserSyncService.muteUser(user.getUserId())
                    .withScope(promiseScope)
                    .onSuccess(userActionSuccess)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        }
    }

    /**
     * Uses the same muted test as createPersonaOptionsDialog, so the direction always matches the
     * label that was shown.
     */
    private void togglePersonaMute() {
        if (currentUser == null) return;

        if (currentUser.getPerPersonaUserDetails(personaId) != null && currentUser.getPerPersonaUserDetails(personaId).getPersonaMuted()) {
            UserSyncService.unmutePersona(personaId, currentUser.getUserId())
                    .withScope(promiseScope)
                    .toastSuccess(context, R.string.common_persona_unmuted, 0)
                    .withContext(requireActivity());
        } else {
            UserSyncService.mutePersona(personaId, currentUser.getUserId())
                    .withScope(promiseScope)
                    .toastSuccess(context, R.string.common_persona_muted, 0)
                    .withContext(requireActivity());
        }
    }

    /**
     * Confirmation leads to deactivatePersonaConfirmed, which deactivates the persona by
     * personaId.
     */
    private void leavePersona() {
        CommonHelpers.showCommonDialogWithRes(context, R.string.persona_leave_dialog_title,
                R.string.persona_leave_dialog_description,
                R.string.persona_leave_dialog_leave, this::deactivatePersonaConfirmed, R.string.persona_leave_dialog_stay);
    }

    /**
     * Logs the invite, then opens community selection for the profile user for a result.
     */
    private void inviteToCommunity(){
        AppEvents.UserActionEvents.logUserInviteToCommunity(getOrigin());
        ((Activity) context).startActivityForResult(ChooseCommunityActivity.createIntent(context, profileUser.getUserId()), 107);
    }

    /**
     * The lambda captures the user so the confirmed block applies to the same user that was
     * chosen.
     */
    private void blockConnection(RUser user) {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_block_user_title,
                R.string.dialog_block_user_subtitle,
                R.string.common_block,
                () -> blockUser(user), R.string.common_cancel);
    }

    /**
     * Scoped to getLifecycleTracker rather than promiseScope. It sends the jot, poster and comment
     * ids together so the poster can be blocked from commenting.
     */
    private Unit blockCommenter() {
        UserSync.banIncognitoCommenter(jotId, jotComment.getPosterUserId(), jotCommentId)
                .withScope(getLifecycleTracker())
                .withContext(context)
                .toastSuccessMessage(context, menuTitle, 0);
        return Unit.INSTANCE;
    }

    private void blockCommenterDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_block_user_from_commenting_title,
                R.string.dialog_block_user_from_commenting_message,
                R.string.common_block,
                this::blockCommenter,
                R.string.common_cancel);
    }

    /**
     * Does nothing when the creator is not cached. Otherwise it toggles the creator's mute state
     * and unsubscribes from the jot.
     */
    private void muteJotCreator() {
        RUser user = RealmQueries.createForCurrentRealm().findObjectById(RUser.class, jot.getCreatorUserId());
        if (user == null) return;
        toggleUserMute(user);
        UserSync.unsubscribeJot(jotId)
                .withScope(promiseScope)
                .listen(unsubscribeSuccess, unsubscribeError);
    }

    /**
     * Hiding and reporting go together: the host listener runs first, then reportJot unsubscribes
     * and opens the jot report.
     */
    private void hideJot() {
        if (hideListener != null) {
            hideListener.onClick(null);
        }
        reportJot();
    }

    /**
     * Follow state decides the direction. Following a jot here is what turns its notifications on.
     */
    private void toggleJotNotifications() {
        if (jot.isFollowedByMe()) {
            UserSync.unfollowJot(jotId)
                    .withScope(promiseScope)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        } else {
            UserSync.followJot(jotId)
                    .withScope(promiseScope)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        }
    }

    /**
     * The subscribe direction comes from the current state, matching the label chosen in
     * createProfileOptionsDialog.
     */
    private void toggleUserSubscribe() {
        if (profileUser.isSubscribedByMe()) {
            AppEvents.UserActionEvents.logUserSubscribedOrUnsubscribed(profileUser.getUserId(), false, getOrigin());
            UserSyncService.unsubscribeFromUser(profileUser.getUserId())
                    .withScope(promiseScope)
                    .onSuccess(userActionSuccess)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        } else {
            AppEvents.UserActionEvents.logUserSubscribedOrUnsubscribed(profileUser.getUserId(), true, getOrigin());
            UserSyncService.subscribeToUser(profileUser.getUserId())
                    .withScope(promiseScope)
                    .onSuccess(userActionSuccess)
                    .toastSuccessMessage(context, menuTitle, 0)
                    .withContext(context);
        }
    }

    private void unfollowUser() {
        AppEvents.UserActionEvents.logUserFollowedOrUnfollowed(profileUser.getUserId(), false, getOrigin());
        UserSyncService.unfollowUser(profileUser.getUserId())
                .withScope(promiseScope)
                .onSuccess(userActionSuccess)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
    }

    /**
     * Logs the unfriend, then deletes the friendship through FriendSync.
     */
    private void unfriendUser() {
        Promise<Void> promise;
        AppEvents.UserActionEvents.logUserUnfriended(profileUser.getUserId(), getOrigin());
        promise = FriendSync.deleteFriend(profileUser.getUserId());
        promise.withScope(promiseScope)
                .onSuccess(userActionSuccess)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
    }

    private void unblockUser() {
        AppEvents.UserActionEvents.logUserBlockedOrUnblocked(profileUser.getUserId(), false, getOrigin());
        UserSyncService.unblockUser(profileUser.getUserId())
                .withScope(promiseScope)
                .onSuccess(userActionSuccess)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
    }

    /**
     * Uses the USER_PROFILE report type, whereas reportProfileUser reports the same id as USER.
     */
    private void reportProfile() {
        AppEvents.UserActionEvents.logUserInappropriateProfile(profileUser.getUserId(), getOrigin());
        Intent reportIntent = ReportActivity.create(context, profileUser.getUserId(), ReportActivity.ContentType.USER_PROFILE);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Both listeners are fields. The success listener comes from the caller, and the error
     * listener shows a toast.
     */
    private Unit deleteConversation() {
        Promise<Void> promise = ConversationSync.deleteConversation(conversationId);
        promise.withScope(promiseScope).listen(conversationDeleteSuccessListener, conversationDeleteErrorListener);
        return Unit.INSTANCE;
    }

    /**
     * Both community reports start ReportActivity for a result. They differ only in content type:
     * COMMUNITY or COMMUNITY_LEADER.
     */
    private void reportCommunity() {
        Intent reportIntent = ReportActivity.create(context, communityId, ReportActivity.ContentType.COMMUNITY);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    private void reportCommunityLeaders() {
        Intent reportIntent = ReportActivity.create(context, communityId, ReportActivity.ContentType.COMMUNITY_LEADER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Notifies the host first, then sends the request. leaveCallback gets the completion whatever
     * the outcome.
     */
    private Unit leaveCommunityConfirmed() {
        leaveListener.onLeave();
        Promise<Void> promise = CommunitySync.leaveCommunity(communityId);
        promise.withScope(promiseScope).withContext(context).onComplete(leaveCallback);
        return Unit.INSTANCE;
    }

    /**
     * The parameter shadows the subjectUserId field and receives the jot creator's id from
     * onOptionSelected.
     */
    private void reportJotUser(String subjectUserId) {
        if (hideListener != null) {
            hideListener.onClick(null);
        }

        UserSync.unsubscribeJot(jotId)
                .withScope(promiseScope)
                .listen(unsubscribeSuccess, unsubscribeError);

        Intent reportIntent = ReportActivity.create(context, subjectUserId, ReportActivity.ContentType.USER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Deletes the community comment by commentId, shows menuTitle on success, and has no error
     * handler.
     */
    private Unit deleteCommentConfirmed() {
        Promise<Void> promise = CommunitySync.deleteComment(commentId);
        promise.withScope(promiseScope).toastSuccessMessage(context, menuTitle, 0).withContext(context);
        return Unit.INSTANCE;
    }

    /**
     * The GIFT_DELETE request. Results go to the listeners set through setMessageDeleteListeners.
     */
    private Unit deleteGift() {
        Promise<Void> promise = ConversationSync.deleteMessage(messageId);
        promise.withScope(promiseScope)
                .listen(messageDeleteSuccess, messageDeleteError);

        return Unit.INSTANCE;
    }

    private Unit setGiftPrivate() {
        Promise<Void> promise = ConversationSync.markGiftPrivate(messageId);
        promise.withScope(promiseScope).listen(giftPrivateSuccess, giftPrivateError);
        return Unit.INSTANCE;
    }

    private void showSetGiftPrivateDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.dialog_set_gift_private_title,
                R.string.dialog_set_gift_private_subtitle,
                R.string.common_private,
                this::setGiftPrivate,
                R.string.common_cancel);
    }

    /**
     * Scoped to getLifecycleTracker. Success shows menuTitle and failure shows a fixed
     * delete-error toast.
     */
    private Unit deleteJotComment() {
        UserSync.deleteComment(jotCommentId)
                .withScope(getLifecycleTracker())
                .listen(successToastListener, commentDeleteErrorListener);
        return Unit.INSTANCE;
    }

    /**
     * The exception's details are not used. The user sees a fixed message.
     */
    private void onDeleteCommentError(TaskException e) {
        CommonHelpers.showToastResDefault(context, R.string.toast_comment_delete_error, 0);
    }

    private void onDeleteConversationError(TaskException e) {
        CommonHelpers.showToastResDefault(context, R.string.toast_conversation_delete_error, 0);
    }

    /**
     * Set through setUserActionSuccessListener and attached to the user-relationship requests
     * above.
     */
    private Promise.SuccessListener<Void> userActionSuccess;
    private void reportConnection(String subjectUserId) {
        Intent reportIntent = ReportActivity.create(context, subjectUserId, ReportActivity.ContentType.USER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Logs the report with the current user's id, the origin and the incognito flag, unsubscribes
     * from the jot, then opens the jot report. It reads jot, so it runs only in jot contexts.
     */
    private void reportJot() {
        AppEvents.JotEvents.logUserReportedFromJot(subjectUserId, getOrigin(), jot.isIncognito());

        UserSync.unsubscribeJot(jotId)
            .withScope(promiseScope)
            .listen(unsubscribeSuccess, unsubscribeError);

        Intent reportIntent = ReportActivity.create(context, jotId, ReportActivity.ContentType.JOT);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Runs only after the server accepts the mute, so the local flag changes only on success.
     */
    private void onMuteCommunitySuccess(Void v) {
        CommunitySync.setMutedByRequester(communityId, true);
    }

    private void onUnmuteCommunitySuccess(Void v) {
        CommunitySync.setMutedByRequester(communityId, false);
    }

    /**
     * Follows a ban from the jot menu by removing the jot from the community.
     */
    private void onBanJotSuccess(Void v) {
        CommunitySync.untagJot(jotId).withScope(promiseScope);
    }

    private void onMuteIncognitoPosterSuccess(Void v) {
        UserSync.unsubscribeJot(jotId)
                .withScope(promiseScope)
                .listen(unsubscribeSuccess, unsubscribeError);
    }

    /**
     * Flags the jot as OFF_TOPIC. Community members reach this through COMMUNITY_JOT_OFF_TOPIC.
     */
    private void offTopicJot() {
        List<AbuseType> abuseTypes = new ArrayList<>();
        abuseTypes.add(AbuseType.OFF_TOPIC);

        Promise<Void> promise = UserSync.flagJot(jotId, "", abuseTypes);
        promise.withScope(promiseScope).toastSuccessMessage(context, menuTitle, 0).withContext(context);
    }

    /**
     * Wraps one id in a list so untagging oneself reuses the bulk untag request.
     */
    private void untagMe(String userId) {
        List<String> userIds = new ArrayList<>();
        userIds.add(userId);
        untagUsers(userIds);
    }

    /**
     * Takes the id from the loaded jot rather than the jotId field.
     */
    private void untagUsers(List<String> userIds) {
        UserSync.untagUsers(jot.getJotId(), userIds)
                .withScope(promiseScope)
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
    }

    /**
     * Gets the clipboard through the application instance, so the lookup does not depend on the
     * dialog's context. The toast appears only when the clipboard service was found and the text
     * was set.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) HelloApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("COPY", text);
            clipboard.setPrimaryClip(clip);
            CommonHelpers.showToastDefault(context, menuTitle, 0);
        }
    }

    /**
     * Opens the edit-profile settings page for a result.
     */
    private void editProfile() {
        ((Activity) context).startActivityForResult(SettingsActivity.createIntent(context, SettingsPage.EDIT_PROFILE), 108);
    }

    private void showBanCommunityCommentDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.community_ban_member_title,
                R.string.community_ban_member_message,
                R.string.common_ban,
                this::banCommunityComment,
                R.string.common_cancel);
    }

    private void showBanJotDialog() {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.community_ban_member_title,
                R.string.community_ban_member_message,
                R.string.common_ban,
                this::banCommunityMemberFromJot,
                R.string.common_cancel);
    }

    /**
     * The lambda captures userId, so the confirmed removal applies to the poster chosen in
     * onOptionSelected.
     */
    private void removeCommunityMemberDialog(String userId) {
        CommonHelpers.showCommonDialogWithRes(context,
                R.string.community_remove_member_title,
                R.string.community_remove_member_message,
                R.string.common_remove,
                () -> removeCommunityMember(userId),
                R.string.common_cancel);
    }

    /**
     * Removes the user from communityId, scoped to getLifecycleTracker.
     */
    private Unit removeCommunityMember(String userId) {
        CommunitySync.removeMember(communityId, userId)
                .withScope(getLifecycleTracker())
                .toastSuccessMessage(context, menuTitle, 0)
                .withContext(context);
        return Unit.INSTANCE;
    }

    /**
     * Plain user report used for jot comment posters. Unlike reportJotUser, it neither hides nor
     * unsubscribes.
     */
    private void reportUser(String subjectUserId) {
        Intent reportIntent = ReportActivity.create(context, subjectUserId, ReportActivity.ContentType.USER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Report type for members reported from community comments or member lists.
     */
    private void reportCommunityMember(String userId) {
        Intent reportIntent = ReportActivity.create(context, userId, ReportActivity.ContentType.COMMUNITY_MEMBER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    private void reportProfileUser() {
        Intent reportIntent = ReportActivity.create(context, profileUser.getUserId(), ReportActivity.ContentType.USER);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Logs with the current user's id and the comment's incognito flag, then reports the comment
     * by jotCommentId.
     */
    private void reportJotComment() {
        AppEvents.JotEvents.logUserReportedFromComment(subjectUserId, getOrigin(), jotComment.isIncognito());

        Intent reportIntent = ReportActivity.create(context, jotCommentId, ReportActivity.ContentType.JOT_COMMENT);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    private void reportCommunityComment() {
        Intent reportIntent = ReportActivity.create(context, commentId, ReportActivity.ContentType.COMMUNITY_COMMENT);
        ((Activity) context).startActivityForResult(reportIntent, 106);
    }

    /**
     * Implemented by hosts that need to react before the leave request is sent.
     */
    public interface LeaveListener {
        void onLeave();
    }

    /**
     * Implemented by hosts that need to know when a link has been handed to a browser.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * resolveActivity checks that some app can view the link before starting it, so a link with no
     * handler shows an error toast instead of failing to launch.
     */
    private void openInBrowser() {
        Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
        if (linkIntent.resolveActivity(context.getPackageManager()) != null) {
            startActivity(linkIntent);

            if (closeListener != null) {
                closeListener.onClose();
            }
        } else {
            CommonHelpers.showToastResDefault(context, R.string.common_open_in_browser_error, 0);
        }
    }

    /**
     * With no links nothing happens, and with one link it opens directly. With several, a second
     * menu lists them, using each index as the choice id. For example, three links give choices 0,
     * 1 and 2, and picking 2 opens links.get(2).
     */
    private void openJotCommentLink(boolean isMine) {
        List<String> links = CommonHelpers.extractLinks(jotComment.getCommentText());
        if (links.size() == 0) {
            return;
        }

        if (links.size() == 1) {
            // requireActivity throws if the fragment is detached, unlike the null-checked context
            // used by the community and message variants.
            Intent intent = CommentWebViewActivity.createLinkIntent(requireActivity(), links.get(0), isMine);
            context.startActivity(intent);
        } else {
            List<DialogChoice> linkOptions = new ArrayList<>();
            for (int i = 0; i < links.size(); i++) {
                linkOptions.add(new DialogChoice(i, links.get(i)));
            }

            OptionsDialogBuilder
                    .forContextWithTheme(context, R.style.DialogWithCorners)
                    .setMenuItems(linkOptions, index -> openCommentLink(links, isMine, index)).show();

        }
    }

    /**
     * Same branching as the jot comment version, but the web view intent carries the comment id,
     * and the null-context check guards the launch.
     */
    private void openCommunityCommentLink(boolean isMine) {
        List<String> links = CommonHelpers.extractLinks(comment.getCommentText());
        if (links.size() == 0) {
            return;
        }

        if (links.size() == 1) {
            if (context != null) {
                context.startActivity(CommentWebViewActivity.createIntent(context, links.get(0), commentId, isMine, false));
            }
        } else {
            List<DialogChoice> linkOptions = new ArrayList<>();
            for (int i = 0; i < links.size(); i++) {
                linkOptions.add(new DialogChoice(i, links.get(i)));
            }

            OptionsDialogBuilder
                    .forContextWithTheme(context, R.style.DialogWithCorners)
                    .setMenuItems(linkOptions, index -> openLinkInWebView(links, isMine, index)).show();

        }
    }

    /**
     * The raw List holds the strings from extractLinks, so the cast returns the link picked by
     * index.
     */
    private void openCommentLink(List links, boolean isMine, int index) {
        Intent intent = CommentWebViewActivity.createLinkIntent(requireActivity(), (String) links.get(index), isMine);
        context.startActivity(intent);
    }

    /**
     * The index comes from the DialogChoice ids, which match positions in links.
     */
    private void openLinkInWebView(List links, boolean isMine, int index) {
        if (context != null) {
            context.startActivity(CommentWebViewActivity.createIntent(context, (String) links.get(index), commentId, isMine, false));
        }
    }

    /**
     * The chat message variant. The web view intent carries messageId, and onOptionSelected always
     * passes false for ownership.
     */
    private void openConnectionMessageLink(boolean isMine) {
        List<String> links = CommonHelpers.extractLinks(message.getMessage());
        if (links.size() == 0) {
            return;
        }

        if (links.size() == 1) {
            if (context != null) {
                context.startActivity(CommentWebViewActivity.createIntent(context, links.get(0), messageId, isMine, false));
            }
        } else {
            List<DialogChoice> linkOptions = new ArrayList<>();
            for (int i = 0; i < links.size(); i++) {
                linkOptions.add(new DialogChoice(i, links.get(i)));
            }

            OptionsDialogBuilder
                    .forContextWithTheme(context, R.style.DialogWithCorners)
                    .setMenuItems(linkOptions, index -> openMessageLink(links, isMine, index)).show();

        }
    }

    /**
     * Opens the link picked from the multi-link chooser for a chat message.
     */
    private void openMessageLink(List<String> links, boolean isMine, int index) {
        if (context != null) {
            context.startActivity(CommentWebViewActivity.createIntent(context, links.get(index), messageId, isMine, false));
        }
    }

    /**
     * Builds the dialog and gives its window a rounded background tinted with the input background
     * colour. mutate gives this drawable its own state, so tinting it does not change other
     * drawables loaded from the same resource.
     */
    private Dialog showOptionsDialog(List<ActionOption> options) {
        Dialog builder = buildOptionsDialog(options);
        Window window = builder.getWindow();
        if (window != null) {
            Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.rectangle_white_rounded_background, null).mutate();
            drawable.setColorFilter(ThemeColor.INPUT_BACKGROUND.getColor(getContext()), PorterDuff.Mode.SRC_ATOP);
            window.setBackgroundDrawable(drawable);
        } else {
            Log.e(TAG, "Dialog window was null");
        }

        return builder;
    }

    /**
     * Makes the header view and the options adapter, and wires taps to onOptionSelected. Every
     * create...OptionsDialog method ends here through showOptionsDialog.
     */
    private Dialog buildOptionsDialog(List<ActionOption> options) {
        int margin = getResources().getDimensionPixelSize(R.dimen.spacing_medium);
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        textViewLayoutParams.setMargins(margin, margin, margin, margin);

        HTextView textView = new HTextView(context);
        textView.setLayoutParams(textViewLayoutParams);
        textView.setTextColor(ThemeColor.TITLE_TEXT.getColor(context));
        textView.setBackgroundColor(headerColor);
        textView.setText(headerTitle);
        // Two fixed lines give the header the same height whether the title is short or wraps.
        textView.setLines(2);
        textView.setFontSize(FontSize.MEDIUM);
        textView.setFontType(CircularFont.BOLD);
        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textView.setGravity(Gravity.CENTER);

        OptionsAdapter adapter = new OptionsAdapter(context, options);

        return OptionsDialogBuilder
                .forContextWithTheme(context, R.style.DialogWithCorners)
                .setOptionsAdapter(adapter, this::onOptionSelected)
                .setView(textView).create();
    }
}
