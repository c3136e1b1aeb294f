package com.m10s.pulse.unicorn.storage;

public final class R {
    private R() {
    }
}
