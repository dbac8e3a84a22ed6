/*
 * Binds share-album rows (thumbnail, 1-based index, upload progress or a retry view, and an
 * editable description) and lets rows be reordered by dragging. Each item keeps one text watcher
 * in a map. A bind detaches the watcher that the recycled EditText carried, writes the item's text
 * unless the field has focus, and then attaches the item's own watcher, which copies every edit
 * back into the item. A move swaps the two backing-list entries, refreshes the list and posts an
 * AlbumItemChangeEvent on the default EventBus.
 */
package com.melsatra.honor360.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.event.AlbumItemChangeEvent;
import com.melsatra.honor360.model.share.ShareAlbumItem;
import com.melsatra.honor360.ui.share.ShareAlbumActivity;
import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShareAlbumAdapter extends BGARecyclerViewAdapter<ShareAlbumItem> implements ShareAlbumActivity.ItemTouchHelperAdapter {

    /**
     * Limit on the description's wrapped line count; onTextChanged trims any input that pushes the
     * field past it.
     */
    private static final int maxLines = 3;
    /**
     * Holds one watcher per item, matched by the item's equals/hashCode; entries are created on
     * first bind and this class never removes them.
     */
    private Map<ShareAlbumItem, MyTextWatcher> watchers = new HashMap<>();

    public ShareAlbumAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_share_album_item);
        // Stable ids come from getItemId, which uses each item's hashCode.
        setHasStableIds(true);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Exchanges only the two given positions; the rows between them do not shift.
        Collections.swap(mData, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The full refresh rebinds every row, so the position+1 index labels match the new order
        // and not just the two moved rows.
        notifyDataSetChangedWrapper();

        EventBus.getDefault().post(new AlbumItemChangeEvent());
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's hashCode, so two items with equal hash codes would report the same
        // id.
        return this.mData.get(position).hashCode();
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShareAlbumItem item) {
        bindItem(helper, position, item);
    }

    protected void bindItem(BGAViewHolderHelper helper, int position, final ShareAlbumItem item) {
        if (item.getThumbFile() != null) {
            Glide.with(mContext)
                    .load(item.getThumbFile())
                    .into(helper.getImageView(R.id.thumbImageView));
        } else {
            Glide.with(mContext)
                    .load(R.mipmap.album_ic_default)
                    .into(helper.getImageView(R.id.thumbImageView));
        }

        // The label is 1-based: position 0 shows "1".
        helper.getTextView(R.id.indexTextView).setText((position + 1) + "");

        if (item.isFail()) {
            helper.getTextView(R.id.progressTextView).setVisibility(View.GONE);
            helper.getView(R.id.retryView).setVisibility(View.VISIBLE);
        } else {
            helper.getTextView(R.id.progressTextView).setText(item.getProgress() + "%");
            helper.getTextView(R.id.progressTextView).setVisibility(View.VISIBLE);
            helper.getView(R.id.retryView).setVisibility(View.GONE);
        }

        // edittext
        EditText editText = helper.getView(R.id.descriptionEditText);
        // Detach the watcher of the item this row showed before, so it no longer receives this field's text.
        Object previousWatcher = editText.getTag(R.id.descriptionEditText);
        if (previousWatcher instanceof MyTextWatcher) {
            editText.removeTextChangedListener((MyTextWatcher) previousWatcher);
        }
        // A focused field keeps its current text and hint, so binding does not overwrite what the
        // user is typing or move the caret.
        if (!editText.isFocused()) {
            editText.setHint(item.getHintText());
            editText.setText(item.getEditText());
        }

        // 监听编辑
        MyTextWatcher textWatcher = watchers.get(item);
        if (textWatcher == null) {
            textWatcher = new MyTextWatcher(item);
            watchers.put(item, textWatcher);
        }
        // A watcher outlives the row that first showed its item, so it is re-pointed at whichever
        // EditText now shows that item.
        textWatcher.setEditText(editText);
        editText.addTextChangedListener(textWatcher);
        // Stored so the next bind of this view can find this watcher and detach it.
        editText.setTag(R.id.descriptionEditText, textWatcher);
    }

    private class MyTextWatcher implements TextWatcher {

        private ShareAlbumItem item;
        private EditText editText;

        public MyTextWatcher(ShareAlbumItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Over the limit, one character is removed. With a collapsed caret at 5 in a
            // 10-character text, the character at index 4 (just before the caret) is dropped. With
            // a range selection, a caret at 0 or a caret at the end, the last character is
            // dropped. setText fires this callback again, so trimming repeats until the text fits.
            if (editText.getLineCount() > maxLines) {
                String content = s.toString();
                // 删除光标前的字符
                int offset = editText.getSelectionStart();
                String newStr = "";
                if (offset == editText.getSelectionEnd() && offset < content.length() && offset >= 1) {
                    newStr = content.substring(0, offset - 1) + content.substring(offset);
                } else {
                    newStr = content.substring(0, s.length() - 1);
                }
                editText.setText(newStr);
                // 光标放在最后
                editText.setSelection(editText.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the trimming setText, so the item always holds
            // the field's latest text, which bindItem restores.
            item.setEditText(s.toString());
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }
    }
}
