package com.oblera.pulse.tracker.hasher;

public final class R {
    private R() {
    }
}
