/*
 * One ad: its title, image URL and jump URL.
 */
package com.talnoza.network.bean

data class AdItem(val title: String, val imageUrl: String, val jumpUrl: String)
