package cn.miriria.view;

import java.util.List;

/**
 * 刷新接口
 */
public interface ItemsCallback {

    /**
     * 加载指定页的数据
     *
     * @param pageIndex
     * @return
     */
    public List getItems(int pageIndex);

    /**
     * 获得数据后通过此回调方法提交数据
     *
     * @param contentData
     */
    public void onItemsLoaded(List contentData);

    /**
     * 执行刷新
     */
    public void onRefresh();
}
