/*
 * Lets a user change an existing community's cover image, description and location, then submits
 * the changes. The community id comes from the fragment arguments. Once the view exists, a sync of
 * that community runs, and on success the locally stored record fills the name, cover, description
 * and persona icons. Edits from the description dialog, city picker and image chooser are gathered
 * in a PostBuilder, which is parcelled into saved state so a recreated screen keeps pending edits.
 * Save sends the builder to CommunitySync.editCommunity; success refreshes the community and
 * finishes the activity, and failure shows the error message in a dialog.
 */
package com.hello.hello.communities.community_folio.edit_community

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.ids.ViewIds
import app.builders.OptionsDialogBuilder
import app.builders.ImageSourceChooser
import app.builders.PostBuilder
import com.hello.application.R
import com.hello.hello.communities.create_community.DescriptionDialogView
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.helpers.themed.LoadingDialog
import com.hello.hello.helpers.ui.setOnClickAction
import com.hello.hello.helpers.ui.setOnThrottledClickListener
import com.hello.hello.helpers.views.ActionBarTitleView
import com.hello.hello.helpers.views.PersonaIconView
import com.hello.hello.models.Image
import com.hello.hello.models.realm.RCommunity
import com.hello.hello.service.community.sync.CommunityLoader
import com.hello.hello.service.realm.RealmQueries
import com.hello.hello.service.sync.ImageUploader
import com.hello.hello.service.sync.CommunitySync
import com.hello.hello.settings.subpages.editprofile.CityPickerDialog

class EditCommunityFragment: BaseFragment() {
    companion object {

        private val TAG = EditCommunityFragment::class.java.simpleName

        fun getTag() = TAG

        /**
         * Stores the id under the "community_id" key, which onCreate reads back, so the id is
         * still there when the system recreates the fragment from its arguments.
         */
        fun newInstance(communityId: String): EditCommunityFragment {
            val editCommunityFragment = EditCommunityFragment()
            val args = Bundle()
            args.putString("community_id", communityId)
            editCommunityFragment.arguments = args
            return editCommunityFragment
        }
    }

    /**
     * Read from the arguments in onCreate; when it is null, onViewCreated creates no builder.
     */
    private var communityId: String? = null
    /**
     * Stays null until loadCommunity runs after a successful sync, and populateViews does nothing
     * while it is null.
     */
    private var community: RCommunity? = null
    /**
     * Created or restored in onViewCreated; until then the listeners' safe calls on it do nothing.
     */
    private var builder: PostBuilder? = null

    private var loadingDialog: LoadingDialog? = null

    /**
     * Kept as one field instance so the throttled click helper always receives the same listener.
     */
    private val saveListener = View.OnClickListener { onSaveClicked(it) }

    private val descriptionListener = object : DescriptionDialogView.Listener {
        // Shows the new text at once and records it in the builder, so a later populateViews
        // prefers it over the stored description.
        override fun onDescriptionSaved(updatedText: String) {
            requireView().findViewById<HTextView>(ViewIds.id_description)
                .setText(updatedText)

            builder?.setDescription(updatedText)
        }
    }

    private val locationListener = object : CityPickerDialog.LocationSelectionListener {
        override fun onLocationSelected(locationId: String, locationName: String) {
            // Only a non-empty name replaces the hint text, but the id and name reach the builder
            // in either case.
            if (locationName?.isNotEmpty() == true) {
                requireView().findViewById<HTextView>(ViewIds.id_location)
                    .setText(locationName)
            }

            builder?.setLocation(locationId, locationName)
        }

    }

    private val photoListener: ImageSourceChooser.ResultCallback = object : ImageSourceChooser.ResultCallback() {
        // A blocking dialog is shown, the image is set on the builder and its thumbnail stored. On
        // success the thumbnail bitmap goes to the cover view and an upload starts. The returned
        // image id is put on the builder and the full-size upload is queued. The dialog is
        // dismissed when the upload finishes or when storing the thumbnail fails.
        override fun onImageReady(image: Image) {

            val dialog = LoadingDialog.show(requireContext(), R.string.dialog_uploading_image)

            builder?.setImage(image)
            image?.storeThumbnail()
                ?.onSuccess {
                    image.thumbnail
                        .bindTo(lifecycleTracker)
                        .onSuccess {
                            requireView().findViewById<HImageView>(ViewIds.id_community_cover).setImageBitmap(it)
                        }
                    ImageUploader.uploadImage(it)
                        .bindTo(lifecycleTracker)
                        .toastError(activity)
                        .whenDone { imageId, error ->
                            dialog?.dismiss()
                            // On failure the builder keeps the image from setImage but gets no
                            // image id, and toastError has already shown the message.
                            if (error != null) {
                                Log.e(TAG, "Error uploading image", error)
                            } else {
                                builder?.setImageId(imageId)
                                // The full-size upload is queued only once the upload above has
                                // produced an id, and it is passed that id.
                                ImageUploader.enqueueFullsizeUpload(imageId, image)
                            }
                        }
                }?.onError {
                    dialog?.dismiss()
                    Log.e(TAG, "Error storing thumbnail", it)
                }
        }
    }


    /**
     * The sync result itself is ignored; the record is read again from the current Realm by
     * primary key, so the views show what is stored locally after the sync.
     */
    private fun loadCommunity(ignored: Void?) {
        // Load the community data from local memory.
        community = RealmQueries.createForCurrentRealm()
            .findObjectByKey(RCommunity::class.java, communityId)

        populateViews()
    }

    /**
     * Sends every edit collected in the builder in one request, and the outcome is routed to
     * onSaveSuccess or onSaveError.
     */
    private fun onSaveClicked(view: View) {
        CommunitySync.editCommunity(builder)
            .bindTo(lifecycleTracker)
            .listen(::onSaveSuccess, ::onSaveError)
    }

    private fun onSaveSuccess(ignored: Void?) {
        loadingDialog?.dismiss()
        // Starts a fresh fetch of the edited community before the hosting activity is closed.
        CommunityLoader(communityId).fetch()

        requireActivity().finish()
    }

    /**
     * Shows the exception's localized message with a single OK button that only dismisses the
     * dialog; the screen stays open, so the save can be tried again.
     */
    private fun onSaveError(exception: TaskException) {
        loadingDialog?.dismiss()
        OptionsDialogBuilder.forContextWithTheme(activity, R.style.DialogWithCorners)
            .setMessage(exception.localizedMessage)
            .setPositiveButton(R.string.common_ok, null)
            .create()
            .show()
    }

    fun getLoadingDialog(): LoadingDialog? {
        return loadingDialog
    }

    private fun populateViews() {
        // Copied to a local val so the null check below smart-casts it for the whole block.
        val community = this.community

        if (community != null) {
            GlideImageLoader.forView(requireView().findViewById<ImageView>(ViewIds.id_community_cover))
                .loadCommunityCover(community.coverImageId)

            requireView().findViewById<HTextView>(ViewIds.id_community_name).text = community.name

            // A description edited before the screen was made again wins over the stored one.
            requireView().findViewById<HTextView>(ViewIds.id_description).text = builder?.getDescription() ?: community.description

            val personas = community.personas
            // With one persona the second icon is hidden; with two or more, only the first two are
            // shown; an empty list leaves both icons as laid out.
            if (personas.size == 1) {
                requireView().findViewById<PersonaIconView>(ViewIds.id_persona_1).personaId = personas[0]
                requireView().findViewById<PersonaIconView>(ViewIds.id_persona_2).visibility = View.GONE
            } else if (personas.size > 1) {
                requireView().findViewById<PersonaIconView>(ViewIds.id_persona_1).personaId = personas[0]
                requireView().findViewById<PersonaIconView>(ViewIds.id_persona_2).personaId = personas[1]
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each result is offered first to a new chooser with the same photo callback and a 0.75
        // aspect ratio. If the chooser handles the request code, the result ends there; otherwise
        // the base class gets it.
        if (ImageSourceChooser.create(activity as BaseActivity, this)
                .setResultCallback(photoListener)
                .setAspectRatio(.75)
                .onActivityResult(requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            communityId = args.getString("community_id")
        }

        // Without this, onCreateOptionsMenu is not called, and that is where the title is set.
        setHasOptionsMenu(true)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops items added by the activity or other fragments, so the action bar shows only this
        // screen's title.
        menu.clear()

        val actionBar = ActionBarTitleView.attachDefault(this)
        if (actionBar != null) {
            actionBar.setTitleRes(R.string.community_edit_community)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.new_edit_community_fragment, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Restored in onViewCreated whenever savedInstanceState is non-null, which is how pending
        // edits survive recreation.
        outState.putParcelable("edit_community_builder", builder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the community data by default.
        CommunitySync.syncCommunity(communityId, false)
            .bindTo(lifecycleTracker)
            .onSuccess(::loadCommunity)

        // Set the onClick action to change the cover photo.
        requireView().findViewById<View>(ViewIds.updateCoverPhotoContainer)
            .setOnClickAction {
                ImageSourceChooser.create(context as BaseActivity, this)
                // The picked image reaches photoListener either directly or through
                // onActivityResult, which builds a chooser with the same callback.
                ImageSourceChooser.create(context as BaseActivity, this)
                    .setShouldResize(true)
                    .setShowExpressions(false)
                    .show(
                        photoListener,
                        R.string.common_update_photo,
                        null,
                        ScreenDestination.UNKNOWN
                    )
            }

        // Set the onClick action to update the description.
        requireView().findViewById<View>(ViewIds.communityDescriptionContainer)
            .setOnClickAction {
                val communityDescriptionDialogView = DescriptionDialogView(requireContext())
                val dialog = OptionsDialogBuilder.forContext(requireContext())
                    .setAdjustForKeyboard(false)
                    .setView(communityDescriptionDialogView)
                    .create()
                // Pre-filled with the text currently on screen, so a second edit starts from the
                // last saved draft, not from the stored description.
                communityDescriptionDialogView.bind(
                    dialog,
                    requireView().findViewById<HTextView>(ViewIds.id_description).text.toString(),
                    250
                )
                communityDescriptionDialogView.setListener(descriptionListener)
                dialog.show()
            }

        // Set the onClick action to update the location.
        requireView().findViewById<View>(ViewIds.communityLocationContainer)
            .setOnClickAction {
                // Shown through the parent fragment manager, tagged with the picker's class name.
                CityPickerDialog
                    .newInstance(locationListener)
                    .show(
                        parentFragmentManager,
                        CityPickerDialog::class.java.simpleName
                    )
            }

        // Set the onClick action to save the changes.
        requireView().findViewById<View>(ViewIds.saveButton)
            .setOnThrottledClickListener(
                saveListener
            )

        // Set the cancel onClick action.
        requireView().findViewById<View>(ViewIds.cancelButton).setOnClickAction {
            this@EditCommunityFragment.requireActivity().finish()
        }

        // The hint is set first so that a restored location below can overwrite it.
        requireView().findViewById<HTextView>(ViewIds.id_location).text = CommonHelpers.styleDelimitedText(
                getString(R.string.select_community_location),
                ThemeColor.HINT_TEXT.getColor(context),
                1.0f)


        // Create the builder, or restore it from the saved state.
        communityId?.also {
            // A new builder for the id on first creation; after recreation the parcelled one is
            // used, which is null if a null builder was saved.
            builder = if (savedInstanceState == null) {
                PostBuilder.create(it)
            } else {
                savedInstanceState.getParcelable("edit_community_builder")
            }
        }

        // A location picked before the screen was made again replaces the hint, as the picker's
        // listener does.
        if (builder?.getLocationName()?.isNotEmpty() == true) {
            requireView().findViewById<HTextView>(ViewIds.id_location).text = builder?.getLocationName()
        }
    }

}
