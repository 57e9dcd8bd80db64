/*
 * Paged-loading callbacks: start notice, page fetch and loaded-result delivery.
 */
package cn.miriria.view;

import java.util.List;

public interface PageDataProvider {
    public void onPageStart(int index);

    public List loadPage(int index);

    public void onPageLoaded(List result, int index);
}
