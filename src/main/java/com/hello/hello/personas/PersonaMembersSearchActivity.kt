package com.hello.hello.personas

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

/**
 * Hosts PersonaMembersSearchFragment for the persona whose id is passed in the intent extras.
 */
class PersonaMembersSearchActivity : BaseActivity() {

    private var personaId: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        setShowBackArrow(true)
        super.onCreate(savedInstanceState)

        personaId = intent.getIntExtra(EXTRA_PERSONA_ID, -1)

        // personaId is assigned before this because createTopLevelFragment reads it.
        useActivityFragment()
    }

    override fun createTopLevelFragment(): BaseFragment {
        return PersonaMembersSearchFragment.newInstance(personaId)
    }

    companion object {
        private const val EXTRA_PERSONA_ID = "persona_id"

        /**
         * Creates an intent that opens the member search of the persona personaId.
         */
        @JvmStatic
        fun newIntent(context: Context?, personaId: Int): Intent {
            val intent = Intent(context, PersonaMembersSearchActivity::class.java)
            intent.putExtra(EXTRA_PERSONA_ID, personaId)
            return intent
        }
    }
}
