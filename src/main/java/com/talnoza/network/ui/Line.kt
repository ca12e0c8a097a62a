/*
 * A plain holder of three text fields, each empty by default.
 */
package com.talnoza.network.ui

class Line {
    var name:String = ""
    var desc:String = ""
    var action:String = ""
}
