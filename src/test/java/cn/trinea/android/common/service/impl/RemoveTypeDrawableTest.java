/*
 * Sorts six cache entries with each drawable remove type and checks the whole resulting order. The
 * order shows how the keys rank: image size first, then use count, then enter time.
 */
package cn.trinea.android.common.service.impl;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.service.CacheFullRemoveType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveTypeDrawableTest {

    /**
     * Square blank bitmap; only the side length matters to the tests, 64 px for big and 4 px for
     * small.
     */
    private static Drawable image(int size) {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        return new BitmapDrawable(res, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    private final Drawable big = image(64);
    private final Drawable small = image(4);
    /**
     * The three small entries share one drawable, so only usedCount and enterTime can tell them
     * apart.
     */
    private final CacheObject<Drawable> smallFewUsesEarly = new CacheObject<Drawable>(small, 1, 100L);
    private final CacheObject<Drawable> smallFewUsesLate = new CacheObject<Drawable>(small, 1, 200L);
    private final CacheObject<Drawable> smallManyUses = new CacheObject<Drawable>(small, 5, 50L);
    private final CacheObject<Drawable> bigFewUses = new CacheObject<Drawable>(big, 1, 300L);
    private final CacheObject<Drawable> bigManyUses = new CacheObject<Drawable>(big, 5, 10L);
    // An entry without an image counts as size -1.
    private final CacheObject<Drawable> noImage = new CacheObject<Drawable>(null, 9, 0L);

    /**
     * CacheFullRemoveType is used raw here, so calling its generic compare is unchecked.
     */
    @SuppressWarnings("unchecked")
    private List<CacheObject<Drawable>> sorted(final CacheFullRemoveType type) {
        // This input order differs from both expected orders. Collections.sort is stable, so a
        // comparator that returned 0 everywhere would leave this order and fail.
        List<CacheObject<Drawable>> list = new ArrayList<CacheObject<Drawable>>(Arrays.asList(
                bigManyUses, smallManyUses, noImage, smallFewUsesLate, bigFewUses, smallFewUsesEarly));
        // Adapts the remove type to java.util.Comparator; a negative result sorts o1 earlier,
        // meaning it is removed first.
        Collections.sort(list, new Comparator<CacheObject<Drawable>>() {
            @Override
            public int compare(CacheObject<Drawable> o1, CacheObject<Drawable> o2) {
                return type.compare(o1, o2);
            }
        });
        return list;
    }

    @Test
    public void smallRemovesSmallerImagesFirstThenFewerUsesThenEarlierEntries() {
        // noImage comes first despite 9 uses. Among the small entries, 1 use ranks before 5 uses,
        // and the two 1-use ties are ordered by enterTime, 100 before 200.
        assertEquals(Arrays.asList(noImage, smallFewUsesEarly, smallFewUsesLate, smallManyUses, bigFewUses, bigManyUses),
                sorted(new RemoveTypeDrawableSmall()));
    }

    @Test
    public void largeRemovesLargerImagesFirstThenFewerUsesThenEarlierEntries() {
        // Only the size key flips. bigFewUses (enterTime 300) still precedes bigManyUses
        // (enterTime 10), so use count outranks enter time. noImage ends the list.
        assertEquals(Arrays.asList(bigFewUses, bigManyUses, smallFewUsesEarly, smallFewUsesLate, smallManyUses, noImage),
                sorted(new RemoveTypeDrawableLarge()));
    }
}
