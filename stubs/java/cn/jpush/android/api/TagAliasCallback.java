/*
 * Stand-in for the JPush Android client (not served by any registry): the callback that
 * JPushInterface.setAlias reports to.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias was set. */
    void gotResult(int code, String alias, Set<String> tags);
}
