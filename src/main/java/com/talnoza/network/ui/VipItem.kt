/*
 * Holds one plan's display data as mutable properties with defaults; prices are whole numbers and
 * isprom, insale and typeindex are Int flags.
 */
package com.talnoza.network.ui

class VipItem {
    var id = 0
    var name = ""
    var apiurl = ""
    var level = 0
    var enable = 0
    var sale_price = 0
    var old_price = 0

    var enable_desc = ""
    var sku = ""
    var isprom = 0
    var insale = 0
    var insale_desc = "限时促销 02小时35分45秒 40毫秒"

    var sale_time = 360000
    var insale_left =  0
    var mid_desc = ""
    var right_desc = ""
    var typeindex = 0
}
