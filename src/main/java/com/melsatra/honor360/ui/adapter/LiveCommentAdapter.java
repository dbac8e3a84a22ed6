/*
 * Shows a growing list of comments in a RecyclerView, one row per Comment with the user name and
 * an expandable message. Comments are only appended, through addItem or addItems, and each
 * successful append redraws the whole list. CommendViewHolder binds its two views when it is
 * constructed, and MyItemDecoration adds a fixed bottom gap between rows.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.melsatra.honor360.R;
import com.melsatra.honor360.model.fb.Comment;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter<LiveCommentAdapter.CommendViewHolder> {

    /**
     * Starts empty and is owned by the adapter; getItemCount and onBindViewHolder read it, and
     * nothing here removes entries.
     */
    private List<Comment> comments;
    private Context context;
    /**
     * Used only to log the first completely visible position while a row is bound.
     */
    private LinearLayoutManager layoutManager;

    public LiveCommentAdapter(Context context, LinearLayoutManager layoutManager) {
        this.context = context;
        this.comments = new ArrayList<>();
        this.layoutManager = layoutManager;
    }

    /**
     * Returns the list's add result; a true result triggers notifyDataSetChanged, which rebinds
     * every row rather than just the new one.
     */
    public boolean addItem(Comment comment) {
        boolean result = comments.add(comment);
        if (result) {
            notifyDataSetChanged();
        }
        return result;
    }

    /**
     * An empty tempComments makes addAll return false, so no redraw happens; a null list throws
     * from addAll.
     */
    public boolean addItems(List<Comment> tempComments) {
        boolean rrsult = comments.addAll(tempComments);
        if (rrsult) {
            notifyDataSetChanged();
        }
        return rrsult;
    }

    @Override
    public CommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_reaction_item, parent, false);
        return new CommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommendViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.nameTv.setText(comment.getUserName());
        holder.commentEtv.setText(comment.getMessage());
        Log.i("dev-test", "position" + layoutManager.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static class CommendViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_name)
        TextView nameTv;
        @Bind(R.id.etv_comment)
        ExpandableTextView commentEtv;
        public CommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MyItemDecoration extends RecyclerView.ItemDecoration{

        private int offset = 0;

        public MyItemDecoration(int offset){
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row except the last gets the gap below it; e.g. with 3 items and offset 8,
            // rows 0 and 1 get bottom 8 and row 2 gets 0.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1){
                outRect.bottom = this.offset;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
    }
}
