/*
 * Maps each font weight to an asset path and lazily loads its Typeface once, caching it on the
 * enum constant so later calls reuse the same object; fromId turns a stored integer back into a
 * constant, and any unknown id, such as 42, gives BOOK.
 */
package com.hello.hello.enums

import android.content.Context
import android.graphics.Typeface
import android.view.View

enum class CircularFont(val id: Int, private val filepath: String) {
	BLACK(0, "fonts/CircularPro-Black.otf"),
	BLACK_ITALIC(1, "fonts/CircularPro-BlackItalic.otf"),
	BOLD(2, "fonts/CircularPro-Bold.otf"),
	BOLD_ITALIC(3, "fonts/CircularPro-BoldItalic.otf"),
	BOOK(4, "fonts/CircularPro-Book.otf"),
	BOOK_ITALIC(5, "fonts/CircularPro-BookItalic.otf"),
	MEDIUM(6, "fonts/CircularPro-Medium.otf"),
	MEDIUM_ITALIC(7, "fonts/CircularPro-MediumItalic.otf");

	private var typeface: Typeface? = null

	/**
	 * Synchronized on the constant, so two concurrent first calls create only one Typeface.
	 */
	@Synchronized
	fun loadTypeface(context: Context): Typeface {
		if (this.typeface == null) {
			this.typeface = Typeface.createFromAsset(context.assets, this.filepath)
		}

		return this.typeface!!
	}

	@Synchronized
	fun loadTypeface(view: View): Typeface {
		return this.loadTypeface(view.context)
	}

	companion object {
		fun fromId(id: Int): CircularFont {
			return values().firstOrNull { it.id == id } ?: CircularFont.BOOK
		}
	}
}
