/*
 * A popup that explains the coin price of commenting incognito and, when the user's balance is
 * short, hosts a coin-purchase fragment in a child container. onViewCreated applies any colors
 * passed to setColors and then compares the remote-config price with the coin balance. If coins
 * are lacking it shows the container with a BuyCoinsFragment; if not, it removes a
 * BuyCoinsFragment that is already there. onResume attaches the purchase listener to a
 * BuyCoinsFragment found in the container, and on purchase the listener swaps in a
 * PurchaseSuccessFragment. setColors only takes effect if it is called before the view is created.
 */
package com.hello.hello.folio.jot_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ids.ViewIds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.hello.application.R
import com.hello.hello.helpers.dialogs2.BuyCoinsFragment
import com.hello.hello.helpers.dialogs2.PurchaseSuccessFragment
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.helpers.themed.HLinearLayout
import com.hello.hello.helpers.themed.HTextView
import com.hello.hello.service.UserDataManager
import com.hello.hello.service.config.RemoteConfigManager

class IncognitoPopupFragment : BaseFragment() {
    companion object IncognitoPopupFragmentFactory {
        fun create() = IncognitoPopupFragment()
        private val TAG = IncognitoPopupFragment::class.java.simpleName
    }

    private var backgroundColor: Int = 0
    private var textColor: Int = 0
    /**
     * Replaces whatever is in the popup container with a success fragment for the purchased coin
     * count. An IllegalArgumentException from the transaction is reported to Crashlytics instead
     * of being thrown.
     */
    private val popupCallback =
        BuyCoinsFragment.PurchaseListener { coinsPurchased ->
            try {
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.incognito_popup_notification_layout_id,
                        PurchaseSuccessFragment.newInstance(coinsPurchased),
                    ).commit()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    private fun updatePopupVisibility() {
        val remoteConfigManager = RemoteConfigManager.getOrCreateInstance()
        // For example, a price of 50 with a balance of 30 gives 20, so BuyCoinsFragment is created
        // for 20 coins. A balance of 60 gives -10 and takes the else branch.
        val coinsRequired =
            remoteConfigManager.jotCommentIncognitoUpgrade - UserDataManager.getInstance().coinBalance
        if (coinsRequired > 0) {
            // View needs to be visible
            view?.findViewById<FrameLayout>(ViewIds.incognitoPopupContainer)?.visibility = View.VISIBLE

            try {
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.incognito_popup_notification_layout_id,
                        BuyCoinsFragment.newInstance(coinsRequired),
                    ).commit()
            } catch (e: IllegalArgumentException) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        } else {
            // Acts only when the container holds a BuyCoinsFragment. A PurchaseSuccessFragment
            // stays in place, and the container's visibility is left unchanged.
            childFragmentManager
                .findFragmentById(R.id.incognito_popup_notification_layout_id)?.let { fragment ->
                    if (fragment is BuyCoinsFragment) {
                        // Enough coins: hide the container and remove the coin purchase fragment
                        view!!.findViewById<FrameLayout>(ViewIds.incognitoPopupContainer).visibility = View.GONE
                        childFragmentManager.beginTransaction().remove(fragment).commit()
                    }
                }
        }
    }

    /**
     * Zero stands for "not set": onViewCreated skips a color equal to 0, so a fully transparent
     * black cannot be applied. The values are read only in onViewCreated.
     */
    fun setColors(
        textColor: Int,
        backgroundColor: Int,
    ) {
        this.backgroundColor = backgroundColor
        this.textColor = textColor
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // inflate the layout
        val view = inflater.inflate(R.layout.incognito_popup_fragment, container, false)
        return view
    }

    override fun onResume() {
        super.onResume()

        // Only a BuyCoinsFragment already in the container when the fragment resumes gets the
        // listener, so the success swap depends on that lookup finding it.
        val fragment = childFragmentManager.findFragmentById(R.id.incognito_popup_notification_layout_id)
        if (fragment is BuyCoinsFragment) {
            fragment.setListener(popupCallback)
        }

        // The explanation is formatted again with the current remote-config price on every resume.
        view!!.findViewById<HTextView>(ViewIds.incognitoExplanationText).text =
            requestManager.getFormattedString(
                R.string.jot_detail_incognito_explanation_formatted,
                RemoteConfigManager.getOrCreateInstance().jotCommentIncognitoUpgrade,
            )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The background and the two text colors are applied independently, each only when
        // setColors gave it a nonzero value.
        if (backgroundColor != 0) {
            this.view!!.findViewById<HLinearLayout>(ViewIds.incognitoPopupLayout).setBackgroundColor(backgroundColor)
        }
        if (textColor != 0) {
            this.view!!.findViewById<HTextView>(ViewIds.incognitoExplanationText).setTextColor(textColor)
            this.view!!.findViewById<HTextView>(ViewIds.incognitoPopupLabel).setTextColor(textColor)
        }
        // This runs after onCreateView returns, so the fragment's view property is the inflated layout.
        updatePopupVisibility()
    }
}
