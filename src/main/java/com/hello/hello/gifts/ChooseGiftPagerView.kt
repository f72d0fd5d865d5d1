/*
 * Shows the gifts of one GiftCategory as a list of GiftGalleryCell items and reports the tapped
 * gift through listener. setGifts must be called before anything else. It queries the current
 * Realm and stores the optional per-gift titles. On the first call it builds the adapter and click
 * handler, and later calls reuse that adapter and only swap its data.
 */
package com.hello.hello.gifts

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.hello.application.R
import com.hello.hello.enums.GiftCategory
import com.hello.hello.helpers.adapter.RealmRecyclerAdapter
import com.hello.hello.helpers.views.HeaderRecyclerView
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.realm.RealmQueries
import io.realm.RealmResults

class ChooseGiftPagerView(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Called with the gift at the tapped index, and does nothing until a caller replaces it.
     */
    var listener: (RGift) -> Unit = {}

    private lateinit var giftRealmResults: RealmResults<RGift>
    private var adapter: RealmRecyclerAdapter<RGift>? = null
    /**
     * Keyed by giftId, and a matching entry is passed to each cell as its sent-to text.
     */
    private var giftTitles: HashMap<Int, String>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.choose_gift_pager_view, this)
    }

    private fun setupAdapter() {
        adapter = object : RealmRecyclerAdapter<RGift>(giftRealmResults, true) {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
                val gift = getItem(index)
                (holder.itemView as GiftGalleryCell).bind(gift, true, false, giftTitles?.get(gift.giftId))
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(GiftGalleryCell(parent.context)) {}
        }

        findViewById<HeaderRecyclerView>(ViewIds.giftPagerRecyclerView).setAdapter(adapter)

        // The index is looked up in the results current at tap time, so after a later setGifts
        // call it maps into the new category.
        findViewById<HeaderRecyclerView>(ViewIds.giftPagerRecyclerView).setOnItemClickListener { _, _, index, _ ->
            giftRealmResults[index]?.let{ listener(it) }
        }
    }

    fun setGifts(giftCategory: GiftCategory, titles: HashMap<Int, String>?) {
        giftRealmResults = RealmQueries.createForCurrentRealm().findGifts(giftCategory)
        giftTitles = titles

        if (findViewById<HeaderRecyclerView>(ViewIds.giftPagerRecyclerView).adapter == null) {
            setupAdapter()
        } else {
            adapter!!.updateData(giftRealmResults)
        }
    }

}
