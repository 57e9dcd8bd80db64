/*
 * Unless owner.touching is set, advances the owner's banner by one step. It then reposts the
 * owner's banner runnable 2000 ms later, first removing any pending copies so that exactly one
 * stays queued. While touching is set, this run posts nothing.
 */
package cn.miriria.adapter;

class RefreshRunnable implements Runnable {

    RefreshRunnable(RecommendAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.touching) {
            owner.setBannerSelection(RecommendAdapter.bannerPosition + 1, owner.listView, owner.currentBanner++);
            owner.bannerHandler.removeCallbacks(owner.bannerRunnable);
            owner.bannerHandler.postDelayed(owner.bannerRunnable, 2000);
        }
    }

    final RecommendAdapter owner;
}
