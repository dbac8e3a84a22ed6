/*
 * Lists a user's shared works with a thumbnail, title, time and view count, plus a photo-count
 * badge for albums or a video icon. Each row has a recommend toggle that reflects select_flag.
 * Tapping the toggle calls ShareApi.select for that share. On success the local flag flips between
 * 0 and 1, a toast is shown and the row is rebound; on either error callback a failure toast is
 * shown, worded by the unchanged flag. The toasts cast the context from setContext to Activity, so
 * setContext must be given an Activity before any request completes.
 */
package com.melsatra.honor360.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.melsatra.honor360.R;
import com.melsatra.honor360.api.apiresult.share.ShareSelectedResultData;
import com.melsatra.honor360.api.packapi.ShareApi;
import com.melsatra.honor360.api.support.InstaApiSubscriber;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.UserShare;
import com.melsatra.honor360.widget.toast.InstaToast;
import com.bumptech.glide.Glide;

public class UserShareAdapter extends BGARecyclerViewAdapter<UserShare> {

    /**
     * Set only through setContext and used only for toasts; image loading uses mContext instead.
     */
    private Context context;
    public UserShareAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_user_share_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, UserShare model) {
        bindItem(helper, position, model);
    }

    protected void bindItem(BGAViewHolderHelper helper, final int position, final UserShare userShare) {

        String thumbUrl = userShare.getThumb();
        Glide.with(mContext).load(thumbUrl).into(helper.getImageView(R.id.previewImageView));
        helper.getTextView(R.id.titleTextView).setText(userShare.getTitle());
        helper.getTextView(R.id.timeTextView).setText(userShare.getCreateTime());
        helper.getTextView(R.id.viewCountTextView).setText(userShare.getViewCount() + "");
        Log.i("zxz", "fillData zzz: post work type: " + userShare.getWorkType());
        //type
        if (userShare.getType().equals("album")) {
            //album num
            Log.i("zxz", "fillData zzz: userShare type: album ");
            helper.getTextView(R.id.albumNumTextView).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.albumNumTextView).setText(userShare.getPhotoCount() + "");
            helper.getImageView(R.id.iv_video_icon).setVisibility(View.GONE);
        } else if (userShare.getWorkType().equals("video")) {
            Log.i("zxz", "fillData zzz: userShare type: video ");
            helper.getImageView(R.id.iv_video_icon).setVisibility(View.VISIBLE);
            helper.getTextView(R.id.albumNumTextView).setVisibility(View.GONE);
        } else {
            Log.i("zxz", "fillData zzz: userShare type: photo ");
            helper.getImageView(R.id.iv_video_icon).setVisibility(View.GONE);
            helper.getTextView(R.id.albumNumTextView).setVisibility(View.GONE);
        }

        TextView textView = helper.getTextView(R.id.tv_recommend);
        // 0 means not selected; any other value is shown as selected.
        if (userShare.getSelect_flag() == 0) {
            textView.setText(AirApplication.getInstance().getString(R.string.not_selected));
            textView.setTextColor(AirApplication.getInstance().getResources().getColor(R
                    .color.text_disable));
            Log.i("zxz", "fillData zzz: uncontribute drawable: " +
                    AirApplication.getInstance().getResources().getDrawable(R.mipmap.ic_unmail));
            Drawable drawable = AirApplication.getInstance().getResources().getDrawable(R
                    .mipmap.ic_unmail);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        } else {
            Log.i("zxz", "fillData zzz: contribute drawable: " +
                    AirApplication.getInstance().getResources().getDrawable(R.mipmap.ic_mail));
            textView.setText(AirApplication.getInstance().getString(R.string.selected));
            textView.setTextColor(AirApplication.getInstance().getResources().getColor(R
                    .color.post_text));
            Drawable drawable = AirApplication.getInstance().getResources().getDrawable(R
                    .mipmap.ic_mail);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
        }

        // The listener is replaced on each bind and captures this row's item and bind-time
        // position.
        helper.getTextView(R.id.tv_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is not changed before the request. The toggle direction comes from the
                // local flag at response time, not from the response data.
                ShareApi.select(userShare).subscribe(new InstaApiSubscriber<ShareSelectedResultData>() {
                    @Override
                    public void onApiSuccess(ShareSelectedResultData data) {
                        Log.i("zxz", "onApiSuccess zzz: chage select: " + data);
                        if (userShare.getSelect_flag() == 0) {
                            userShare.setSelect_flag(1);
                            InstaToast.makeText((Activity) context, AirApplication.getInstance().getString(R.string.contribute_to_select), 3)
                                    .showDark2();
                        } else {
                            userShare.setSelect_flag(0);
                            InstaToast.makeText((Activity) context, AirApplication.getInstance().getString(R.string.cancel_contribute_to_select), 3)
                                    .showDark2();
                        }
                        // Rebinds just this row, so the label, colour and icon pick up the new
                        // flag.
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onApiError(Throwable e) {
                        // The base handling runs first, then the failure toast.
                        super.onApiError(e);
                        Log.i("zxz", "onApiError zzz: chage select: " + e.toString());
                        showContributeError(userShare);
                    }

                    @Override
                    public void onPlainError(Throwable e) {
                        super.onPlainError(e);
                        Log.i("zxz", "onPlainError zzz: chage select: " + e.toString());
                        showContributeError(userShare);

                    }
                });
            }
        });
    }

    /**
     * The flag is unchanged after a failure, so 0 means the attempt was to contribute and any
     * other value means the attempt was to cancel.
     */
    private void showContributeError(UserShare userShare) {
        if (userShare.getSelect_flag() == 0) {
            InstaToast.makeText((Activity) context, AirApplication.getInstance().getString(R.string.contribute_fail), 3)
                    .showDark2();
        } else {
            InstaToast.makeText((Activity) context, AirApplication.getInstance().getString(R.string.cancel_contribute_fail), 3)
                    .showDark2();
        }
    }

    /**
     * Must be an Activity, because every toast casts this context to one.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
