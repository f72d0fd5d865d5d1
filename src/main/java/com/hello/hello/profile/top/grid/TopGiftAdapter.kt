/*
 * Turns a string of gift ids into exactly five grid slots and shows each slot as a gift image in a
 * TopItemView. loadGifts parses the ids, then trims or pads the list to five. It then hands the
 * list to setGifts, which swaps the backing list and rebinds every cell.
 */
package com.hello.hello.profile.top.grid

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hello.hello.helpers.CommonHelpers

import java.util.ArrayList

class TopGiftAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var gifts: ArrayList<Int> = ArrayList<Int>(0)

    override fun getItemCount(): Int {
        return gifts.size
    }

    fun getGift(position: Int): Int? {
        return gifts[position]
    }

    /**
     * Keeps a reference to the caller's list, not a copy.
     */
    fun setGifts(gifts: ArrayList<Int>) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    fun loadGifts(giftIds: String?) {
        if( giftIds == null ) return;

        var list: ArrayList<Int> = CommonHelpers.parseIntegerList(giftIds)

        // Always show exactly five slots, padding with empty ones
        if(list.size > 5) {
            // Example: seven ids keep the first five, because subList(5, 7).clear() removes the
            // last two from list itself.
            list.subList(5, list.size).clear()
        }
        else if(list.size < 5){
            // Example: two ids run i over 2..4, adding three padding values for five slots in
            // total.
            for(i in list.size..4){
                list.add(999999)
            }
        }

        // ArrayList equality compares contents, so loading the same ids again skips the rebind.
        if(gifts != list){
            setGifts(list)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = TopItemView(parent.context)
        return TopGiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TopItemView).setTopGiftViewData(getGift(position))
    }

    class TopGiftViewHolder(val view: TopItemView): RecyclerView.ViewHolder(view) {

    }

    companion object {

    }

}
