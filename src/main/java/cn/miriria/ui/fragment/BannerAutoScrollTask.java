/*
 * Steps the banner gallery one position forward unless scrollPaused is set, and always reposts
 * itself, so pausing skips steps without ending the 2000 ms loop.
 */
package cn.miriria.ui.fragment;

class BannerAutoScrollTask implements Runnable {

	private final MarketFragment fragment;

	BannerAutoScrollTask(MarketFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		if (!fragment.scrollPaused) {
			fragment.bannerGallery.setSelection(++fragment.bannerScrollPosition);
		}
		fragment.scrollHandler.postDelayed(fragment.scrollTask, 2000);// 间隔2000毫秒
	}
}
