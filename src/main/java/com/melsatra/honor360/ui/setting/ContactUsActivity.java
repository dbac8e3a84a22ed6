/*
 * Lists contact entries from ContactConfig and hands each tapped entry this activity so it can run
 * its own action. Placing a call goes through makePhoneCall, which asks
 * ContactUsActivityPermissionsDispatcher to check CALL_PHONE. The dispatcher calls callPhone at
 * once when the permission is held, or later from onRequestPermissionsResult after the user grants
 * it.
 */
package com.melsatra.honor360.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.melsatra.honor360.R;
import com.melsatra.honor360.service.setting.ContactConfig;
import com.melsatra.honor360.service.setting.contact_items.ContactItem;
import com.melsatra.honor360.ui.adapter.ContactUsAdapter;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
@LayoutId(R.layout.activity_contact_us)
public class ContactUsActivity extends BaseActivity implements BGAOnRVItemClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ContactUsAdapter contactAdapter;

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contactAdapter = new ContactUsAdapter(recyclerView);
        recyclerView.setAdapter(contactAdapter);
        contactAdapter.setOnRVItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The raw List cast passes the config items to setData regardless of the list's element
        // type.
        contactAdapter.setData((java.util.List) ContactConfig.getInstance().getItems());
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {
        ContactItem item = (ContactItem) contactAdapter.getItem(position);
        // Every tapped entry runs its action here, with no isHasAction-style check as on the about
        // screen.
        item.doAction(this);
    }

    // the dispatcher dials once the user allows the call
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ContactUsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 检查拨打电话权限后拨号
     */
    public void makePhoneCall(String number) {
        // Routing through the dispatcher means a missing permission is requested first, rather
        // than ACTION_CALL being started without it, which Android rejects with a
        // SecurityException.
        ContactUsActivityPermissionsDispatcher.callPhoneWithPermissionCheck(this, number);
    }

    /**
     * Package-private so the dispatcher in this package can invoke it. The number is appended
     * after tel:, so "123" dials tel:123.
     */
    @NeedsPermission("android.permission.CALL_PHONE")
    void callPhone(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

}
