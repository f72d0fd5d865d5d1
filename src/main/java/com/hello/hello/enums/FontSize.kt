/*
 * Maps numbered font size steps to dimension resources, reads them through ResourceHelper, and
 * converts ids back to constants with NONE as the fallback.
 */
package com.hello.hello.enums

import android.content.Context
import androidx.annotation.DimenRes

import com.hello.application.R
import com.hello.hello.helpers.ResourceHelper

/**
 * No constant passes a third argument, so font is BOOK for every size here.
 */
enum class FontSize(val id: Int, @DimenRes private val dimenId: Int, val font: CircularFont = CircularFont.BOOK) {
	NONE(-1, R.dimen.font_none),
	TINY(0, R.dimen.font_tiny),
	XX_SMALL(1, R.dimen.font_xx_small),
	X_SMALL(2, R.dimen.font_x_small),
	SMALL(3, R.dimen.font_small),
	MEDIUM(4, R.dimen.font_medium),
	LARGE(5, R.dimen.font_large),
	X_LARGE(6, R.dimen.font_x_large),
	XX_LARGE(7, R.dimen.font_xx_large),
	HUGE(8, R.dimen.font_huge),
	X_HUGE(9, R.dimen.font_x_huge),
	XX_HUGE(10, R.dimen.font_xx_huge),
	XXX_HUGE(11, R.dimen.font_xxx_huge),
	MASSIVE(12, R.dimen.font_massive)

	;

	fun getDimension(context: Context): Float {
		return ResourceHelper.from(context).getDimension(this.dimenId)
	}

	/**
	 * Passes the value from getDimension through pixelsToDp, so the result is that dimension
	 * converted to dp.
	 */
	fun getScaledSize(context: Context): Float {
		val fontSize = this.getDimension(context)

		return ResourceHelper.from(context).pixelsToDp(fontSize)
	}

	companion object {
	    /** The name callers use for fromId. */
	    @JvmStatic
	    fun fromValue(value: Int) = fromId(value)

		/**
		 * Both fromId(-1) and an unknown id such as 99 return NONE.
		 */
		fun fromId(id: Int): FontSize {
			return values().firstOrNull { it.id == id } ?: NONE
		}
	}
}
