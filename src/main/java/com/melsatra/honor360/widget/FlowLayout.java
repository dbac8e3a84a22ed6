/*
 * Arranges its children left to right and wraps to a new row when the next child, margins
 * included, would pass the available width, stacking rows top to bottom. onMeasure walks the
 * children to size the layout from its rows. onLayout walks them again to rebuild the rows and
 * rowHeights lists and place each child. Both passes skip children whose indexes were registered
 * through setChildGone. Children whose own visibility is GONE are skipped only when positioned.
 * Both passes cast every child's layout params to MarginLayoutParams.
 */
package com.melsatra.honor360.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends RelativeLayout {

    private float horizontalSpacing;
    private float verticalSpacing;
    private float extraSpacing;

    /**
     * Rows built by onLayout, each a list of the children placed on it in order; cleared and
     * rebuilt on every layout pass.
     */
    private List<List<View>> rows;

    /**
     * Height of the row at the same index in rows: its tallest child plus that child's vertical
     * margins.
     */
    private List<Integer> rowHeights;

    /**
     * Scratch flag for onLayout's skip check; it is reset to true after every child, so it holds
     * true between iterations.
     */
    private boolean includeChild;

    /**
     * Child indexes to leave out of measuring and layout. setChildGone adds them, each at most
     * once, and nothing else changes them. They are positions, so each refers to whichever child
     * sits at that index when a pass runs.
     */
    private ArrayList<Integer> goneChildPositions;
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    String tag = this.getClass().getSimpleName();

    public boolean isChangeRow = false;
    public void setHorizontalSpacing( float hSpacing ) {
        horizontalSpacing = hSpacing;
    }

    public void setVerticalSpacing( float vSpacing ) {
        verticalSpacing = vSpacing;
    }

    /**
     * Passes a null attribute set and sets the same defaults as the two-argument constructor.
     */
    public FlowLayout(Context context) {
        super(context,null);
        verticalSpacing = 20;
        horizontalSpacing = 20;

        rows = new ArrayList<List<View>>();
        rowHeights = new ArrayList<Integer>();
        includeChild = true;
        goneChildPositions = new ArrayList<Integer>();
        Log.i(tag,"FlowLayout: -------一个参数");
    }

    /**
     * Used when inflated from XML; sets 20 as both spacings and creates the empty row and index
     * lists.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticalSpacing = 20;
        horizontalSpacing = 20;

        rows = new ArrayList<List<View>>();
        rowHeights = new ArrayList<Integer>();
        includeChild = true;

        goneChildPositions = new ArrayList<Integer>();
        Log.i(tag,"FlowLayout: -------两个参数");
    }

    /**
     * Measures each included child against this layout's own specs, then sums the row heights and
     * takes the widest row. With widthSize 300 and children 120, 120 and 120 wide including
     * margins, the running width goes 120, 240, then 360 exceeds 300. The third child therefore
     * opens a second row, selfWidth becomes 240 and selfHeight is the two row heights added.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int selfWidth = 0;
        int selfHeight = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i(tag,"onMeasure: ---------");
        // 测量后得到的宽和高
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // 父容器给其设置的宽高
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // 父容器的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.e(tag,measureWidth +","+measureHeight );
        // Measuring walks every child by index and skips the indexes registered through
        // setChildGone, as onLayout does.
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            if (goneChildPositions.contains(i)) {
                continue;
            }
            View childView = getChildAt(i);

            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) childView
                    .getLayoutParams();

            int childWidth = childView.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // A child that does not fit closes the current row, whose width joins the maximum and
            // whose height joins the total. A single child wider than widthSize still gets a row
            // of its own, and its width then sets selfWidth.
            if (lineWidth + childWidth > widthSize) {
                // 求出最大宽度
                selfWidth = Math.max(selfWidth, Math.max(lineWidth, childWidth));
                // 叠加至总高度
                selfHeight += lineHeight;
                // 新的一行从当前孩子的宽度开始
                lineWidth = childWidth;
                // 记录下一行高度
                lineHeight = childHeight;
            } else {
                // 不換行累加当前宽度
                lineWidth += childWidth;
                // 继续覆盖当前行高度
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // 最后一行也不要忘记哈
        // No later child wraps the final row, so it is closed here. With no children both
        // content sizes stay 0.
        selfWidth = Math.max(selfWidth, lineWidth);
        selfHeight += lineHeight;

        // An EXACTLY spec keeps the parent's size; AT_MOST or UNSPECIFIED takes the content size
        // built from the rows.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize
                : selfWidth, heightMode == MeasureSpec.EXACTLY ? heightSize
                : selfHeight);
    }

    /**
     * Rebuilds the rows from the measured sizes, wrapping against the current width rather than
     * the measure spec. It then places each row below the previous one, starting at 0,0 in this
     * view.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        /**
         * 布局开始
         */


        Log.i(tag,"onLayout: ------------");
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();

        // 遍历所有的孩子
        for (int i = 0; i < cCount; i ++) {

            // Clears the flag when index i was registered through setChildGone; the check below
            // then resets it and skips the child.
            for (int j = 0; j < goneChildPositions.size(); j++) {
                if (goneChildPositions.get(j) == i) {
                    includeChild = false;
                }
            }
            if (!includeChild) {                // 跳过被设为隐藏的孩子
                includeChild = true;
                continue;
            } else {
                includeChild = true;
            }
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // 如果需要换行
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {

                rowHeights.add(lineHeight);

                rows.add(lineViews);

                lineWidth = 0;
                lineHeight = 0;
                lineViews = new ArrayList<View>();
            }
            // 把每个child放到每一行
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 处理最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        // 设置所有child的位置
        int left = 0;
        int top = 0;

        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            Log.e(tag,"第" + i + "行 ：" + lineViews.size() + " , " + lineViews);
            Log.e(tag,"第" + i + "行， ："  + lineHeight);
            int cl = 0;
            // 遍历当前行所有的view
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // Children whose visibility is GONE were still grouped into a row above, but get
                // no position here.
                if (child.getVisibility() == View.GONE ) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child
                        .getLayoutParams();

                // cl is the width already taken in this row. A first child 100 wide with side
                // margins of 10 sits at left 10 and moves cl to 120, so a next child with left
                // margin 5 starts at 125.
                int lc = left + lp.leftMargin + cl;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                Log.e(tag,child + " , l = " + lc + " , t = " + t + " , r =" + rc + " , b = " + bc);
                child.layout(lc, tc, rc, bc);

                cl += child.getMeasuredWidth() + lp.rightMargin
                        + lp.leftMargin;
            }
            // Each row starts below the previous one by that row's height, margins included.
            top += lineHeight;
        }

    }

    /**
     * Registers a child index to skip in measuring and layout and ignores an index already
     * present. No new layout is requested here, so the change applies from the next measure and
     * layout pass.
     */
    public void setChildGone(int i) {
        Log.i(tag,"setChildGone: ---------position: " + i);
        for (int j = 0; j < goneChildPositions.size(); j++) {
            if (goneChildPositions.get(j) == i) {
                return;
            }
        }
        goneChildPositions.add(i);
    }
}
