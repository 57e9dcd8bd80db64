package cn.miriria.ui.fragment;

/**
 * 用于控制轮播图的自动滚动
 */
class AutoScrollTask implements Runnable
{
	final RecommendFragment outer;
	AutoScrollTask(RecommendFragment outer)
	{
		this.outer = outer;
	}

	@Override
	public void run()
	{
		// While a touch is held, the task neither scrolls nor reposts itself, so the scroll chain
		// ends here.
		if(!outer.pendingFlag)
		{
			// The selection listener keeps the shown position in bannerStartPosition, so the
			// next one is selected.
			outer.bannerGallery.setSelection(++outer.bannerStartPosition);
			// 再次投递滚动任务，实现每隔两秒一次的自动滚动
			outer.scrollHandler.postDelayed(outer.autoScrollTask, 2000);
		}
	}
}
