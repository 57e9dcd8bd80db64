/*
 * Callback interface whose onProgress receives a single int named screen.
 */
package cn.miriria.listener;

public interface ProgressListener {
	void onProgress(int screen);
}
