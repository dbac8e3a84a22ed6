/*
 * Copies each view the fragment needs from an inflated layout into the fragment's fields, and
 * clears them again. bind looks up every view by id through the finder, casts it to the field's
 * declared type and assigns it. unbind sets all ten fields back to null, so it comes after bind,
 * and the fragment must not use the views after that.
 */
package com.melsatra.honor360.widget.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melsatra.honor360.R;

public class LiveInfoFragment$$ViewBinder<T extends LiveInfoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is not in the
        // source layout, so the layout must contain every id listed here. castView likewise names
        // the field when the view has a different type.
        view = finder.findRequiredView(source, R.id.live_iv_back, "field 'liveIvBack'");
        target.liveIvBack = finder.castView(view, R.id.live_iv_back, "field 'liveIvBack'");
        view = finder.findRequiredView(source, R.id.http_type, "field 'httpType'");
        target.httpType = finder.castView(view, R.id.http_type, "field 'httpType'");
        view = finder.findRequiredView(source, R.id.rtmp_type, "field 'rtmpType'");
        target.rtmpType = finder.castView(view, R.id.rtmp_type, "field 'rtmpType'");
        view = finder.findRequiredView(source, R.id.qr_iv, "field 'qrIv'");
        target.qrIv = finder.castView(view, R.id.qr_iv, "field 'qrIv'");
        view = finder.findRequiredView(source, R.id.invitation_et, "field 'invitationEt'");
        target.invitationEt = finder.castView(view, R.id.invitation_et, "field 'invitationEt'");
        view = finder.findRequiredView(source, R.id.copy_btn, "field 'copyBtn'");
        target.copyBtn = finder.castView(view, R.id.copy_btn, "field 'copyBtn'");
        view = finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'");
        target.shareBtn = finder.castView(view, R.id.share_btn, "field 'shareBtn'");
        view = finder.findRequiredView(source, R.id.live_type_layout, "field 'liveTypeLayout'");
        target.liveTypeLayout = finder.castView(view, R.id.live_type_layout, "field 'liveTypeLayout'");
        view = finder.findRequiredView(source, R.id.live_choose_tv, "field 'liveChooseTv'");
        target.liveChooseTv = finder.castView(view, R.id.live_choose_tv, "field 'liveChooseTv'");
        view = finder.findRequiredView(source, R.id.address_edit, "field 'addressEdit'");
        target.addressEdit = finder.castView(view, R.id.address_edit, "field 'addressEdit'");
    }

    @Override
    public void unbind(T target) {
        // After this the fragment's view fields are null, so any code that runs later must not
        // dereference them.
        target.liveIvBack = null;
        target.httpType = null;
        target.rtmpType = null;
        target.qrIv = null;
        target.invitationEt = null;
        target.copyBtn = null;
        target.shareBtn = null;
        target.liveTypeLayout = null;
        target.liveChooseTv = null;
        target.addressEdit = null;
    }
}
