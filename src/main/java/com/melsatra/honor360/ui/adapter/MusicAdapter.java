/*
 * Feeds an AdapterView such as a ListView with music rows from a caller-supplied list, reusing row
 * views through a ViewHolder kept in each view's tag. Each row shows the track's name and style,
 * and its number badge depends on selectPosition. Callers set selectPosition, and because setting
 * it does not notify, it shows on the next getView.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.MusicInfo;

import java.util.ArrayList;

/**
 * 音乐列表适配器
 *
 */
public class MusicAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so later changes by the caller show up in getCount and
     * getView.
     */
    private ArrayList<MusicInfo> musicList;
    private Context context;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    /**
     * Defaults to 0, so the first row shows as selected until another position is set.
     */
    private int selectPosition;

    public MusicAdapter(ArrayList<MusicInfo> musicList, Context context) {
        this.musicList = musicList;
        this.context = context;
    }
    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled view already carries its holder in its tag; a fresh view is inflated and
        // tagged once.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.music_item,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        /********正常装载*********/
        MusicInfo musicInfo = musicList.get(position);
        holder.tvName.setText(musicInfo.getName());
        holder.tvStyle.setText(musicInfo.getStyle());
        // A selected row 0 gets the tick background, any other selected row gets the play icon,
        // and unselected rows show their one-based number, e.g. position 4 shows "5".
        if(position == 0 && selectPosition == position){
            holder.tvNum.setBackgroundResource(R.mipmap.setting_ic_right);
            holder.tvNum.setText("");
        }else if(selectPosition == position){
            holder.tvNum.setBackgroundResource(R.mipmap.album_ic_music_play);
            holder.tvNum.setText("");
        }else{
            holder.tvNum.setText((position + 1) + "");
            holder.tvNum.setBackground(null);
        }
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_music_name)
        TextView tvName;
        @Bind(R.id.tv_music_style)
        TextView tvStyle;
        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
