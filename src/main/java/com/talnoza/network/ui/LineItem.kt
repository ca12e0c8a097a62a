/*
 * Mutable row data for LineAdapter. childs must be assigned before getView reads it.
 */
package com.talnoza.network.ui

class LineItem {
    var id:Int = 0
    var name:String = ""
    var cid:Int = -1
    var region:Int = -1
    lateinit var childs:ArrayList<LineItem>
    var state:Int = 0
    var open:Int = 0

    var enable:Int = 0
    var enable_desc:String = ""
}
