/*
 * A chat header view that looks up a user by id in Realm and shows that user's profile image and
 * full name. Tapping either the image or the name opens that user's profile screen. If no stored
 * user matches the id, setViewData changes nothing, so any earlier image, name and click handlers
 * stay in place.
 */
package com.hello.hello.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.application.R
import com.hello.hello.helpers.image.GlideImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RUser
import com.hello.hello.profile.NewProfileActivity
import com.hello.hello.service.realm.RealmQueries

class ChatActionBarView(context: Context) : RelativeLayout(context) {

    companion object{
        private val TAG = ChatActionBarView::class.java.simpleName
    }

    private var imageView: HImageView? = null
    private var nameView: HTextView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_action_bar_view, this)
        // Both casts throw a ClassCastException if these ids point to views of another type in the
        // layout.
        imageView = findViewById<View>(R.id.chat_action_bar_image) as HImageView
        nameView = findViewById<View>(R.id.chat_action_bar_name) as HTextView
    }

    fun setViewData(userId: String?){
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, userId)
        user?.let {
            GlideImageLoader.forView(imageView).loadProfileImage(user.profileImageId)
            nameView?.text = user.getFullName()
            imageView?.setOnClickListener { openProfile(userId) }
            nameView?.setOnClickListener { openProfile(userId) }
        }
    }

    private fun openProfile(userId: String?){
        // A null id opens nothing.
        userId?.let {
            val c = context
            context.startActivity(NewProfileActivity.createIntent(c, it))
        }
    }
}
