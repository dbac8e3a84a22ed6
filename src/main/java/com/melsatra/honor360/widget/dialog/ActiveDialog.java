/*
 * Blocking activation dialog: a tap on the activate button switches it to a progress state and
 * calls the listener, and the caller reports the outcome through activeSucess, activeFail or
 * activeFailDisable. While shown, it is registered on the default EventBus and published in the
 * static instance field. dismiss undoes both, and a camera-destroyed event dismisses it. The back
 * key quits the application instead of closing the dialog.
 */
package com.melsatra.honor360.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.camera.event.AirCameraDidDestroyEvent;
import com.melsatra.honor360.ui.base.LayoutId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@LayoutId(R.layout.dialog_active)
public class ActiveDialog extends InstaDialog {


    @Bind(R.id.active_text)
    TextView activeText;
    @Bind(R.id.status_btn)
    ImageView statusBtn;
    @Bind(R.id.pro_bar)
    ProgressBar progressBar;
    @Bind(R.id.active_btn)
    Button activeBtn;

    private String activeData;
    private ActiveDialogListener listener;
    //根据activeDialog的实例判断当前界面是否展示激活对话框
    public static ActiveDialog instance;


    public interface ActiveDialogListener {
        void onActiveClick();//主动激活按钮点击事件
    }

    @Subscribe
    public void onCameraDidDestroy(AirCameraDidDestroyEvent event) {
        dismiss();
    }

    @Override
    public void show(FragmentManager manager) {
        // The check keeps a repeated show from registering again, which EventBus rejects for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instance = this;
        super.show(manager);
    }

    @Override
    public void dismiss() {
        // Guarded so that a dismiss without a prior show, or a second dismiss, does not unregister
        // an object EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        instance = null;
        super.dismiss();
    }

    /**
     * Non-static inner class, so an instance can only be created through an existing ActiveDialog.
     */
    public class CancelActiveEvent {
        private boolean cancel;
        private String message;

        public CancelActiveEvent(boolean cancel, String message) {
            this.cancel = cancel;
            this.message = message;
        }

        public boolean isCancel() {
            return this.cancel;
        }

        public String getMsg() {
            return this.message;
        }
    }

    public void initActiveData() {

        activeData = activeData;

    }

    @Override
    protected void initViews(View view) {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back quits the whole application, and returning true consumes the key, so the
                // dialog's default cancel on back never runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    logger.d("KeyEvent.KEYCODE_BACK");
                    boolean keyHandled = true;
                    AirApplication.getInstance().quit();

                    return keyHandled;
                } else {
                    return false;
                }
            }
        });


        return dialog;
    }

    @OnClick({R.id.active_btn})
    public void onClick(View view) {
        // Requires a listener set through setActiveDialogListener before the first tap, because
        // onActiveClick is called without a null check.
        switch (view.getId()) {
            case R.id.active_btn:
                showActivatingState();
                listener.onActiveClick();
                break;

        }
    }

    private void showActivatingState() {
        activeText.setText(R.string.activeing);
        activeBtn.setVisibility(View.INVISIBLE);
        statusBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void activeSucess() {
        progressBar.setVisibility(View.GONE);
        activeText.setText(R.string.active_sucess);
        statusBtn.setVisibility(View.VISIBLE);
        statusBtn.setImageResource(R.mipmap.active_sucess);
        // Dismissing right after setting the success state also unregisters from EventBus and
        // clears instance.
        dismiss();

    }

    public void activeFail() {//默认激活失败提示

        activeFail(R.string.active_faile);
    }

    /**
     * The value is unboxed to a string resource id for setText, so null throws
     * NullPointerException. After a failure the button reads retry, and tapping it repeats the
     * progress state and the listener call.
     */
    public void activeFail(Integer failReseaon) {
        progressBar.setVisibility(View.GONE);
        activeText.setText(failReseaon);
        statusBtn.setVisibility(View.VISIBLE);
        statusBtn.setImageResource(R.mipmap.active_fail);
        activeBtn.setVisibility(View.VISIBLE);
        activeBtn.setText(R.string.retry);
    }

    public void activeFailDisable() {//禁用通知
        activeFail(R.string.active_region_error);
        // Hides the retry button that activeFail just showed, leaving the region error with no
        // retry from the dialog.
        activeBtn.setVisibility(View.INVISIBLE);
    }

    public void setActiveDialogListener(ActiveDialogListener listener) {
        this.listener = listener;
    }
}
