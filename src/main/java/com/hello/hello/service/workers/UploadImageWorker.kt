/*
 * A WorkManager worker that uploads one image described by its input data. createInputData packs
 * the id, URI, delete flag, hash code and optional parent image into Data, and
 * getImageFromInputData rebuilds an Image from those same keys. startWork picks a path by
 * runAttemptCount. The first two runs upload the full image and ask for a retry on failure. Later
 * runs store a half-size copy and upload that instead, ending in success or final failure. The
 * outcome is delivered through the completer when the upload callbacks fire, not when
 * startWorkFuture returns.
 */
package com.hello.hello.service.workers

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.models.Image
import com.hello.hello.service.AppEvents
import com.hello.hello.service.sync.ImageUploader

class UploadImageWorker(context: Context, params: WorkerParameters) : ListenableWorker(context, params) {

    private val TAG = UploadImageWorker::class.java.simpleName

    override fun startWork(): ListenableFuture<Result> {
        // getFuture runs startWorkFuture at once with a completer. The returned future resolves
        // only when one of the callbacks sets a Result.
        return CallbackToFutureAdapter.getFuture<Result> { startWorkFuture(it) }
    }

    companion object {

        /**
         * These keys must match the ones read back in getImageFromInputData and startWorkFuture.
         */
        @JvmStatic
        fun createInputData(image: Image, imageId: String): Data {
            // The hash code is carried so that the upload and the failure logs receive the same
            // value on every attempt.
            val inputDataBuilder = Data.Builder()
                    .putString("image_id", imageId)
                    .putString("image_uri", image.imageUri.toString())
                    .putBoolean("image_delete_after_upload", image.shouldDeleteAfterUpload())
                    .putInt("image_hashCode", image.hashCode())

            val parentImage = image.parentImage

            // Parent keys are written only when a parent exists. The reader treats a missing or
            // empty parent URI as having no parent.
            if (parentImage != null) {
                inputDataBuilder.putString("parent_image_uri", parentImage.imageUri.toString())
                        .putBoolean("parent_image_delete_after_upload", parentImage.shouldDeleteAfterUpload())
            }
            return inputDataBuilder.build()

        }

    }

    private fun getImageFromInputData(inputData: Data): Image {
        val imageURI = Uri.parse(inputData.getString("image_uri"))
        val shouldDeleteImage = inputData.getBoolean("image_delete_after_upload", false)
        val image = Image(imageURI)
        image.setShouldDeleteAfterUpload(shouldDeleteImage)

        val parentImageUriString = inputData.getString("parent_image_uri")
        if(parentImageUriString!=null && parentImageUriString.isNotEmpty()){
            val shouldDeleteParentImage = inputData.getBoolean("parent_image_delete_after_upload", false)
            val parentImageUri = Uri.parse(parentImageUriString)
            val parentImage = Image(parentImageUri)
            parentImage.setShouldDeleteAfterUpload(shouldDeleteParentImage)
            image.parentImage = parentImage
        }
        return image
    }

    private fun startWorkFuture(completer: CallbackToFutureAdapter.Completer<Result>): Any {
        //first, get the image from the data
        Log.e(TAG, "triggered startWork future for cloudUpdate kickoff")

        val inputData = inputData
        // A missing id becomes an empty string, and a missing hash code becomes 0.
        val imageId: String = inputData.getString("image_id") ?: ""
        val imageHashCode: Int = inputData.getInt("image_hashCode", 0)
        val image: Image = getImageFromInputData(inputData)


        //Trigger uploads and handle completion; from the third attempt on, a half-size copy is uploaded
        return if (runAttemptCount < 2) {
            ImageUploader.uploadImageWithId(imageId, image, imageHashCode)
                    .onSuccess { completeSuccess(completer, it) }
                    .onFailure { reportFullFailure(imageId, imageHashCode, completer, it) }
        } else {
            // runAttemptCount starts at 0, so runs 0 and 1 take the full path and run 2 onward
            // take this one. If storing the half-size copy fails, the work fails at once without
            // logging a cloud failure.
            image.storeHalfSize().onSuccess { uploadHalfSizeThen(imageId, imageHashCode, completer, it) }
                    .onFailure { completer.set(Result.failure()) }
        }

    }

    private fun uploadHalfSizeThen(imageId: String, imageHashCode: Int, completer: CallbackToFutureAdapter.Completer<Result>, halfJotImage: Image?) {
        ImageUploader.uploadImageWithId(imageId, halfJotImage, imageHashCode).onSuccess { completeWithOutput(imageId, completer, it) }
                .onFailure { reportHalfFailure(imageId, imageHashCode, completer, it) }
    }

    private fun completeSuccess(completer: CallbackToFutureAdapter.Completer<Result>, it: Void?) {
        completer.set(Result.success())
    }

    /**
     * Only the half-size path returns the image id as output. A full-size success completes with
     * no output data.
     */
    private fun completeWithOutput(imageId: String, completer: CallbackToFutureAdapter.Completer<Result>, it: Void?) {
        val output = Data.Builder()
                .putString("image_id", imageId)
                .build()
        completer.set(Result.success(output))
    }

    private fun reportFullFailure(imageId: String, imageHashCode: Int, completer: CallbackToFutureAdapter.Completer<Result>, it: TaskException?) {
        AppEvents.CloudEvents.logCloudUpdateFail("full", imageId, imageHashCode)
        // A retry makes WorkManager run the worker again with a higher runAttemptCount. After two
        // full-size failures, the next run switches to the half-size path.
        completer.set(Result.retry())
    }
    private fun reportHalfFailure(imageId: String, imageHashCode: Int, completer: CallbackToFutureAdapter.Completer<Result>, it: TaskException?) {
        AppEvents.CloudEvents.logCloudUpdateFail("half", imageId, imageHashCode)
        // On the half-size path a failed upload is final, and no further attempt is scheduled.
        completer.set(Result.failure())

    }

}
