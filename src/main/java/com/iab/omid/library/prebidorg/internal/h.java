/*
 * Holds the most recent volume passed to a(float) and forwards each change to the publisher of
 * every element returned by the cached c instance's a(). a(boolean) calls TreeWalker's h() when
 * visible is true and g() otherwise. The shared instance comes from c(), which builds both
 * factories itself. a(Context) must run before d() or e(), because both call the observer d, and
 * only a(Context) assigns it.
 */
package com.iab.omid.library.prebidorg.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.prebidorg.walking.TreeWalker;

public class h implements d.a, com.iab.omid.library.prebidorg.devicevolume.c {
    private static h f;

    private c e;

    private final com.iab.omid.library.prebidorg.devicevolume.b c_2;

    private final com.iab.omid.library.prebidorg.devicevolume.e b_3;

    private com.iab.omid.library.prebidorg.devicevolume.d d;
    /**
     * Stays 0 until the first a(float) call; b() returns it.
     */
    private float a = 0.0F;

    public h(com.iab.omid.library.prebidorg.devicevolume.e volumeObserverFactory,
             com.iab.omid.library.prebidorg.devicevolume.b volumeConfigFactory) {
        this.b_3 = volumeObserverFactory;
        this.c_2 = volumeConfigFactory;
    }

    /**
     * Fetches c.c() on first use and reuses it afterwards.
     */
    private c a() {
        if (e == null) {
            this.e = c.c();
        }
        return e;
    }

    public static h c() {
        if (f == null) {
            com.iab.omid.library.prebidorg.devicevolume.b volumeConfigFactory = new com.iab.omid.library.prebidorg.devicevolume.b();
            com.iab.omid.library.prebidorg.devicevolume.e volumeObserverFactory = new com.iab.omid.library.prebidorg.devicevolume.e();
            f = new h(volumeObserverFactory, volumeConfigFactory);
        }
        return f;
    }

    @Override
    public void a(float volume) {
        this.a = volume;
        for (com.iab.omid.library.prebidorg.adsession.a session : a().a()) {
            session.getAdSessionStatePublisher().a(volume);
        }
    }

    public void a(Context context) {
        com.iab.omid.library.prebidorg.devicevolume.a volumeConfig = c_2.a();
        // Passing this lets the observer report back through this class's overrides.
        d = b_3.a(new Handler(), context, volumeConfig, this);
    }

    @Override
    public void a(boolean visible) {
        TreeWalker tw = TreeWalker.getInstance();
        if (visible) {
            tw.h();
        } else {
            tw.g();
        }
    }

    public float b() {
        return a;
    }

    public void d() {
        b.g().a(this);
        b.g().e();
        TreeWalker.getInstance().h();
        d.c();
    }

    public void e() {
        TreeWalker.getInstance().j();
        b.g().f();
        d.d();
    }
}
