/*
 * Stand-in for trinea android-common's CacheFullRemoveType (no registry serves the library): the
 * rule a full cache uses to pick which entry goes first. Only the member the project's
 * RemoveTypeDrawableSmall/Large implement; no cache of the library comes with it.
 */
package cn.trinea.android.common.service;

import java.io.Serializable;

import cn.trinea.android.common.entity.CacheObject;

public interface CacheFullRemoveType<V> extends Serializable {

    /** Negative when obj1 is to be removed before obj2, positive when after, 0 for a tie. */
    int compare(CacheObject<V> obj1, CacheObject<V> obj2);
}
