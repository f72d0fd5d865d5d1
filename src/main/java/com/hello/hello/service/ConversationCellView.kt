package com.hello.hello.service

import com.hello.hello.helpers.api.Promise
import com.hello.hello.helpers.api.TaskException
import com.hello.hello.main.HelloApplication
import com.hello.hello.models.realm.RExpression
import com.hello.hello.service.api.ContentRequests
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Fetches the video of an expression from the static content server into the app's cache and
 * hands back the file's path for a MediaPlayer. A video already in the cache is not fetched again.
 */
class ConversationCellView private constructor() {

    companion object {
        @JvmStatic
        val instance: ConversationCellView by lazy { ConversationCellView() }
    }

    /**
     * Looping players (the expression pager) and play-once players share the same cached file.
     */
    fun downloadExpression(expression: RExpression?, looping: Boolean): Promise<String> {
        val name = expression?.filename
        if (name.isNullOrEmpty()) {
            return Promise.rejected(TaskException("No expression to download"))
        }
        val path = ContentRequests().expressionVideo(name).url
        val url = SessionManager.getInstance().apiUrl + path
        val target = File(File(HelloApplication.getInstance().cacheDir, "expressions"), "$name.mp4")

        val download = Promise.runAsync(url) { source -> fetch(source, target) }
        return ActivityTracker.instance().track(download)
    }

    private fun fetch(source: String, target: File): String {
        if (target.isFile && target.length() > 0) {
            return target.absolutePath
        }
        try {
            target.parentFile?.mkdirs()
            val connection = URL(source).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    throw TaskException("Expression video not found: " + connection.responseCode)
                }
                // Written to a side file first, so a broken download never passes for a cached video.
                val partial = File.createTempFile(target.name, ".part", target.parentFile)
                connection.inputStream.use { input -> partial.outputStream().use { input.copyTo(it) } }
                if (!partial.renameTo(target)) {
                    throw TaskException("Could not store the expression video")
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            throw TaskException("Error downloading expression video", e)
        }
        return target.absolutePath
    }
}
