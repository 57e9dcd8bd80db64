/*
 * Checks the search history kept through ApiClient's singleton: saving, listing newest first
 * without repeats, and clearing.
 */
package cn.miriria.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.miriria.utils.ApiClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchDBHelperTest {

    /** SearchActivity saves every query it runs, lists them newest first, and clears them all. */
    @Test
    public void savesListsAndClearsSearchHistoryThroughApiClient() {
        Context context = RuntimeEnvironment.getApplication();
        ApiClient client = ApiClient.getInstance();
        // "ocean" is saved twice. The expected list ocean, moon shows that a repeated query is
        // kept once and moved to the front.
        client.saveSearchHistory(context, "ocean");
        client.saveSearchHistory(context, "moon");
        client.saveSearchHistory(context, "ocean");

        assertEquals(Arrays.asList("ocean", "moon"), client.getSearchHistory(context));

        // After clearing, the list is empty rather than null, since size() is called on it.
        client.clearSearchHistory(context);
        assertEquals(0, client.getSearchHistory(context).size());
    }
}
