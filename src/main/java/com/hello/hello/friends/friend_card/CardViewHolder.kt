/*
 * Holds one card view for a RecyclerView adapter, exposing it as view.
 */
package com.hello.hello.friends.friend_card

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CardViewHolder(val view: View) : RecyclerView.ViewHolder(view)
