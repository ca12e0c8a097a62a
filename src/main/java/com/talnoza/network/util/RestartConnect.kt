package com.talnoza.network.util

// 切换线路后重新连接事件（EventBus）
class RestartConnect
