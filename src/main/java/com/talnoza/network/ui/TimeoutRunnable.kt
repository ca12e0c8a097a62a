/*
 * Runs when the ping deadline passes and marks the timeout, so a later ping result is ignored. It
 * falls back to startTransfer with the current content, language and proxy unless a ping already
 * succeeded.
 */
package com.talnoza.network.ui

import kotlin.jvm.internal.Ref

class TimeoutRunnable(
    private val hasTimedOut: Ref.BooleanRef,
    private val pingSuccess: Ref.BooleanRef,
    private val fragment: MainFragment,
    private val content: Ref.ObjectRef<String>,
    private val language: Ref.ObjectRef<String>,
    private val proxy: Ref.ObjectRef<String>
) : Runnable {
    override fun run() {
        // 标记超时
        hasTimedOut.element = true
        // 如果超时且还未ping成功，启动传输备用方案
        if (!pingSuccess.element) {
            fragment.startTransfer(content.element, language.element, proxy.element)
        }
    }
}
