/*
 * Holds one NewUserCell as a row of SearchFragment's result list.
 */
package com.hello.hello.search

import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.helpers.views.NewUserCell

internal class UserViewHolder(cell: NewUserCell) : RecyclerView.ViewHolder(cell)
