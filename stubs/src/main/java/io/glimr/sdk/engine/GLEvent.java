// Stand-in for the Glimr SDK's io.glimr.sdk.engine.GLEvent (not served): the answer to a tag fetch.
package io.glimr.sdk.engine;

import java.util.ArrayList;
import java.util.HashMap;

public interface GLEvent {
    void glimrTagsUpdated(HashMap<String, ArrayList<String>> glimrTags);

    void tagsUpdateError(int errorCode, String errorString);
}
