package com.talnoza.network.util

// 支付成功事件（EventBus）
class PaymentSuccessEvent
