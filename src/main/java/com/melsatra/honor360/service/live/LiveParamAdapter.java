/*
 * Shows a list of live-stream setting strings in a RecyclerView and marks the row matching the
 * value saved in SettingsPerf. The saved value is read once in the constructor, so a later change
 * to the saved setting, or a new array from setDataArray, is compared against that first value
 * until a new adapter is built. Row clicks go to an optional LiveParamItemClickListener with the
 * row's layout position.
 */
package com.melsatra.honor360.service.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.util.SettingsPerf;

public class LiveParamAdapter extends RecyclerView.Adapter<LiveParamAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Row labels; the array length is the item count and each row shows the string at its
     * position.
     */
    private String[] dataArray;
    private int type;
    private String selectedValue;

    private Context context;

    private LiveParamItemClickListener itemClickListener;

    public LiveParamAdapter(Context context, String[] array, int type) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.dataArray = array;
        this.type = type;

        // type 1 selects the frame rate list, anything else the resolution list
        if (type == 1) {
            selectedValue = SettingsPerf.getLiveRate(context);
        } else {
            selectedValue = SettingsPerf.getLiveResolution(context);
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.length;
    }

    public String[] getDataArray() {
        return dataArray;
    }

    /**
     * Replaces the rows and redraws every one, so the check mark is recomputed against the
     * unchanged selectedValue.
     */
    public void setDataArray(String[] dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.language_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.selectIcon = (ImageView) view.findViewById(R.id.languageSelect);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty saved value marks the first row; otherwise only rows whose text equals the
        // saved value are marked, and the else branch hides the mark so a recycled view does not
        // keep it.
        holder.text.setText(dataArray[position]);

        if (TextUtils.equals(selectedValue, "") && position == 0) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(selectedValue, dataArray[position])) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }

    }

    public void setOnItemClickListener(LiveParamItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView selectIcon;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            selectIcon = (ImageView) itemView.findViewById(R.id.languageSelect);
            text = (TextView) itemView.findViewById(R.id.languageText);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
