/*
 * Builds a persona filter list for a RecyclerView: an all-personas row first, then the user's
 * personas, then a header and self personas when there are any, then a select header and the
 * remaining personas. getItemCount, getItemViewType and onBindViewHolder each work out row
 * positions from the three list sizes, so all three must follow the same layout. Persona rows are
 * PersonaFilterChildItem views and headers are HTextView. Clicks go to the one listener set
 * through setOnPersonaSelectedListener, which gets 0 for the all row and the row's persona id
 * otherwise; with no listener set, clicks do nothing.
 */
package com.hello.hello.communities.fragments

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.CircularFont
import com.hello.hello.enums.FontSize
import com.hello.hello.enums.ThemeColor
import com.hello.hello.helpers.ResourceHelper
import com.hello.hello.helpers.themed.HTextView

/**
 * The lists are held by reference and their sizes are read on every call, and selectedPersonaId is
 * fixed when the adapter is built.
 */
class PersonaFilterAdapter(private val usersPersonasList: ArrayList<Int>, private val selfPersonasList: ArrayList<Int>, private val allPersonasList: ArrayList<Int>, private val selectedPersonaId: Int, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only one listener is kept; a later set replaces the earlier one.
     */
    private var listener: OnPersonaSelectedListener? = null

    interface OnPersonaSelectedListener {
        fun onPersonaSelected(personaId: Int)
    }

    fun setOnPersonaSelectedListener(listener: OnPersonaSelectedListener){
        this.listener = listener
    }

    class AllPersonaViewHolder(view: PersonaFilterChildItem): RecyclerView.ViewHolder(view)

    class SelfPersonaViewHolder(view: PersonaFilterChildItem): RecyclerView.ViewHolder(view)

    class MyPersonaHeaderViewHolder(val view: HTextView): RecyclerView.ViewHolder(view)

    class SelectHeaderViewHolder(val view: HTextView): RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_ALL = 0
        private const val TYPE_MY_PERSONA_HEADER = 1
        private const val TYPE_SELECT_HEADER = 2
        private const val TYPE_PERSONA = 3
    }

    /**
     * The fixed rows are the all row and the select header, plus the my-persona header when
     * selfPersonasList has entries. Example: 2 user, 1 self and 3 other personas give 3 + 2 + 1 +
     * 3 = 9 rows.
     */
    override fun getItemCount(): Int {
        val headersCount = if (selfPersonasList.size > 0) {
            3 //the all item plus 1 header for eachkind
        } else {
            2
        }
        return headersCount + usersPersonasList.size + selfPersonasList.size + allPersonasList.size
    }

    /**
     * With U user and S self personas: 0 is the all row and 1..U are users. If S > 0, the
     * my-persona header is at U+1, self personas at U+2..U+S+1 and the select header at U+S+2. If
     * S == 0, the select header is at U+1. Any position not matched is a persona row. Example U=2,
     * S=1: my-persona header at 3, select header at 5.
     */
    override fun getItemViewType(position: Int): Int {
        val usersPersonasSize = usersPersonasList.size
        val selfPersonasSize = selfPersonasList.size
        return when {
            position == 0 -> {
                TYPE_ALL
            }
            // When U is 0 and S is 0, the S == 0 check below would also match position 1.
            position == 1 && usersPersonasSize == 0 && selfPersonasSize == 0 -> {
                TYPE_SELECT_HEADER
            }
            position == usersPersonasSize+1 && selfPersonasSize > 0 -> {
                TYPE_MY_PERSONA_HEADER
            }
            position == usersPersonasSize+1 && selfPersonasSize == 0 -> {
                TYPE_SELECT_HEADER
            }
            selfPersonasSize > 0 && position == usersPersonasSize + 1 + selfPersonasSize + 1 -> {
                TYPE_SELECT_HEADER
            }
            else -> {
                TYPE_PERSONA
            }
        }
    }

    /**
     * A themed header is built on every call, including for persona types that don't use it. It
     * starts with the select title, 20dp top padding and 10dp bottom padding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var header = HTextView(context)
        header.setText(R.string.filter_select_persona_title)
        header.setFontType(CircularFont.BOLD)
        header.setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        header.setFontSize(FontSize.MEDIUM)
        header.setPadding(0, ResourceHelper.withAppContext().dpToPixels(20f).toInt(), 0, ResourceHelper.withAppContext().dpToPixels(10f).toInt())
        return when(viewType){
            TYPE_ALL -> {
                val view = PersonaFilterChildItem(parent.context)
                AllPersonaViewHolder(view)
            }
            TYPE_MY_PERSONA_HEADER -> {
                // The text still reads as the select title here; onBindViewHolder replaces it with
                // the my-persona name.
                MyPersonaHeaderViewHolder(header)
            }
            TYPE_SELECT_HEADER -> {
                header.setText(R.string.filter_select_persona_title)
                SelectHeaderViewHolder(header)
            }
            else -> {
                var view = PersonaFilterChildItem(parent.context)
                SelfPersonaViewHolder(view)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.getItemViewType()){
            TYPE_ALL -> {
                var itemView = holder.itemView as PersonaFilterChildItem
                // The all row counts as selected when the chosen id is 0 or -3. It is drawn with
                // -3, which PersonaFilterChildItem shows as the all-personas label, but a click
                // reports 0.
                itemView.setPersonaSelected(selectedPersonaId == 0 || -3 == selectedPersonaId)
                itemView.setDividerVisibility(ViewGroup.GONE)
                itemView.setViewDataNew(-3)
                itemView.setOnClickListener {
                    onAllPersonasClicked(it)
                }

            }
            TYPE_MY_PERSONA_HEADER -> {
                var header = holder.itemView as HTextView
                header.setText(R.string.filter_child_item_my_persona_name)
            }
            TYPE_SELECT_HEADER -> {
                var header = holder.itemView as HTextView
                header.setText(R.string.filter_select_persona_title)
            }
            // Maps the position back to a list index by subtracting the rows that come before its
            // section, following the layout in getItemViewType.
            TYPE_PERSONA -> {
                var itemView = holder.itemView as PersonaFilterChildItem
                val usersPersonasSize = usersPersonasList.size
                val selfPersonasSize = selfPersonasList.size
                var personaId = if (usersPersonasSize > 0) {
                    // 0 is all, then 1-N is user personas
                    when {
                        // Example U=2, S=1: position 4 gives self index 4-1-2-1 = 0, and position
                        // 6 gives all index 6-1-2-1-1-1 = 0.
                        position <= usersPersonasSize -> {
                            usersPersonasList.get(position-1)
                        }
                        selfPersonasSize > 0 && position > usersPersonasSize && position < usersPersonasSize + 1 + 1 + selfPersonasSize -> {
                            selfPersonasList.get(position-1-usersPersonasSize-1)
                        }
                        selfPersonasSize > 0 -> {
                            allPersonasList.get(position-1-usersPersonasSize-1-selfPersonasSize-1)
                        }
                        else -> {
                            // With no self personas, the select header sits at U+1, so the other
                            // personas start at U+2.
                            allPersonasList.get(position-1-usersPersonasSize-1)
                        }
                    }
                } else {
                    // 0 is all, 1 is self title, then 2-N is self personas
                    if (selfPersonasSize > 0) {
                        // Example S=2: self personas are at 2 and 3 and the select header is at 4,
                        // so position 5 maps to all index 5-2-2-1 = 0.
                        if (position <= selfPersonasSize + 1) {
                            selfPersonasList.get(position-2)
                        } else {
                            allPersonasList.get(position-2-selfPersonasSize-1)
                        }
                    } else {
                        allPersonasList.get(position-2)
                    }

                }
                // This must run before setViewDataNew, which reads the icon's selected flag to
                // choose font and colors and then clears it.
                itemView.setPersonaSelected(personaId == selectedPersonaId)
                itemView.setDividerVisibility(ViewGroup.GONE)
                itemView.setViewDataNew(personaId)

                itemView.setOnClickListener {
                    notifyPersonaClicked(item = itemView, view = it)
                }
            }
        }
    }

    /**
     * Reports the id held by the row's icon, which setViewDataNew stored during bind; it does not
     * use the position.
     */
    private fun notifyPersonaClicked(item: PersonaFilterChildItem, view: View)
    {
        listener?.onPersonaSelected(item.personaId)
    }

    /**
     * The all row reports 0, not the -3 it displays.
     */
    private fun onAllPersonasClicked(view: View) {
        listener?.onPersonaSelected(0)

    }

}
