/*
 * Stand-in for the help-desk SDK's repackaged ArrayMap: a thin class over support-v4's ArrayMap.
 */
package com.kf5.support.v4.util;

public class ArrayMap<K, V> extends android.support.v4.util.ArrayMap<K, V> {
}
