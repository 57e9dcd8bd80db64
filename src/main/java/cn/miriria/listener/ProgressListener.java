package cn.miriria.listener;

public abstract interface ProgressListener {
	/**
	 * Reports progress as a single int value.
	 */
	public abstract void onProgress(int paramInt);
}
