package com.m10s.pulse.unicorn.di;

public final class R {
    private R() {
    }
}
