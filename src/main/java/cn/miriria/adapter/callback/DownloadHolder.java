/*
 * Caches one download or movie row's views, found once at inflation and reused when the row is
 * recycled, together with the game id and state last written to it.
 */
package cn.miriria.adapter.callback;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DownloadHolder {
	public  ImageView icon;
	public  ImageView selector;
	public  TextView title;
	public  TextView downloadState;
	public  TextView fileSize;
	public  TextView speed;
	public int gameId;
	public int state;
	public  ProgressBar progressBar;
	public  CheckBox checkBox;

}
