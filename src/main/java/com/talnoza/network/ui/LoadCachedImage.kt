/*
 * Loads a cached file into an ImageView through Glide; a null file loads nothing and leaves the
 * view unchanged.
 */
package com.talnoza.network.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

fun loadCachedImage(cachedFile: File?, fragment: MainFragment, imageView: ImageView) {
    if (cachedFile != null) {
        Glide.with(fragment.requireContext())
            .load(cachedFile)
            .into(imageView)
    }
}
