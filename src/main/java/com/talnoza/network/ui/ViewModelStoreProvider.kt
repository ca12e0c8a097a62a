/*
 * Supplies a ViewModelStore on demand, calling the owner producer on every invoke so the owner is
 * resolved only when the store is needed.
 */
package com.talnoza.network.ui

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 创建一个封装了 ViewModelStoreOwner 的 ViewModelStore Provider
 */
class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
