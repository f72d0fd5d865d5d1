/*
 * Collects action strings into an IntentFilter that is paired with a BroadcastReceiver, through
 * chained add calls, and then hands the whole registration to LocalBroadcastHelper. The filter is
 * created in init, so every add method can dereference it with !!. The receiver is only stored and
 * returned.
 */
package app.builders

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.hello.hello.enums.DeepLinkTarget
import com.hello.hello.models.DeepLink
import com.hello.hello.service.LocalBroadcastHelper
import java.util.LinkedList

class DeepLinkReceiverRegistration(private var receiver: BroadcastReceiver?) {
    private var filter: IntentFilter? = null

    init {

        setFilter(IntentFilter())
    }

    /**
     * Each target is combined with the same value into a DeepLink, and its fcmDeepLinkIdentifier
     * becomes one action. With no types, nothing is added.
     */
    fun addDeepLinks(value: String?, vararg types: DeepLinkTarget): DeepLinkReceiverRegistration {
        for (type in types) {
            val deepLink = DeepLink(type, value)
            filter!!.addAction(deepLink.fcmDeepLinkIdentifier)
        }

        return this
    }

    /**
     * Uses each target's deepLinkId directly, while addDeepLinks builds a DeepLink per target.
     */
    fun addDeepLinkTypes(deepLinkTypes: List<DeepLinkTarget>): DeepLinkReceiverRegistration {
        for (deepLinkType in deepLinkTypes) {
            filter!!.addAction(deepLinkType.deepLinkId)
        }

        return this
    }

    fun addAllDeepLinks(): DeepLinkReceiverRegistration {
        // A LinkedList copy is needed because the list from asList cannot have elements removed.
        // UNKNOWN is dropped so that no action is registered for it.
        val deepLinkTargets = LinkedList(DeepLinkTarget.values().asList())
        deepLinkTargets.remove(DeepLinkTarget.UNKNOWN)

        return addDeepLinkTypes(deepLinkTargets)
    }

    fun addMilestoneAction(): DeepLinkReceiverRegistration {
        filter!!.addAction("SHOW_MILESTONE")
        return this
    }

    fun getReceiver(): BroadcastReceiver? {
        return receiver
    }

    fun getFilter(): IntentFilter? {
        return filter
    }

    private fun setFilter(filter: IntentFilter) {
        this.filter = filter
    }

    /**
     * Passes the whole registration, with both filter and receiver, to
     * LocalBroadcastHelper.sendBroadcast.
     */
    fun register(context: Context?) {
        LocalBroadcastHelper.sendBroadcast(context, this)
    }

    companion object {

        fun create(receiver: BroadcastReceiver?): DeepLinkReceiverRegistration {
            return DeepLinkReceiverRegistration(receiver)
        }
    }


}
