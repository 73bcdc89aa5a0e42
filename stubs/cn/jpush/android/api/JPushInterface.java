// Stand-in for the JPush SDK (not served): no push service here; the tags set are only recorded (recordedTags()).
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static Set<String> tags = new LinkedHashSet<>();

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = new LinkedHashSet<>(tags);
    }

    /**
     * The tags of the last setTags.
     */
    public static Set<String> recordedTags() {
        return tags;
    }
}
