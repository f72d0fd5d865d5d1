package com.hello.hello.communities.create_community

import android.os.Bundle
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.navigation.BaseFragment

class PickPersonaActivity : BaseActivity() {

    /**
     * Supplies the persona picker as this activity's top-level fragment, which
     * useActivityFragment places in onCreate.
     */
    override fun createTopLevelFragment(): BaseFragment {
        return PersonaPickerFragment.create()
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        useActivityFragment()
    }
}
