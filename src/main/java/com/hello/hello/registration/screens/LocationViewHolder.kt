/*
 * Holds a SmallSettingsTextView as the row view for the location list built in
 * RegistrationLocationFragment.
 */
package com.hello.hello.registration.screens

import androidx.recyclerview.widget.RecyclerView
import com.hello.hello.settings.subpages.editprofile.SmallSettingsTextView

class LocationViewHolder(itemView: SmallSettingsTextView) : RecyclerView.ViewHolder(itemView)
