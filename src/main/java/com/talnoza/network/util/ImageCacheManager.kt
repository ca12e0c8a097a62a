/*
 * Maps each URL to a file under cacheDir/images named by the MD5 hex of the URL.
 * getCachedImagePath only checks that file, and cacheImage fills it.
 */
package com.talnoza.network.util

import android.content.Context
import java.io.File
import java.net.URL
import java.security.MessageDigest

// 广告图片缓存：以地址的 MD5 为文件名存放在应用缓存目录
object ImageCacheManager {

    private fun cacheFile(context: Context, url: String): File {
        // 16 digest bytes give a 32-character hex name.
        val md5 = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(File(context.cacheDir, "images"), md5)
    }

    // 已缓存时返回本地路径，否则返回 null
    fun getCachedImagePath(context: Context, url: String): String? {
        val file = cacheFile(context, url)
        return if (file.exists()) file.absolutePath else null
    }

    // 下载并缓存图片（需在子线程调用），失败返回 null
    fun cacheImage(context: Context, url: String): File? {
        if (url.isEmpty()) return null
        val file = cacheFile(context, url)
        // A file that is already cached is returned without downloading again.
        if (file.exists()) return file
        return try {
            file.parentFile?.mkdirs()
            // The image is downloaded to a .tmp file and then renamed, so a partial download never
            // appears under the final name.
            val temp = File(file.path + ".tmp")
            URL(url).openStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
            if (temp.renameTo(file)) file else null
        } catch (e: Exception) {
            null
        }
    }
}
