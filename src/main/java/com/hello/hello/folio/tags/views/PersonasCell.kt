/*
 * Frame layout that inflates the compose persona cell layout into itself and exposes the
 * PersonasView inside it for callers to configure.
 */
package com.hello.hello.folio.tags.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.hello.application.R
import com.hello.hello.personas.PersonasView

class PersonasCell(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {
    var personasView: PersonasView

    init {
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.view_jot_compose_persona_cell, this);
        // inflate returns this cell as the root, so the lookup searches the cell's own children.
        personasView = layout.findViewById(R.id.personasView)
    }

    companion object {
        private val TAG = PersonasCell::class.java.simpleName
    }

}
