/*
 * Lists personas for a RecyclerView in two sections: the user's personas under a my-persona
 * header, then the other personas under a select header. The first section and its header are left
 * out when the user list is empty. getItemCount, getItemViewType and onBindViewHolder each derive
 * positions from the list sizes and must stay in step. Persona rows reuse PersonaFilterChildItem,
 * and the row whose id equals selectedPersonaId is highlighted. A click passes that row's id to
 * the listener, if one is set; unlike PersonaFilterAdapter, there is no all row.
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

class UserPersonaAdapter(private val usersPersonasList: ArrayList<Int>, private val allPersonasList: ArrayList<Int>, private val selectedPersonaId: Int, private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnPersonaSelectedListener? = null

    interface OnPersonaSelectedListener {
        fun onPersonaSelected(personaId: Int)
    }

    fun setOnPersonaSelectedListener(listener: OnPersonaSelectedListener){
        this.listener = listener
    }

    class UserPersonaViewHolder(view: PersonaFilterChildItem): RecyclerView.ViewHolder(view)
    class UserMyPersonaHeaderViewHolder(val view: HTextView): RecyclerView.ViewHolder(view)
    class UserSelectHeaderViewHolder(val view: HTextView): RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_MY_PERSONA_HEADER = 1
        private const val TYPE_SELECT_HEADER = 2
        private const val TYPE_PERSONA = 3
    }

    /**
     * Example: 2 user personas and 3 others give 2 + 2 + 3 = 7 rows; with no user personas, 3
     * others give 1 + 3 = 4.
     */
    override fun getItemCount(): Int {
        val headersCount = if (usersPersonasList.size > 0) {
            2 //1 header for eachkind
        } else {
            1
        }
        return headersCount + usersPersonasList.size + allPersonasList.size
    }

    /**
     * With U user personas and U > 0: my-persona header at 0, users at 1..U, select header at U+1,
     * others after. With U == 0: select header at 0 and others from 1. Example U=2: select header
     * at 3.
     */
    override fun getItemViewType(position: Int): Int {
        val usersPersonasSize = usersPersonasList.size
        return when {
            position == 0 && usersPersonasSize > 0 -> {
                TYPE_MY_PERSONA_HEADER
            }
            position == 0 && usersPersonasSize == 0 -> {
                TYPE_SELECT_HEADER
            }
            usersPersonasSize > 0 && position == usersPersonasSize + 1 -> {
                TYPE_SELECT_HEADER
            }
            else -> {
                TYPE_PERSONA
            }
        }
    }

    /**
     * A header is built on every call, and persona types don't use it. The my-persona holder gets
     * its own text in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var header = HTextView(context)
        header.setText(R.string.filter_select_persona_title)
        header.setFontType(CircularFont.BOLD)
        header.setTextColor(ThemeColor.TITLE_TEXT.getColor(context))
        header.setFontSize(FontSize.MEDIUM)
        header.setPadding(0, ResourceHelper.withAppContext().dpToPixels(20f).toInt(), 0, ResourceHelper.withAppContext().dpToPixels(10f).toInt())
        return when (viewType) {
            TYPE_MY_PERSONA_HEADER -> {
                UserMyPersonaHeaderViewHolder(header)
            }
            TYPE_SELECT_HEADER -> {
                header.setText(R.string.filter_select_persona_title)
                UserSelectHeaderViewHolder(header)
            }
            else -> {
                val view = PersonaFilterChildItem(parent.context)
                UserPersonaViewHolder(view)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.getItemViewType()) {
            TYPE_MY_PERSONA_HEADER -> {
                val header = holder.itemView as HTextView
                header.setText(R.string.filter_child_item_my_persona_name)
            }
            TYPE_SELECT_HEADER -> {
                val header = holder.itemView as HTextView
                header.setText(R.string.filter_select_persona_title)
            }
            TYPE_PERSONA -> {
                var itemView = holder.itemView as PersonaFilterChildItem
                val usersPersonasSize = usersPersonasList.size
                // Example U=2: positions 1 and 2 give user indexes 0 and 1, and position 4 gives
                // all index 4-1-2-1 = 0. With U=0, position 1 gives all index 0.
                var personaId = if (usersPersonasSize > 0 && position <= usersPersonasSize) {
                    usersPersonasList.get(position-1)
                } else if (usersPersonasSize > 0) {
                    allPersonasList.get(position-1-usersPersonasSize-1)
                } else {
                    allPersonasList.get(position-1)
                }

                // Selection must be set before setViewDataNew, which reads the flag for styling
                // and then clears it.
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
     * Reports the id stored in the row's icon by setViewDataNew.
     */
    private fun notifyPersonaClicked(item: PersonaFilterChildItem, view: View)
    {
        listener?.onPersonaSelected(item.personaId)
    }

}
