package com.talnoza.network

/**
 * Measured in seconds, so 300 means five minutes.
 */
const val NOTICE_INTERVAL = 300 // 静默期

/**
 * Starts true, so a notice can be shown on the first run before any fetch.
 */
var isNeedShowNotice = true
var lastReloadAd = 0
var lastDownloadAd = 0
