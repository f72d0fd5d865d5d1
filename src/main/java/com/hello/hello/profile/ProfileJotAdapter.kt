package com.hello.hello.profile

import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.hello.application.R
import com.hello.hello.enums.ScreenDestination
import com.hello.hello.folio.jot.NewFolioCell
import com.hello.hello.helpers.CommonHelpers
import com.hello.hello.helpers.adapter.PagingAdapter
import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.realm.RJot

/**
 * ProfileJotAdapter is a recycler view data adapter that inflates and binds new jot cells
 * when they are needed.
 */
class ProfileJotAdapter(provider: ProfileWallFragment, private val callbackToken: Promise.PromiseScope)
  : PagingAdapter<RJot>(provider) {
  companion object {
    private const val TAG = "ProfileJotAdapter"
  }

  /*
   * An object that is used by this adapter's views to handle click events
   * on the profile image or name of the person who posted the jot.
   */
  interface PosterClickListener {
    fun onPosterClicked()
  }

  /* Fields */
  /**
   * The click listener object that will receive events generated
   * by this adapter's views.
   */
  var posterClickListener: PosterClickListener? = null
    /**
     * Only setPosterImageNameListener assigns this from outside the adapter.
     */
    private set

  /**
   * Built once and shared by every cell, so binding does not create new delete callbacks.
   */
  private val deleteSuccessCallback = Promise.SuccessListener<Void> { this.showDeleteSuccess(it) }
  private val deleteErrorCallback = Promise.ErrorListener { this.showDeleteError(it) }

  /**
   * Sets the click listener object that will receive events generated
   * by this adapter's views.
   */
  fun setPosterImageNameListener(posterImageNameListener: PosterClickListener) {
    posterClickListener = posterImageNameListener
  }

  // Private Methods
  private fun showDeleteError(error: TaskException) {
    // With no context, neither the toast nor the log entry happens.
    context?.also { context ->
      CommonHelpers.showToastResDefault(context, R.string.toast_jot_delete_error, Toast.LENGTH_SHORT)
      Log.e(TAG, "Error deleting jot", error)
    }
  }

  private fun showDeleteSuccess(result: Void) {
    context?.also {context ->
      CommonHelpers.showToastResDefault(context, R.string.toast_jot_delete_success, Toast.LENGTH_SHORT)
    }
  }

  /* RecyclerView.Adapter Methods */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val jotCell = NewFolioCell(parent.context)
    return JotViewHolder(jotCell)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    super.onBindViewHolder(holder, position)
    val cell = holder.itemView as NewFolioCell
    cell.setDeleteCallbacks(deleteSuccessCallback, deleteErrorCallback)
    cell.bindJot(getItem(position), false, ScreenDestination.PROFILE_WALL, callbackToken)
    // The forwarder reads posterClickListener when clicked, so a listener set later applies to
    // cells already bound.
    cell.setPosterClickedListener(object : NewFolioCell.PosterImageNameListener {
      override fun onPosterClicked() {
        posterClickListener?.onPosterClicked()
      }
    })
  }

  override fun getItemId(position: Int): Long {
    // The stable id is the jotId hash, so jots whose ids hash equal share an id. A null item or
    // jotId falls back to the position, e.g. 5 gives 5L.
    return getItem(position)?.jotId?.hashCode()?.toLong() ?: position.toLong()
  }

  /* RecyclerView.ViewHolder for NewFolioCell */
  class JotViewHolder internal constructor(cell: NewFolioCell) : RecyclerView.ViewHolder(cell)
}
