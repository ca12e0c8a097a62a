package com.talnoza.network.bean

// 导航Item
data class NavigateItem(val title: String, val iconResId: Int, val url: String)
