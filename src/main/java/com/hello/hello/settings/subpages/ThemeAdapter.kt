/*
 * Feeds the color theme list. It holds the AppTheme values left after
 * CommonHelpers.filterOutOrkutAndInverted and binds each one to a NewSettingsColorCell. A tap on
 * the cell or on its radio button reports the adapter position to the listener.
 */
package com.hello.hello.settings.subpages

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.hello.enums.AppTheme
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.themed.HRadioButton
import com.hello.hello.settings.cells.NewSettingsColorCell

class ThemeAdapter(initialSelections: List<AppTheme> = AppTheme.values().toList()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var themeSelections: List<AppTheme>
    var listener: ThemeSelectionListener? = null

    init {
        // The list is widened to nullable elements to match the helper, and filterNotNull drops
        // any nulls it returns. Positions reported later are indexes into this filtered list.
        themeSelections = CommonHelpers.filterOutOrkutAndInverted(initialSelections.toMutableList<AppTheme?>()).filterNotNull()
    }

    interface ThemeSelectionListener {
        fun onThemeSelected(position: Int)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val newSettingsColorCell = holder.itemView as NewSettingsColorCell
        val themeColor: AppTheme = themeSelections[position]
        newSettingsColorCell.appThemeSelection = themeColor
        // The position is captured when the cell is bound, so the listener must call
        // notifyDataSetChanged after changes for clicks to report current indexes. The cell and
        // its radio button report the same position, so either tap selects the theme.
        newSettingsColorCell.setOnClickListener(object : View.OnClickListener {
            fun onCellClick(ignored: View) {
                listener?.onThemeSelected(position)
            }
            override fun onClick(v: View) {
                onCellClick(newSettingsColorCell)
            }
        })
        newSettingsColorCell.findViewById<HRadioButton>(ViewIds.themeRadioButton).setOnClickListener(object : View.OnClickListener {
            fun onRadioClick(ignored: View) {
                listener?.onThemeSelected(position)
            }
            override fun onClick(v: View) {
                onRadioClick(newSettingsColorCell)
            }
        })
        // Only shuffle cells get the shuffle image. They have their own view type, so RecyclerView
        // never reuses one for a plain theme.
        if (themeColor === AppTheme.SHUFFLE) {
            newSettingsColorCell.setShuffleImage()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ThemeViewHolder(NewSettingsColorCell(parent.context))
    }

    override fun getItemCount(): Int {
        return themeSelections.size
    }

    /**
     * onCreateViewHolder ignores these values and builds the same cell for all of them. The
     * separate types only keep RecyclerView from recycling a RANDOM_RAINBOW or SHUFFLE cell into
     * another theme's slot; every other theme is type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (themeSelections[position] === AppTheme.RANDOM_RAINBOW) {
            1
        } else if (themeSelections[position] === AppTheme.SHUFFLE) {
            2
        } else 0
    }

    class ThemeViewHolder : RecyclerView.ViewHolder {

        constructor(newSettingsColorCell: NewSettingsColorCell) : super(newSettingsColorCell)
    }
}
