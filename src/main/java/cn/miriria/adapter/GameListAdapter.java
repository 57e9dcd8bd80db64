/*
 * Binds a list of VrGameInfo to game rows with a rating bar and an action button. On each bind,
 * AppUtils.updateDownloadStatus gets the info first, and only then does updateButton style the
 * button from the info's sort index. Any change that call makes to the info is therefore shown in
 * the label. A new GameActionListener is set on the button at each bind. It uses this adapter's
 * context and changes the same info and holder, so a state set by a click also shows when the row
 * is bound again.
 */
package cn.miriria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.miriria.app.AppStateManager;
import com.miriria.vr.R;

import java.util.List;

import cn.miriria.download.db.DownloadDao;
import cn.miriria.utils.AppUtils;
import cn.miriria.vrutils.VrGameInfo;

public class GameListAdapter extends BaseAdapter {

    private List items;

    Context context;

    private View placeholderView;

    private AppStateManager appConfig = AppStateManager.getInstance();

    private int mode;

    public GameListAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Maps the sort index to a label and colors: 0 is download, 1 is downloading, 2 is continue in
     * the paused style, 3 is install and 5 is open. Index 4, any other value and a null info leave
     * the button's text and colors untouched.
     */
    private void updateButton(VrGameInfo info, TextView button) {
        if (info != null) {
            if (info.getSortIndex() == 1) {//部分下载
                button.setText("下载中");
                button.setBackgroundResource(R.drawable.game_download_box);
                button.setTextColor(context.getResources().getColor(R.color.vr_green_background));

            } else if (info.getSortIndex() == 2) {//暂停下载

                DownloadDao.getInstance(context).findTaskByUrl(info.getDownUrl());
                button.setText("继续");
                button.setBackgroundResource(R.drawable.game_suspended);
                button.setTextColor(context.getResources().getColor(R.color.yellow_color2));
            } else if (info.getSortIndex() == 4) {//安装成功

            } else if (info.getSortIndex() == 3) {//下载成功
                button.setText("安装");

                button.setBackgroundResource(R.drawable.game_open_box);
                button.setTextColor(context.getResources().getColor(
                        R.color.vr_app_size_color_blue));
            } else if (info.getSortIndex() == 5) {
                button.setText("打开");

                button.setBackgroundResource(R.drawable.game_open_box);
                button.setTextColor(context.getResources().getColor(
                        R.color.vr_app_size_color_blue));
            } else if (info.getSortIndex() == 0) {
                button.setText("下载");

                button.setBackgroundResource(R.drawable.game_download_box);
                button.setTextColor(context.getResources().getColor(
                        R.color.vr_green_background));
            }
        }
    }

    public int getCount() {
        // A null list reports zero rows, and getItem then returns null.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        GameListHolder holder = null;
        // Only a new row is inflated and has its seven views looked up. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.vr_gametable_fragment_listview_item,
                    null);
            holder = new GameListHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.vr_img_game_icon);
            holder.title = (TextView) convertView.findViewById(R.id.vr_tv_game_title);
            holder.count = (TextView) convertView.findViewById(R.id.vr_tv_game_count);
            holder.grade = (TextView) convertView.findViewById(R.id.vr_tv_game_grade);
            holder.size = (TextView) convertView.findViewById(R.id.vr_tv_game_size);
            holder.downButton = (TextView) convertView.findViewById(R.id.vr_tv_down_item);
            holder.rating = (RatingBar) convertView.findViewById(R.id.vr_game_detail_rating);

            convertView.setTag(holder);

        } else {
            holder = (GameListHolder) convertView.getTag();
        }

        // Every element must be a VrGameInfo, or the cast fails.
        VrGameInfo info = (VrGameInfo) items.get(position);

        // This must run before updateButton, because the button is styled from the info's sort
        // index.
        AppUtils.updateDownloadStatus(context, info);

        updateButton(info, holder.downButton);

        AppUtils.displayGameIcon((holder.icon),
                info.getIcon());
        holder.title.setText(info.getName());

        holder.count.setText(info.getDownCount() + "次下载");
        holder.size.setText(info.getSize() + "MB");

        holder.grade.setText(info.getGrade());
        holder.itemId = info.getId();
        // Stars are half the grade; for example "9.0" gives 4.5. An empty or non-numeric grade
        // gives no stars.
        try {
            holder.rating.setRating(Float.parseFloat(info.getGrade()) / 2);
        } catch (NumberFormatException e) {
            holder.rating.setRating(0);
        }
        // A new listener replaces the one set at an earlier bind, so a recycled button acts on
        // this info and holder.
        holder.downButton.setOnClickListener(new GameActionListener(this, info, holder));
        // The row view's id becomes the game id, matching holder.itemId.
        convertView.setId(info.getId());


        return convertView;
    }
}
