package com.talnoza.network

import android.graphics.ImageDecoder
import java.io.FileDescriptor
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder

/**
 * Test environment (named in OlderScreensPaymentAdAndLinkTest's @Config): Robolectric's legacy graphics decodes no image from a file
 * descriptor on SDK 31+, which ImageView.setImageURI of a file needs; this reads that file as a stream instead.
 */
@Implements(value = ImageDecoder::class, isInAndroidSdk = false)
class ShadowFileImageDecoder : ShadowImageDecoder() {
    companion object {
        @JvmStatic
        @Implementation(minSdk = 31)
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, src: ImageDecoder.Source): ImageDecoder =
            ShadowImageDecoder.nCreate(FileInputStream(fd), ByteArray(8192), preferAnimation, src)
    }
}
