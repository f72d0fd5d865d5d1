package com.hello.hello.communities.community_folio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.enums.ActivityAnimation
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * The community screen: the community folio (about, members, jots and chat headers) as its top
 * level fragment. The page asks for the members list or the chat to be opened on top of it.
 */
class CommunityFolioActivity : BaseActivity() {

    private var communityId: String = ""
    private var forceRefresh: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        communityId = intent.getStringExtra(EXTRA_COMMUNITY_ID) ?: ""
        forceRefresh = intent.getBooleanExtra(EXTRA_FORCE_REFRESH, false)

        useActivityFragment(false)

        // Only on the first creation: a recreated activity restores its fragments itself.
        if (savedInstanceState == null) {
            when (intent.getIntExtra(EXTRA_PAGE, PAGE_FOLIO)) {
                PAGE_MEMBERS -> startFragment(CommunityMembersFragment.newInstance(communityId))
                PAGE_CHAT -> startFragment(CommunityChatFragment.newInstance(communityId))
            }
        }
    }

    override fun createTopLevelFragment(): BaseFragment = CommunityFolioFragment.newInstance(communityId, forceRefresh)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The folio starts the jot composer (112) and the community editor (108) through this
        // activity, so their results go on to the folio fragment.
        if ((requestCode == 112 && resultCode == Activity.RESULT_OK) || requestCode == 108) {
            supportFragmentManager.findFragmentByTag("topLevel")?.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object Launcher {

        private const val EXTRA_COMMUNITY_ID = "community_id"
        private const val EXTRA_PAGE = "page"
        private const val EXTRA_FORCE_REFRESH = "force_refresh"

        const val PAGE_MEMBERS = 0
        const val PAGE_FOLIO = 1
        const val PAGE_CHAT = 2

        @JvmField
        val LAUNCHER: Launcher = this

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, communityId: String?, page: Int = PAGE_FOLIO, forceRefresh: Boolean = false): Intent {
            val intent = Intent(context, CommunityFolioActivity::class.java)
            intent.putExtra(EXTRA_COMMUNITY_ID, communityId)
            intent.putExtra(EXTRA_PAGE, page)
            intent.putExtra(EXTRA_FORCE_REFRESH, forceRefresh)
            ActivityAnimation.FADE_IN_FROM_RIGHT.putInIntent(intent)
            return intent
        }

        @JvmStatic
        fun createIntentWithDefaults(context: Context, communityId: String?, page: Int): Intent =
            createIntent(context, communityId, page, false)
    }
}
