package com.talnoza.network.ui

/**
 * A plan category of VipActivity (from "api_vips"): tab name, the action getVipList sends, tip text.
 */
class Vip {
    var name:String = ""
    var desc:String = ""
    var action:String = ""
}
