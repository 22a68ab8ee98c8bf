/*
 * Base for profile list view holders whose bind fills the held card from a ProfileCardViewType;
 * each subclass decides which variants it reads.
 */
package com.cyvilio.native_tanktaler_android.view.profile.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cyvilio.native_tanktaler_android.view.profile.adapter.ProfileCardViewType

abstract class BaseProfileCardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(viewType: ProfileCardViewType)
}
