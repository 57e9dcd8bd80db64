/*
 * Binds a list of VrGameInfo to rows of the downloaded-game layout, reusing row views through a
 * DownloadSuccessHolder kept in each view's tag. Each bind gives the row a DownloadCheckListener
 * for its checkbox and a DownloadActionListener for its selector. Both listeners hold this adapter
 * and read its mode, activity and listener fields. The static editMode flag decides, row by row,
 * whether the checkbox or the selector is visible.
 */
package cn.miriria.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miriria.vr.R;

import java.util.List;

import cn.miriria.adapter.callback.SelectionListener;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;
import cn.miriria.vrutils.VrUtils;

public class DownloadAdapter extends BaseAdapter {


    /**
     * Static, so one flag is shared by every DownloadAdapter and by DownloadCheckListener. getView
     * reads it only at bind time, so a change shows only after the rows are rebound.
     */
    public static boolean editMode = false;
    SelectionListener listener;
    private List items;
    Activity activity;
    /**
     * Mode 1 gives the selector the download label here, and DownloadActionListener does nothing
     * on a click in mode 1. Any other mode makes a click install the apk.
     */
    int mode;//区别显示的是下载或者已安装

    public DownloadAdapter(Activity activity, List items, int mode) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = LayoutInflater.from(activity);
        DownloadSuccessHolder holder = null;
        // Only a fresh row is inflated and has its views looked up. A recycled row reuses the
        // holder from its tag, so every view below is set again on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vr_gamedown_success_adapter, null);
            holder = new DownloadSuccessHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_download_icon);
            holder.title = (TextView) convertView.findViewById(R.id.vr_tv_download_title);
            holder.selector = (TextView) convertView.findViewById(R.id.vr_img_selector);
            holder.count = (TextView) convertView.findViewById(R.id.vr_tv_game_count);
            holder.grade = (TextView) convertView.findViewById(R.id.vr_tv_game_grade);
            holder.size = (TextView) convertView.findViewById(R.id.vr_tv_game_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.vr_cb_delete);
            holder.rating = (RatingBar) convertView.findViewById(R.id.vr_game_detail_rating);
            convertView.setTag(holder);
        } else {
            holder = (DownloadSuccessHolder) convertView.getTag();
        }


        // Only mode 1 restyles the selector; for other modes it keeps the text and colors it
        // already has.
        if (mode == 1) {
            holder.selector.setText("下载");
            holder.selector.setBackgroundResource(R.drawable.game_download_box);
            holder.selector.setTextColor(activity
                    .getResources().getColor(
                            R.color.vr_green_background));
        } else if (mode == 2) {
        }
        
        if (DownloadAdapter.editMode) {
            holder.selector.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.selector.setVisibility(View.VISIBLE);
        }

        // Every element must be a VrGameInfo, or the cast fails. Fresh listeners are made on each
        // bind, so a recycled row's buttons act on the item bound now.
        final VrGameInfo info = (VrGameInfo) items.get(position);

        // 勾选
        holder.checkBox.setChecked(info.selected);
        holder.checkBox.setOnClickListener(new DownloadCheckListener(this, holder, info));

        holder.selector.setOnClickListener(new DownloadActionListener(this, info));

        // A cover stored as name + ".jpg" in the download directory is used first. Only when
        // loadBitmapFromFile gives null is the icon shown from the info's icon value.
        Bitmap bmp = VrUtils.loadBitmapFromFile(AppUtils.getDownloadDirectory() + info.getName() + ".jpg");
        if (bmp != null) {
            holder.icon.setImageBitmap(bmp);
        } else {
            AppUtils.displayGameIcon((holder.icon),
                    info.getIcon());
        }
        holder.title.setText(info.getName());
        // Stars are half the grade, so "8.0" gives 4.0, and an empty grade gives 3. Any other
        // grade that is not a number makes parseFloat throw NumberFormatException.
        holder.rating.setRating("".equals(info.getGrade()) ? 3 : Float.parseFloat(info.getGrade()) / 2);
        holder.count.setText(info.getDownCount() + "次下载");
        holder.size.setText(info.getSize() + "MB");

        holder.grade.setText(info.getGrade());

        holder.itemId = info.getId();
        // The row view itself carries the game id, as does the holder.
        convertView.setId(info.getId());


        return convertView;
    }
}
