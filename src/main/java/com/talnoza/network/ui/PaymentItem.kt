/*
 * Plain holder for one payment method: icon number, id and name.
 */
package com.talnoza.network.ui

class PaymentItem {
    var cid = 0
    var id = 0
    var name: String = ""
}
