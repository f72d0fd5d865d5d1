/*
 * Hosts MilestoneDetailFragment and sets the action bar title from a milestone karma string
 * resource. createIntent stores a possibly null user id under the "user_id" extra. onCreate uses
 * that extra as the key for an RUser lookup in the current Realm.
 */
package com.hello.hello.milestones.level_map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.application.R
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment
import com.hello.hello.models.realm.RUser
import com.hello.hello.service.realm.RealmQueries

class MilestoneDetailActivity : BaseActivity() {
    override fun createTopLevelFragment(): BaseFragment {
        // The fragment is created without arguments, so no user id reaches it through this call.
        return MilestoneDetailFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()
        // The user whose id is in the "user_id" extra may be missing from the
        // current realm; user is null if the lookup returns null.
        val user = RealmQueries.createForCurrentRealm().findObjectByKey(RUser::class.java, intent.getStringExtra("user_id"))
        val title = resources.getString(R.string.hn_aura_milestone_karma)
        setActionBarTitle(title, true)
    }

    companion object {
        private val TAG = MilestoneDetailActivity::class.java.simpleName
        fun createIntent(context: Context?, userId: String?): Intent {
            val intent = Intent(context, MilestoneDetailActivity::class.java)
            // A null userId is stored as a null extra, and getStringExtra then returns null as the
            // lookup key.
            intent.putExtra("user_id", userId)
            return intent
        }
    }
}
