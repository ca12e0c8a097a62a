package com.talnoza.network.native_sockstun;

public final class R{
    private R() {
    }
}
