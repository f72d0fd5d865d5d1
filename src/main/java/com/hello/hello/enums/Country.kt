package com.hello.hello.enums

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

/**
 * An enum representing the known supported country codes by Hello.
 *
 * Used to represent information about which flag to show.
 */
enum class Country(@DrawableRes private val iconId: Int) {
	/**
	 * -1 marks "no flag" instead of a drawable resource id. getFlagDrawable checks for it before
	 * any resource lookup, which would otherwise fail on this value.
	 */
	NONE(-1),
	US(R.drawable.flag_united_states),
	CANADA(R.drawable.flag_canada),
	UK(R.drawable.flag_united_kingdom),
	IRELAND(R.drawable.flag_ireland),
	AUSTRALIA(R.drawable.flag_australia),
	NEW_ZEALAND(R.drawable.flag_new_zealand),
	SPAIN(R.drawable.flag_spain),
	PORTUGAL(R.drawable.flag_portugal),
	MEXICO(R.drawable.flag_mexico),
	GERMANY(R.drawable.flag_germany),
	FRANCE(R.drawable.flag_france),
	BRAZIL(R.drawable.flag_brazil),
	INDIA(R.drawable.flag_india),
	PUERTO_RICO(R.drawable.flag_puerto_rico),
	;

	/**
	 * Creates and sizes a drawable for this country's flag.
	 *
	 * @param context The context being used, which provides the resources needed.
	 * @param size The size that the returned drawable should have. Used for both width and height.
	 * @return The icon for this country.
	 */
	fun getFlagDrawable(context: Context, @Dimension size: Float): Drawable? {
		// NONE returns null here without touching resources.
		if (this.iconId == -1)
			return null

		val res = ResourceHelper.from(context)
		val drawable = res.getDrawable(this.iconId)
		val sizeInPixels = res.dpToPixels(size).toInt()

		// Explicit bounds are required because setCompoundDrawables draws using the drawable's own
		// bounds. The bounds make a square of the converted size, with the fractional pixel value
		// truncated by toInt.
		drawable.setBounds(0, 0, sizeInPixels, sizeInPixels)
		return drawable
	}

	/**
	 * Applies the flag to the given TextView as a compound drawable at the right end of the view.
	 *
	 * @param textView The text view to get the flag next to.
	 * @param flagSize The size of the flag that should be added. Used for width and height.
	 * @param paddingSize The size of the padding between the text of the given text view and the flag
	 */
	fun applyFlagTo(textView: TextView, @Dimension flagSize: Float, @Dimension paddingSize: Float) {
		val res = ResourceHelper.from(textView.context)
		val context = textView.context
		val iconDrawable = this.getFlagDrawable(context, flagSize)
		val padding = res.dpToPixels(paddingSize).toInt()

		// For NONE the drawable is null, so this clears the end flag. The start, top and bottom
		// slots are always cleared as well, whatever the country.
		textView.setCompoundDrawables(null, null, iconDrawable, null)
		textView.compoundDrawablePadding = padding
	}
}
