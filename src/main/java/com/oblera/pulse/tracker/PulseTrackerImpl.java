/*
 * Builds JSON events and posts them through a shared Engine. Trackers form a chain: update()
 * creates a child that keeps a link to its parent and a Transform. Building an event starts from
 * an empty object at the root and applies each tracker's transform from root to leaf. The caller's
 * properties are then merged on top. Account, consent and tracking calls go straight to the
 * engine, and every tracker in a chain shares the engine, the environment and the global root.
 */
package com.oblera.pulse.tracker;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.hybrid.PulseHybridEventListener;
import com.oblera.pulse.tracker.internal.Engine;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PulseTrackerImpl implements GlobalPulseTracker {

    private final PulseEnvironment pulseEnvironment;
    private final Engine engine;
    /**
     * Points at the root tracker of the chain. The public constructor sets it to this, and each
     * child copies its parent's value.
     */
    private final GlobalPulseTracker global;
    private final PulseTrackerImpl parent;
    private final Transform transform;

    public PulseTrackerImpl(PulseEnvironment pulseEnvironment, Engine engine) {
        this.pulseEnvironment = pulseEnvironment;
        this.engine = engine;
        global = this;
        parent = null;
        transform = null;
    }

    /**
     * Children reuse the environment and engine that update() passes in, so all trackers in a
     * chain post to the same engine.
     */
    private PulseTrackerImpl(PulseEnvironment pulseEnvironment, Engine engine, PulseTrackerImpl parent,
                             Transform transform) {
        this.pulseEnvironment = pulseEnvironment;
        this.engine = engine;
        global = parent.global;
        this.parent = parent;
        this.transform = transform;
    }

    @Override
    public void enableTracking(boolean enableTracking) {
        engine.setTracking(enableTracking);
    }

    @Override
    public void setUserIdentified(String userId) {
        engine.setUserIdentified(userId);
    }

    @Override
    public void setUserAnonymous() {
        engine.setUserAnonymous();
    }

    @Override
    public void setConsents(Consents consents) {
        engine.setConsents(consents);
    }

    @Override
    public void resetEnvironmentId() {
        engine.resetEnvironmentId();
    }

    @Override
    public PulseEnvironment getPulseEnvironment() {
        return pulseEnvironment;
    }

    @Override
    public void setupHybridMode(@NonNull WebView webView,
                                @NonNull HybridWebController hybridWebController,
                                boolean enableDebugLogs,
                                @Nullable PulseHybridEventListener pulseHybridEventListener) {
        hybridWebController.setupWebController(
                pulseEnvironment, webView, enableDebugLogs, pulseHybridEventListener);

        // The controller becomes the WebView's client only when it is a WebViewClient. Otherwise
        // setupWebController has still run, and only a warning is logged.
        if (hybridWebController instanceof WebViewClient) {
            webView.setWebViewClient((WebViewClient)hybridWebController);
        } else {
            Log.w("PULSE", "Passed HybridWebController parameter is not an instance of WebViewClient");
        }
    }

    @Override
    public GlobalPulseTracker global() {
        return global;
    }

    @Override
    public PulseTracker update(Transform transform) {
        return new PulseTrackerImpl(pulseEnvironment, engine, this, transform);
    }

    @Override
    public JsonObject build(JsonObject event) {
        return buildEvent(event);
    }

    @Override
    public void track() {
        track(null);
    }

    @Override
    public void track(JsonObject event) {
        JsonObject finalEvent = buildEvent(event);
        engine.postEvent(finalEvent.toString());
    }

    @Override
    public void trackBlocking() {
        trackBlocking(null, null, null);
    }

    @Override
    public void trackBlocking(@Nullable JsonObject event, @Nullable Long timeout, @Nullable TimeUnit unit) {
        JsonObject finalEvent = buildEvent(event);
        engine.postEventBlocking(finalEvent.toString(), timeout, unit);
    }

    /**
     * The event is rebuilt from scratch on every call, so the transforms run again for each event.
     * Example: root, then a child with transform T1, then a grandchild with T2.
     * grandchild.build(p) yields T2(T1({})) with p's members added, and the root contributes the
     * empty object.
     */
    private JsonObject buildEvent(@Nullable JsonObject eventProperties) {
        JsonObject parentEvent = getEventFromParent();
        JsonObject event = applyTransform(parentEvent);
        if (eventProperties != null) {
            return mergeProperties(event, eventProperties);
        }
        return event;
    }

    private JsonObject getEventFromParent() {
        if (parent != null) {
            return parent.buildEvent(null);
        } else {
            return new JsonObject();
        }
    }

    private JsonObject applyTransform(JsonObject event) {
        if (transform != null) {
            return transform.apply(event, pulseEnvironment);
        } else {
            return event;
        }
    }

    /**
     * JsonObject.add replaces a member that already exists, so the caller's properties win over
     * transform output with the same key. The base object is changed in place.
     */
    private JsonObject mergeProperties(JsonObject base, JsonObject additional) {
        for (Map.Entry<String, JsonElement> entry : additional.entrySet()) {
            base.add(entry.getKey(), entry.getValue());
        }
        return base;
    }

    public void retryNetworkOperations() {
        engine.retryNetworkOperations();
    }
}
