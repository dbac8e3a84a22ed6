/*
 * Shows a four-page capture guide in a ViewPager, with four dot buttons marking the current page.
 * initViews builds the pages, each from the same layout with its own text and a locale-dependent
 * image. It also adds a page-change listener whose onPageSelected drives highlightDot. The guide
 * ends with finish, reached from the close icon, the button shown on the last page, or a
 * MSG_FINISH message to the handler. The back key is consumed and does not close it.
 */
package com.melsatra.honor360.ui.capture;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melsatra.honor360.R;
import com.melsatra.honor360.ui.base.BaseActivity;
import com.melsatra.honor360.ui.base.LayoutId;

import java.util.ArrayList;
import java.util.Locale;

@LayoutId(R.layout.activity_capture_instruction)
public class CaptureInstructionActivity extends BaseActivity {
    private final static int MSG_FINISH = 1001;
    String tag = this.getClass().getSimpleName();

    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.ll_dot_container)
    LinearLayout mLlDotContainer;
    @Bind(R.id.iv1)
    ImageButton mIv1;
    @Bind(R.id.iv2)
    ImageButton mIv2;
    @Bind(R.id.iv3)
    ImageButton mIv3;
    @Bind(R.id.iv4)
    ImageButton mIv4;
    @Bind(R.id.iv_close)
    ImageView mIvClose;
    private boolean initialized;
    private MyHandler handler = new MyHandler();


    /**
     * The switch passes only iv_close on to closeGuide; any other view id does nothing.
     */
    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                closeGuide();
                break;
        }
    }

    private void closeGuide() {
        finish();
    }

    /**
     * Handles only MSG_FINISH, by closing the guide, and ignores other codes. It is created with
     * the field, so it uses the looper of the thread that constructs the activity.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    closeGuide();
                    break;
            }
        }


    }

    private ArrayList<ImageButton> dotButtons;

    @Override
    protected void initViews() {
        initGuidePages();
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true without calling super consumes the back press, so the back key cannot
        // dismiss the guide; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the four guide pages and the dot indicator. dotButtons is created here, so
     * highlightDot must not run before this method.
     */
    private void initGuidePages() {
        // List order matches page order: index 0 is mIv1 for page 1, and index 3 is mIv4 for page
        // 4.
        dotButtons = new ArrayList<>();
        dotButtons.add(mIv1);
        dotButtons.add(mIv2);
        dotButtons.add(mIv3);
        dotButtons.add(mIv4);

        // Sets the first dot before any swipe, because the page-change listener is attached only
        // at the end of this method.
        highlightDot(0);

        // Each page is a separate inflation of the same layout, so each has its own icon, text and
        // button views.
        View page1 = LayoutInflater.from(this).inflate(R.layout.page, null);
        View page2 = LayoutInflater.from(this).inflate(R.layout.page, null);
        View page3 = LayoutInflater.from(this).inflate(R.layout.page, null);
        View page4 = LayoutInflater.from(this).inflate(R.layout.page, null);
        ImageView ivIcon1 = (ImageView) page1.findViewById(R.id.page_iv_icon);
        TextView tvDesc1 = (TextView) page1.findViewById(R.id.page_tv_desc);
        tvDesc1.setText(getString(R.string.page1_desc));
        ImageView ivIcon2 = (ImageView) page2.findViewById(R.id.page_iv_icon);
        TextView tvDesc2 = (TextView) page2.findViewById(R.id.page_tv_desc);
        tvDesc2.setText(getString(R.string.page2_desc));
        ImageView ivIcon3 = (ImageView) page3.findViewById(R.id.page_iv_icon);
        TextView tvDesc3 = (TextView) page3.findViewById(R.id.page_tv_desc);
        tvDesc3.setText(getString(R.string.page3_desc));
        ImageView ivIcon4 = (ImageView) page4.findViewById(R.id.page_iv_icon);
        TextView tvDesc4 = (TextView) page4.findViewById(R.id.page_tv_desc);
        tvDesc4.setText(getString(R.string.page4_desc));
        // Only the fourth page's button is made visible; pages 1 to 3 keep the layout's setting.
        // Tapping it finishes the activity.
        Button btnKnow4 = (Button) page4.findViewById(R.id.page_btn_know);
        btnKnow4.setVisibility(View.VISIBLE);

        btnKnow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureInstructionActivity.this.finish();
            }
        });

        // Final so the anonymous adapter can read it; the pager is served these same four view
        // objects throughout.
        final ArrayList<View> pages = new ArrayList<>();
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);

        // Only an exact match with zh_CN picks the Chinese images; zh_TW or plain zh, for example,
        // get the English set.
        if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            ivIcon1.setImageResource(R.mipmap.teaching_01zh);
            ivIcon2.setImageResource(R.mipmap.teaching_02zh);
            ivIcon3.setImageResource(R.mipmap.teaching_03zh);
            ivIcon4.setImageResource(R.mipmap.teaching_04zh);
        } else {
            ivIcon1.setImageResource(R.mipmap.teaching_01en);
            ivIcon2.setImageResource(R.mipmap.teaching_02en);
            ivIcon3.setImageResource(R.mipmap.teaching_03en);
            ivIcon4.setImageResource(R.mipmap.teaching_04en);
        }

        // instantiateItem adds the prebuilt page and returns that view as its key, so
        // isViewFromObject can compare by identity. destroyItem removes the view, leaving it
        // without a parent so it can be added again when the pager comes back to it.
        // getItemPosition keeps the default, which reports pages as unchanged.
        mViewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView(pages.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ((ViewPager) container).addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getItemPosition(Object object) {
                return super.getItemPosition(object);
            }
        });
        // Only onPageSelected changes state; the other two callbacks just log.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                Log.i(tag, "onPageScrollStateChanged zzz: --------changed:" + arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                Log.i(tag, "onPageScrolled zzz: -----arg0: " + arg0);
                Log.i(tag, "onPageScrolled zzz: -----arg1: " + arg1);
                Log.i(tag, "onPageScrolled zzz: -----arg2: " + arg2);
            }

            @Override
            public void onPageSelected(int position) {
                Log.i(tag, "onPageSelected zzz: " + position);
                highlightDot(position);
            }
        });

    }

    /**
     * Enables the dot at position and colors it yellow, and disables and whitens the rest. For
     * position 2, mIv3 is highlighted and the row stays visible; for 3 the whole row is hidden. A
     * position outside 0 to 3 leaves every dot white.
     */
    private void highlightDot(int position) {
        for (int i = 0; i < dotButtons.size(); i++) {
            if (i == position) {
                dotButtons.get(i).setEnabled(true);
                dotButtons.get(i).setBackgroundResource(R.drawable.circle_yellow_pressed);
            } else {
                dotButtons.get(i).setEnabled(false);
                dotButtons.get(i).setBackgroundResource(R.drawable.circle_white);
            }

        }
        // The last page hides the dot indicator
        if (position == 3) {
            mLlDotContainer.setVisibility(View.GONE);
        } else {
            mLlDotContainer.setVisibility(View.VISIBLE);
        }
    }
}
