/*
 * Backs a grid image picker: each cell shows one image, and a cell can instead be an index cell
 * that only forwards taps. Below Android Q the cells read file paths from iconPaths, and on Q and
 * later they read content URIs from uris; the SDK check picks the list both here and in
 * getItemType. A tap goes from an ImageCellView's CellListener into the handler built in bindItem.
 * That handler updates selectedPosition and allowSelection, refreshes the affected cells and
 * reports to SelectionListener. While no image is picked, no cell is tinted; after a pick, the
 * other cells are tinted and the picked one is checked.
 */
package com.hello.hello.folio.picker

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.adapter.LoadMoreListAdapter
import com.hello.hello.helpers.image.loadStringImage
import com.hello.hello.helpers.image.loadUriImage
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.ui.setOnClickAction

/**
 * multiSelect only matters when the already picked cell is tapped again: it then reports
 * onSelectionCleared instead of repeating the pick callback.
 */
class ImageGridAdapter(val multiSelect: Boolean) : LoadMoreListAdapter<Any>(getDiffCallback()) {
    var iconPaths: List<String> = listOf()
    var uris: List<Uri> = listOf()
    var listener: SelectionListener? = null
    /**
     * When false, taps still move selectedPosition and notify the listener, but bindItem never
     * tints or checks any cell.
     */
    var selectionActive: Boolean = true

    /**
     * -1 means nothing is picked; the value is only read while allowSelection is false.
     */
    private var selectedPosition = -1
    /**
     * True while no image is picked, so the next tap on any cell makes a fresh pick.
     */
    private var allowSelection = true
    private var spanCount = 1

    companion object

    /**
     * Every image cell's tint depends on this flag, so a change rebinds the whole grid; the early
     * return avoids a full rebind when nothing changed.
     */
    private fun updateAllowSelection(allow: Boolean) {
        if (allow == allowSelection) return

        allowSelection = allow
        notifyDataSetChanged()
    }

    /**
     * Returns 2 for the index cell and 1 for an image cell, the same codes that
     * createItemViewHolder and bindItem switch on.
     */
    override fun getItemType(position: Int): Int {
        // the item at position 15 is shown as the index cell when it is the placeholder entry
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (position == 15 && iconPaths[position] == "icon") {
                return 2
            }
        } else if (position == 15 && uris[position] == ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3226745)) {
            return 2
        }

        return 1
    }

    /**
     * Clears the pick; the grid only rebinds if a pick was active, because updateAllowSelection
     * returns early when the flag is already true.
     */
    fun resetSelection() {
        selectedPosition = -1
        updateAllowSelection(true)
    }

    /**
     * Example with selectionActive true: if position 3 is picked, cell 3 binds checked and
     * untinted, while cell 5 binds tinted and unchecked.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
//        holder will either be the holder for the image or the index cell
        if (holder.itemViewType == 1) {
//            set up the image cell to load the image
            val c = holder.itemView as ImageCellView
            if (!allowSelection) {
                c.tinted = (selectionActive && selectedPosition != position)
                c.checked = (selectionActive && selectedPosition == position)
            } else {
                c.tinted = false
                c.checked = false
            }

            // The listener captures this bind's position, and both handlers compare that position
            // with selectedPosition to choose among a new pick, an unpick or a switch.
            c.listener = object : ImageCellView.CellListener {
                override fun onImageClick(imagePath: String) {
                    if (allowSelection) {
                        updateAllowSelection(false)
                        selectedPosition = position
                        c.checked = selectionActive

                        listener?.onImagePicked(imagePath)
                    } else if (position == selectedPosition) { // remove the selected photo
                        selectedPosition = -1
                        c.reset()
                        updateAllowSelection(true)

                        when {
                            multiSelect -> {
                                listener?.onSelectionCleared()
                            }
                            else -> {
                                listener?.onImagePicked(imagePath)
                            }
                        }

                    } else {
                        // This branch switches the pick. The tapped cell is updated directly, and
                        // the old cell is rebound so that it turns tinted again. For example, if 2
                        // is picked and 7 is tapped, selectedPosition becomes 7, cell 7 is shown
                        // checked, and cell 2 rebinds as tinted.
                        val temp = selectedPosition
                        selectedPosition = position
                        c.tinted = false
                        c.checked = selectionActive
                        notifyItemChanged(temp)

                        listener?.onImagePicked(imagePath)
                    }

                }

                override fun onUriClick(uriPath: Uri) {
                    if (allowSelection) {
                        updateAllowSelection(false)
                        selectedPosition = position
                        c.checked = selectionActive

                        listener?.onUriPicked(uriPath)
                    } else if (position == selectedPosition) { // remove the selected photo
                        selectedPosition = -1
                        c.reset()
                        updateAllowSelection(true)

                        when {
                            multiSelect -> {
                                listener?.onSelectionCleared()
                            }
                            else -> {
                                listener?.onUriPicked(uriPath)
                            }
                        }

                    } else {
                        val temp = selectedPosition
                        selectedPosition = position
                        c.tinted = false
                        c.checked = selectionActive
                        notifyItemChanged(temp)

                        listener?.onUriPicked(uriPath)
                    }

                }
            }
            when {
                // The same SDK split as getItemType, so each cell reads from the list that matches
                // its source type.
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> { // below Q
                    c.setImagePath(iconPaths[holder.adapterPosition])
                }
                else -> {
                    c.setImageUri(uris[holder.adapterPosition])
                }
            }
        }

//        when the index cell should be displayed
        if (holder.itemViewType == 2) {
            // The cast only asserts the view type; this cell's sole behaviour is forwarding taps
            // to onIndexClick.
            holder.itemView as IndexCellView

            holder.itemView.setOnClickListener { listener?.onIndexClick() }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Any view type other than 1 gets an index cell.
        return if (viewType == 1) {
            val c = ImageCellView(parent.context)
            object : RecyclerView.ViewHolder(c) {}
        } else {
            val c = IndexCellView(parent.context)
            object : RecyclerView.ViewHolder(c) {}
        }
    }

    class ImageCellView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

        /**
         * Shows or hides the tint overlay; the early return skips the view lookup when the value
         * is unchanged.
         */
        var tinted = false
            set(value) {
                if (value == field) return // no change
//            changed to tinted
                field = value
                if (value) {
                    findViewById<View>(ViewIds.tintView).visibility = View.VISIBLE
                } else {
                    findViewById<View>(ViewIds.tintView).visibility = View.GONE
                }
            }

        var checked = false
            set(value) {
                if (value == field) return // no change
                field = value
                if (value) {
                    findViewById<HImageView>(ViewIds.checkImageView).visibility = View.VISIBLE
                } else {
                    findViewById<HImageView>(ViewIds.checkImageView).visibility = View.GONE
                }
            }

        var listener: CellListener? = null

        /**
         * Both overlays start hidden, so a new cell's views agree with tinted and checked being
         * false.
         */
        init {
            LayoutInflater.from(context).inflate(R.layout.user_image_cell_view, this)

            findViewById<HImageView>(ViewIds.checkImageView).setTintColor(ThemeColor.PRIMARY.getColor(context))
            findViewById<HImageView>(ViewIds.checkImageView).visibility = View.GONE
            findViewById<View>(ViewIds.tintView).visibility = View.GONE
        }

        /**
         * Goes through the setters so that both overlays are actually hidden, not just the flags
         * reset.
         */
        fun reset() {
            tinted = false
            checked = false
        }

        /**
         * The click action is replaced on every call, so a recycled cell reports the URI it was
         * last bound to.
         */
        fun setImageUri(uri: Uri) {
//            get the view where the image should get loaded into
            val imageView = findViewById<HImageView>(ViewIds.userImageView)

//            load the image into the imageview
            imageView.loadUriImage(uri)

            this.setOnClickAction {
                listener?.onUriClick(uri)
            }
        }

        /**
         * This path-based counterpart is used below Q; taps report through onImageClick instead of
         * onUriClick.
         */
        fun setImagePath(path: String) {
//            get the view where the image should get loaded into
            val imageView = findViewById<HImageView>(ViewIds.userImageView)

//            load the image into the imageview
            imageView.loadStringImage(path)

            this.setOnClickAction {
                listener?.onImageClick(path)
            }
        }

        interface CellListener {
            fun onImageClick(imagePath: String)
            fun onUriClick(uriPath: Uri)
        }
    }

    class IndexCellView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
        init {
            LayoutInflater.from(context).inflate(R.layout.user_image_index_cell, this)
        }
    }

    /**
     * onImagePicked and onUriPicked are also sent when a single-select user taps the picked cell
     * again, right after that pick has been cleared.
     */
    interface SelectionListener {
        fun onImagePicked(imagePath: String)
        fun onUriPicked(uriPath: Uri)
        fun onSelectionCleared()
        fun onIndexClick()
    }
}
