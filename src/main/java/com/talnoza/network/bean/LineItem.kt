package com.talnoza.network.bean

// 线路Item
data class LineItem(val name: String, var isSelected: Boolean = false)
