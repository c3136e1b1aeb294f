// Stand-in for the Glimr SDK's io.glimr.sdk.engine.GLManager (not served): fetches the device's
// geo tags from Glimr. No Glimr service is reachable, so a fetch ends in tagsUpdateError.
package io.glimr.sdk.engine;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GLManager {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_NO_SERVICE = 2;

    private static final GLManager instance = new GLManager();

    private String token;
    private GLEvent callback;

    private GLManager() {
    }

    public static GLManager getInstance() {
        return instance;
    }

    public void init(Context context, String token) {
        this.token = token;
    }

    public void setGlimrTagsCallback(GLEvent callback) {
        this.callback = callback;
    }

    public void getGlimrTags() {
        GLEvent listener = callback;
        if (listener == null) return;
        if (token == null) {
            listener.tagsUpdateError(ERROR_NOT_INITIALIZED, "Glimr not initialized");
        } else {
            listener.tagsUpdateError(ERROR_NO_SERVICE, "Glimr service not reachable");
        }
    }

    /** All tags of all groups, in one list. */
    public static ArrayList<String> mapToArrayList(HashMap<String, ArrayList<String>> tags) {
        ArrayList<String> all = new ArrayList<>();
        if (tags == null) return all;
        for (List<String> group : tags.values()) {
            if (group != null) all.addAll(group);
        }
        return all;
    }
}
