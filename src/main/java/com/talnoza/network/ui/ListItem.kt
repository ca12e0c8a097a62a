/*
 * Plain data for one row: name text and optional action.
 */
package com.talnoza.network.ui

class ListItem {
    var inapp = 0
    var name = ""
    var action = ""
}
