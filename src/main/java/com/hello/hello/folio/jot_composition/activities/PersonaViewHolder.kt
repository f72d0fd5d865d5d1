/*
 * RecyclerView holder wrapping a PersonaGridCell as its item view, with no extra state.
 */
package com.hello.hello.folio.jot_composition.activities

import com.hello.hello.folio.jot_composition.views.PersonaGridCell

class PersonaViewHolder(view: PersonaGridCell) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
}
