/*
 * Stand-in for trinea android-common's CacheObject (no registry serves the library): a cache
 * entry holding its data, how often it was used and when it entered the cache. Only what the
 * project's remove types read, and a constructor to make one.
 */
package cn.trinea.android.common.entity;

import java.io.Serializable;

public class CacheObject<V> implements Serializable {

    private static final long serialVersionUID = 1L;

    private V data;
    private int usedCount;
    private long enterTime;

    public CacheObject(V data, int usedCount, long enterTime) {
        this.data = data;
        this.usedCount = usedCount;
        this.enterTime = enterTime;
    }

    public V getData() {
        return data;
    }

    public int getUsedCount() {
        return usedCount;
    }

    public long getEnterTime() {
        return enterTime;
    }
}
