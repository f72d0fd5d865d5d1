package com.hello.hello.potentials

import android.util.Log
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.service.config.listeners.BaseRequest

/**
 * This request observer logs errors of the potentials request.
 */
class PotentialsObserver : BaseRequest.RequestCallback {

    /**
     * Nothing to do when the request succeeds
     */
    override fun onSuccess() {
    }

    /**
     * The error may be null; the log tag is fixed and does not reflect this class.
     */
    override fun onFailure(error: TaskException?) {
        Log.e("ParentActivity", "Potentials observer error", error)
    }

}
