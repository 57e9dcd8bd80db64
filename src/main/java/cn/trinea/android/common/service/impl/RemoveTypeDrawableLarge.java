/*
 * Orders cache entries so that the one to remove first sorts first. A larger encoded image size
 * comes first, then a lower use count, then an earlier entry time, and the result is 0 only when
 * all three tie. Size is the byte length from ImageUtils.drawableToByte, recomputed on every
 * comparison. Data must be a Drawable, and a null entry or null byte array counts as -1.
 */
package cn.trinea.android.common.service.impl;

import android.graphics.drawable.Drawable;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.service.CacheFullRemoveType;
import cn.trinea.android.common.util.ImageUtils;

/**
 * 移除策略：图片大小越大移除在先，次数越少越移除在先
 * 
 */
public class RemoveTypeDrawableLarge implements CacheFullRemoveType {

    private long getSize(CacheObject o) {
        if (o == null) {
            return -1;
        } else {
            byte[] bts = ImageUtils.drawableToByte((Drawable) o.getData());
            return bts == null ? -1 : bts.length;
        }
    }

    @Override
    public int compare(CacheObject o1, CacheObject o2) {
        long size1 = getSize(o1);
        long size2 = getSize(o2);
        if (size1 == size2) {
            if (o1.getUsedCount() == o2.getUsedCount()) {
                return o1.getEnterTime() <= o2.getEnterTime() ? (o1.getEnterTime() == o2.getEnterTime() ? 0 : -1) : 1;
            } else {
                return o1.getUsedCount() <= o2.getUsedCount() ? -1 : 1;
            }
        } else {
            // Example: sizes 500 and 200 give -1, so the 500-byte entry sorts ahead.
            return size2 <= size1 ? -1 : 1;
        }
    }

    private static final long serialVersionUID = 1L;
}
