/*
 * Shows one hero class as a card: its icon, its avatar for the given gender, its title, and dark
 * and light background colours taken from the class. The layout is inflated in init, so
 * bindHeroClass can be called straight after construction. It can also be called again to rebind,
 * and each call overwrites all five views.
 */
package com.hello.hello.connections.report

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.Gender
import com.hello.hello.helpers.image.ContentImageLoader
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.models.realm.RHeroClass

class HeroCellView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        private val TAG = HeroCellView::class.java.simpleName
    }

    init {
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.hero_cell_view, this)
    }

    fun bindHeroClass(heroClass: RHeroClass, gender: Gender) {
        // setImageResource takes a drawable resource id, so mediumIcon is used as one.
        findViewById<HImageView>(ViewIds.heroClassIconImageView).setImageResource(heroClass.mediumIcon)
        ContentImageLoader.forView(findViewById<HImageView>(ViewIds.heroClassAvatarImageView)).loadHeroClassDefault(heroClass, gender)
        // capitalize upper-cases only the first character, so "warrior" becomes "Warrior" and the
        // rest stays unchanged.
        findViewById<HTextView>(ViewIds.heroClassTitleTextView).text = heroClass.title.capitalize()

        // setBackgroundColor takes a colour int, not a resource id, so darkColor and lightColor
        // are applied as colour values.
        findViewById<View>(ViewIds.darkBackgroundView).setBackgroundColor(heroClass.darkColor)
        findViewById<View>(ViewIds.lightBackgroundView).setBackgroundColor(heroClass.lightColor)
    }
}
