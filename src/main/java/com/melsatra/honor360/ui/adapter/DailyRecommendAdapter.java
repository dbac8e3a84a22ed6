/*
 * Feeds a RecyclerView a feed of daily recommendations grouped by date. Each day is flattened into
 * one items list as a date String followed by that day's pair items, and an optional header and
 * footer view sit before and after those rows. getItemViewType maps a position to header, footer,
 * date row or the layout type carried by the pair item. onCreateViewHolder inflates and wires the
 * matching holder, and onBindViewHolder fills it, sizing covers from tables that initSizes builds
 * once. Clicks pass through two shared handlers that read the model item from the clicked view's
 * tag, which the bind methods set; MyItemDecoration asks the adapter which positions start a
 * section, then spaces and paints separators above them.
 */
package com.melsatra.honor360.ui.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.model.Recommend.DailyRecommend;
import com.melsatra.honor360.model.Recommend.DailyRecommendItem;
import com.melsatra.honor360.model.Recommend.DailyRecommendPairItem;
import com.melsatra.honor360.util.TimeKit;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DailyRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type codes for the non-item rows; data rows use the small numbers 1 to 5 handled in
     * onCreateViewHolder and onBindViewHolder, so these must stay outside that range.
     */
    private static final int TYPE_CLASSIFY = 1000;
    private static final int TYPE_HEADER = 1001;
    private static final int TYPE_FOOTER = 1002;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Flattened rows with no header or footer: a String date for each day followed by its
     * DailyRecommendPairItem rows. An adapter position minus getHeaderCount indexes into it.
     */
    private List<Object> items;
    /**
     * The days kept unflattened in load order; only getNextDate reads this list, taking its last
     * day to work out the date to load next.
     */
    private List<DailyRecommend> recommends;

    private View headerView;
    private View footerView;
    /**
     * Both flags start false, so a view passed to setHeaderView or setFooterView stays hidden
     * until the matching show method runs; a row is counted only when the view is non-null and its
     * flag is true.
     */
    private boolean headerShown = false;
    private boolean footerShown = false;

    private ItemClickListener itemClickListener;
    private LikeClickListener likeClickListener;

    /**
     * Parses and formats the yyyy-MM-dd strings that days carry; formatDateLabel and getNextDate
     * share this one instance.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * The bind methods read its locale to choose between the Chinese and the English location
     * text.
     */
    private Configuration configuration;
    /**
     * Cover sizes in pixels indexed by shape type 1 to 5, filled by initSizes; index 0 stays 0,
     * and a shape type outside 0 to 5 throws ArrayIndexOutOfBoundsException when a row is bound.
     */
    private int[] widths = new int[6];
    private int[] heights = new int[6];

    /**
     * Side markers stored under the R.id.ll_like tag key of each like layout. notifyItemLikeChange
     * switches on them, which works only because they are final fields set from literals and so
     * count as constants in case labels.
     */
    private final String leftTag = "left";
    private final String rightTag = "right";
    private final String normalTag = "normal";

    /**
     * Created once in the constructor and shared by every holder, so binding a row never creates a
     * listener object.
     */
    private View.OnClickListener itemClickHandler, likeClickHandler;

    public DailyRecommendAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
        this.recommends = new ArrayList<>();
        this.configuration = this.context.getResources().getConfiguration();

        // initSizes reads resources through context, so it must run after context is assigned and
        // before any row is bound.
        initSizes();

        this.itemClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setItemClickListener may be called before
                // or after holders exist; with no listener set, the click is ignored.
                if (itemClickListener != null) {
                    // The default tag holds the DailyRecommendItem that bindSingleItem or
                    // bindPairItem set for the clicked cell.
                    DailyRecommendItem item = (DailyRecommendItem) v.getTag();
                    itemClickListener.onItemClick(v, item);
                }
            }
        };

        this.likeClickHandler = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (likeClickListener != null) {
                    DailyRecommendItem item = (DailyRecommendItem) v.getTag();
                    likeClickListener.onLikeClick(v, item);
                }
            }
        };
    }

    public interface ItemClickListener {
        void onItemClick(View v, DailyRecommendItem item);
    }

    public interface LikeClickListener {
        void onLikeClick(View v, DailyRecommendItem item);
    }

    /**
     * Appends days after any already shown, flattening each one into its date followed by all its
     * pair items. For example, two days with 3 and 2 pair items add 2 + 3 + 2 = 7 rows. The whole
     * list is then refreshed rather than just the inserted range.
     */
    public void addDailyRecommends(List<DailyRecommend> list) {
        recommends.addAll(list);
        for (DailyRecommend dailyRecommend : list) {
            items.add(dailyRecommend.getDate());
            items.addAll(dailyRecommend.getPairItems());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both lists before reusing the append path, so items and recommends stay in step.
     */
    public void resetData(List<DailyRecommend> recommendList) {
        this.recommends.clear();
        this.items.clear();
        addDailyRecommends(recommendList);
    }

    /**
     * Updates the model item and the like views in place, without rebinding the row. view must be
     * the like layout handed to onLikeClick, carrying the side tag that a bind method set under
     * R.id.ll_like; that tag chooses which icon and count ids to look up inside it. Nothing
     * changes when both hasDig and digCount already match.
     */
    public void notifyItemLikeChange(View view, DailyRecommendItem recommendItem, boolean hasDig,
            int digCount) {
        if (recommendItem.isHasDig() != hasDig || recommendItem.getDigCount() != digCount) {
            // Writing the model first means a later rebind of this row shows the same state as
            // these direct view updates.
            recommendItem.setDigCount(digCount);
            recommendItem.setHasDig(hasDig);

            ImageView imageView;
            TextView textView;
            switch ((String) view.getTag(R.id.ll_like)) {
                case leftTag:
                    imageView = (ImageView) view.findViewById(R.id.iv_left_like);
                    textView = (TextView) view.findViewById(R.id.tv_left_like);
                    break;
                case rightTag:
                    imageView = (ImageView) view.findViewById(R.id.iv_right_like);
                    textView = (TextView) view.findViewById(R.id.tv_right_like);
                    break;
                case normalTag:
                // normalTag shares the default branch, so any unrecognised tag string also uses
                // the single-cell ids.
                default:
                    imageView = (ImageView) view.findViewById(R.id.iv_ic_like);
                    textView = (TextView) view.findViewById(R.id.tv_like);
                    break;
            }

            // Same icon and text colour choices as in the bind methods, so a row updated here
            // looks like a freshly bound one.
            if (hasDig) {
                imageView.setImageResource(R.mipmap.daily_ic_like_a);
                textView.setTextColor(
                        AirApplication.getInstance().getResources().getColor(R.color.huawei_blue));
            } else {
                imageView.setImageResource(R.mipmap.daily_ic_like_n);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }

            textView.setText(formatLikeCount(digCount));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Header and footer reuse the single view instance set on the adapter instead of inflating
        // one. Types 2 to 4 get the two-cell layout picked by layoutIdForType, and every other
        // type, 1 and 5 included, gets the single-cell layout.
        switch (viewType) {
            case TYPE_CLASSIFY:
                holder = new MyClassifyViewHolder(
                        inflater.inflate(R.layout.view_recommend_classify_item, parent, false));
                break;

            case TYPE_HEADER:
                holder = new MyHeaderViewHolder(headerView);
                break;

            case TYPE_FOOTER:
                holder = new MyFooterViewHolder(footerView);
                break;

            // pair layouts
            case 2:
            case 3:
            case 4:
                View pairView = inflater.inflate(layoutIdForType(viewType), parent, false);
                MyNormalPairViewHolder pairViewHolder = new MyNormalPairViewHolder(pairView);
                // Handlers are attached once per holder here; the item each click reports comes
                // from the tags that every bind refreshes.
                pairViewHolder.imageLeftLayout.setOnClickListener(itemClickHandler);
                pairViewHolder.likeLeftLayout.setOnClickListener(likeClickHandler);
                pairViewHolder.imageRightLayout.setOnClickListener(itemClickHandler);
                pairViewHolder.likeRightLayout.setOnClickListener(likeClickHandler);
                holder = pairViewHolder;
                break;

            default:
                View singleView =
                        inflater.inflate(R.layout.view_recommend_normal_single_item, parent, false);
                MyNormalSingleViewHolder singleViewHolder = new MyNormalSingleViewHolder(singleView);
                singleViewHolder.imageLayout.setOnClickListener(itemClickHandler);
                singleViewHolder.likeLayout.setOnClickListener(likeClickHandler);
                holder = singleViewHolder;
                break;
        }
        return holder;
    }

    /**
     * Reserves and paints a separator above each section-start row; both methods use the same two
     * heights. getItemOffsets leaves spacing plus separatorHeight above the row. onDraw fills that
     * gap with a grey band of spacing height just above the row and a white band of
     * separatorHeight above the grey. It casts the parent's adapter to DailyRecommendAdapter, so
     * it works only on a RecyclerView that uses this adapter.
     */
    public static class MyItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing = 0;
        private int separatorHeight;
        private Paint dividerPaint;
        private Paint backgroundPaint;

        public MyItemDecoration(Context context, int spacing) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            this.spacing = (int) metrics.density * spacing;
            // The white band is 8 dp in pixels; a density of 2.0 gives 16.
            this.separatorHeight = (int) ((float) metrics.density * 8);
            dividerPaint = new Paint();
            backgroundPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#f7f7f7"));
            backgroundPaint.setColor(Color.WHITE);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                RecyclerView.State state) {
            // getChildAdapterPosition returns NO_POSITION for a child no longer tied to an adapter
            // position; such children get no offset.
            int position = parent.getChildAdapterPosition(view);
            DailyRecommendAdapter adapter = (DailyRecommendAdapter) parent.getAdapter();

            if (position != RecyclerView.NO_POSITION && adapter.isSectionHeader(position)) {
                // This height must equal the two bands drawn in drawHorizontalLine, otherwise the
                // bands overlap the row above or leave a gap.
                outRect.top =  spacing + separatorHeight;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontalLine(c, parent, state);
        }

        public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int right = parent.getWidth();
            DailyRecommendAdapter adapter = (DailyRecommendAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && adapter.isSectionHeader(position)) {
                    RecyclerView.LayoutParams params =
                            (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Works upward from the child's top: with top 500, spacing 10 and
                    // separatorHeight 16, the grey band covers y 490 to 500 and the white band
                    // covers y 474 to 490.
                    int top = child.getTop() - params.bottomMargin;
                    int bottom = top - spacing;

                    // drawRect takes the smaller y first, which is why bottom is passed before
                    // top.
                    c.drawRect(0, bottom, right, top, dividerPaint);
                    c.drawRect(0, bottom - separatorHeight, right, bottom, backgroundPaint);
                }
            }
        }

    }

    /**
     * Data rows are indexed by the adapter position minus getHeaderCount. The header and footer
     * need no binding because their views come ready-made. A date row's element is cast to String
     * and a data row's element to DailyRecommendPairItem. Types other than 1 to 5 and the three
     * special codes are left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int rawPosition) {
        int viewType = rawHolder.getItemViewType();
        switch (viewType) {
            case TYPE_CLASSIFY: {
                int position = rawPosition - getHeaderCount();
                Object item = this.items.get(position);
                MyClassifyViewHolder holder = (MyClassifyViewHolder) rawHolder;
                String date = (String) item;
                holder.dateTv.setText(formatDateLabel(date));
                break;
            }

            case TYPE_HEADER:
                break;

            case TYPE_FOOTER:
                break;

            case 2:
            case 3:
            case 4: {
                int position = rawPosition - getHeaderCount();
                Object item = this.items.get(position);
                MyNormalPairViewHolder holder = (MyNormalPairViewHolder) rawHolder;
                bindPairItem(holder, viewType, rawPosition, (DailyRecommendPairItem) item);
                break;
            }

            case 1:
            case 5: {
                int position = rawPosition - getHeaderCount();
                Object item = this.items.get(position);
                MyNormalSingleViewHolder holder = (MyNormalSingleViewHolder) rawHolder;
                bindSingleItem(holder, viewType, rawPosition, (DailyRecommendPairItem) item);
                break;
            }
        }
    }

    /**
     * Shows only the first item of the pair, setting size, tags, location, like state and cover
     * for one cell.
     */
    private void bindSingleItem(MyNormalSingleViewHolder holder, int viewType, int position,
            DailyRecommendPairItem pair) {

        // get item
        DailyRecommendItem item = pair.getItems().get(0);

        // set size
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) holder.imageLayout.getLayoutParams();
        // The shape type indexes both tables; for example, shape 1 gives a cell as wide as the
        // screen minus two paddings and a third of that high.
        params.width = widths[item.getShapeType()];
        params.height = heights[item.getShapeType()];

        // tags read by the click listeners
        holder.likeLayout.setTag(item);
        // The keyed tag tells notifyItemLikeChange which ids to look up, while the default tag
        // gives both click handlers their item.
        holder.likeLayout.setTag(R.id.ll_like, normalTag);
        holder.imageLayout.setTag(item);

        // location
        if (configuration.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            holder.locationTv.setText(item.getLocationCN());
        } else {
            holder.locationTv.setText(item.getLocationEN());
        }

        // like
        int likeCount = item.getDigCount();
        holder.likeTv.setText(formatLikeCount(likeCount));
        if (item.isHasDig()) {
            holder.likeIv.setImageResource(R.mipmap.daily_ic_like_a);
            holder.likeTv.setTextColor(
                    AirApplication.getInstance().getResources().getColor(R.color.huawei_blue));
        } else {
            holder.likeIv.setImageResource(R.mipmap.daily_ic_like_n);
            holder.likeTv.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // load
        Glide.with(context)
                .load(item.getCover())
                .asBitmap()
                .placeholder(placeholderForShape(item.getShapeType()))
                .into(holder.coverIv);
    }

    /**
     * Expects the pair to hold at least two items, with the left one at index 0 and the right at
     * index 1. Each side is sized by its own shape type, so one row can combine a 4:3 cell with a
     * 3:5 cell.
     */
    private void bindPairItem(MyNormalPairViewHolder holder, int viewType, int position,
            DailyRecommendPairItem pair) {

        // get items
        DailyRecommendItem left = pair.getItems().get(0);
        DailyRecommendItem right = pair.getItems().get(1);

        // set size
        LinearLayout.LayoutParams leftParams =
                (LinearLayout.LayoutParams) holder.imageLeftLayout.getLayoutParams();
        LinearLayout.LayoutParams rightParams =
                (LinearLayout.LayoutParams) holder.imageRightLayout.getLayoutParams();
        leftParams.width = widths[left.getShapeType()];
        leftParams.height = heights[left.getShapeType()];
        rightParams.width = widths[right.getShapeType()];
        rightParams.height = heights[right.getShapeType()];

        // tags read by the click listeners
        holder.likeLeftLayout.setTag(left);
        holder.likeLeftLayout.setTag(R.id.ll_like, leftTag);
        holder.likeRightLayout.setTag(right);
        holder.likeRightLayout.setTag(R.id.ll_like, rightTag);
        holder.imageLeftLayout.setTag(left);
        holder.imageRightLayout.setTag(right);

        // location
        if (configuration.locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            holder.locationLeftTv.setText(left.getLocationCN());
            holder.locationRightTv.setText(right.getLocationCN());
        } else {
            holder.locationLeftTv.setText(left.getLocationEN());
            holder.locationRightTv.setText(right.getLocationEN());
        }

        // like
        int likeCountLeft = left.getDigCount();
        holder.likeLeftTv.setText(formatLikeCount(likeCountLeft));
        int likeCountRight = right.getDigCount();
        holder.likeRightTv.setText(formatLikeCount(likeCountRight));
        if (left.isHasDig()) {
            holder.likeLeftIv.setImageResource(R.mipmap.daily_ic_like_a);
            holder.likeLeftTv.setTextColor(context.getResources().getColor(R.color.huawei_blue));
        } else {
            holder.likeLeftIv.setImageResource(R.mipmap.daily_ic_like_n);
            holder.likeLeftTv.setTextColor(Color.parseColor("#FFFFFF"));
        }
        if (right.isHasDig()) {
            holder.likeRightIv.setImageResource(R.mipmap.daily_ic_like_a);
            holder.likeRightTv.setTextColor(context.getResources().getColor(R.color.huawei_blue));
        } else {
            holder.likeRightIv.setImageResource(R.mipmap.daily_ic_like_n);
            holder.likeRightTv.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // load
        Glide.with(context)
                .load(left.getCover())
                .asBitmap()
                .placeholder(placeholderForShape(left.getShapeType()))
                .into(holder.coverLeftIv);
        // Each cover gets the placeholder for its own shape, so the cell keeps its outline while
        // the bitmap loads into the holder's ImageView.
        Glide.with(context)
                .load(right.getCover())
                .asBitmap()
                .placeholder(placeholderForShape(right.getShapeType()))
                .into(holder.coverRightIv);
    }

    // sizes indexed by shape type
    private void initSizes() {
        float padding = context.getResources().getDimension(R.dimen.daily_recommend_item_padding);
        // A full-width cell has padding on two sides and a two-cell row on three, both edges plus
        // the gap, hence 2 * padding for types 1 and 5 and 3 * padding for types 2 and 4. With
        // screenWidth 1080, padding 30 and a 4x3 width of 600: type 1 is 1020 by 340, type 2 is a
        // 495 square, type 3 is 600 by 450, type 4 is 1080 - 90 - 600 = 390 by 450, and type 5 is
        // 1020 by 573.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // 3:1
        widths[1] = (int) (screenWidth - 2 * padding);
        heights[1] = widths[1] / 3;

        // 1:1
        widths[2] = (int) (screenWidth - 3 * padding) / 2;
        heights[2] = widths[2];

        // 4:3
        widths[3] =
                (int) context.getResources().getDimension(R.dimen.daily_recommend_4x3_width);
        // Unlike the other widths, type 3 comes from a fixed dimension rather than the screen
        // width.
        heights[3] = widths[3] * 3 / 4;

        // 3:5
        widths[4] =
                (int) (screenWidth - 3 * padding - widths[3]);
        // Type 4 fills the space left beside a type 3 cell and copies its height so the two line
        // up in layouts 3 and 4, so its ratio follows the screen width instead of staying fixed.
        heights[4] = heights[3];

        // 16:9
        widths[5] = widths[1];
        // Integer arithmetic truncates: 1020 * 9 / 16 is 573.
        heights[5] = widths[5] * 9 / 16;
    }

    /**
     * Only types 2, 3 and 4 reach this method from onCreateViewHolder, so the default branch
     * serves type 2.
     */
    private int layoutIdForType(int viewType) {
        int layoutId;
        switch (viewType) {
            default:
                layoutId = R.layout.view_recommend_normal_1x1_1x1_item;
                break;

            case 3:
                layoutId = R.layout.view_recommend_normal_4x3_3x5_item;
                break;

            case 4:
                layoutId = R.layout.view_recommend_normal_3x5_4x3_item;
                break;
        }
        return layoutId;
    }

    /**
     * Shape 1 and any unrecognised shape fall back to the 3:1 placeholder.
     */
    private int placeholderForShape(int shapeType) {
        int placeholder = R.mipmap.daily_recommend_shape_3_1;
        switch (shapeType) {
            default:
                placeholder = R.mipmap.daily_recommend_shape_3_1;
                break;

            case 2:
                placeholder = R.mipmap.daily_recommend_shape_1_1;
                break;

            case 3:
                placeholder = R.mipmap.daily_recommend_shape_4_3;
                break;

            case 4:
                placeholder = R.mipmap.daily_recommend_shape_3_5;
                break;

            case 5:
                placeholder = R.mipmap.daily_recommend_shape_16_9;
                break;
        }
        return placeholder;
    }

    /**
     * Zero shows the like label instead of a number; 1 to 9999 show as digits; up to 98999 shows
     * truncated thousands, so 12345 becomes 12k; 99000 and above show as 99k+.
     */
    private String formatLikeCount(int likeCount) {
        String likeText = "";
        if (likeCount == 0) {
            likeText = context.getString(R.string.like);
        } else if (likeCount < 10000) {
            likeText = likeCount + "";
        } else if (likeCount < 99000) {
            likeText = likeCount / 1000 + "k";
        } else {
            likeText = "99k+";
        }
        return likeText;
    }

    @Override
    public int getItemCount() {
        // The header and footer each add at most one row to the flattened items.
        return items.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A header takes position 0 only when it is set and shown, and a footer takes the position
        // right after the last data row.
        if (headerView != null && headerShown && position == 0) {
            return TYPE_HEADER;
        }

        if (footerView != null && footerShown && position == getHeaderCount() + items.size()) {
            return TYPE_FOOTER;
        }

        // get real position
        int realPosition = position - getHeaderCount();
        // position must be a data row here, since header and footer were handled above and
        // realPosition indexes items directly.
        Object item = this.items.get(realPosition);
        if (item instanceof String) {
            return TYPE_CLASSIFY;
        } else if (item instanceof DailyRecommendPairItem) {
            return ((DailyRecommendPairItem) item).getType();
        }

        // An element that is neither type yields -1, which onCreateViewHolder gives the
        // single-cell layout and onBindViewHolder leaves unbound.
        return -1;
    }

    /**
     * A string that fails to parse is returned unchanged. A parsed date matching today or
     * yesterday becomes the localized word, and any other date keeps the raw string.
     */
    private String formatDateLabel(String dateString) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar today = TimeKit.today();
        Calendar yesterday = TimeKit.yesterday();

        String text = dateString;
        if (TimeKit.isSameDay(calendar, today)) {
            text = AirApplication.getInstance().getString(R.string.today);
        } else if (TimeKit.isSameDay(calendar, yesterday)) {
            text = AirApplication.getInstance().getString(R.string.yesterday);
        }

        return text;
    }

    public boolean hasFooterView() {
        return this.footerView != null && footerShown;
    }

    // header count
    private int getHeaderCount() {
        return (this.headerView != null && headerShown) ? 1 : 0;
    }

    // footer count
    private int getFooterCount() {
        return (this.footerView != null && footerShown) ? 1 : 0;
    }

    /**
     * Returns the day before the last loaded day, formatted like the stored dates. With no days
     * loaded, or when the last date fails to parse, it returns today's date instead.
     */
    public String getNextDate() {
        if (recommends.size() != 0) {
            DailyRecommend recommend = recommends.get(recommends.size() - 1);
            String date = recommend.getDate();

            try {
                // 1000 * 60 * 60 * 24 is 86,400,000 milliseconds, one day, which still fits in an
                // int.
                Date d = new Date(dateFormat.parse(date).getTime() - 1000 * 60 * 60 * 24);
                return dateFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return dateFormat.format(new Date());
    }

    /**
     * hadHeader is read before the field changes, so replacing a shown header first notifies
     * removal at 0 and then insertion at 0.
     */
    public void setHeaderView(View headerView) {
        boolean hadHeader = hasHeaderView();
        this.headerView = headerView;
        if (hadHeader) {
            notifyItemRemoved(0);
        }
        if (hasHeaderView()) {
            notifyItemInserted(0);
        }
    }

    public void setFooterView(View footerView) {
        boolean hadFooter = hasFooterView();
        this.footerView = footerView;
        if (hadFooter) {
            // Uses the footer's index as it was before the change, header plus data rows.
            notifyItemRemoved(getHeaderCount() + items.size());
        }
        if (hasFooterView()) {
            // After the assignment the footer is counted, so the last index is its position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void hideHeaderView() {
        if (headerShown) {
            headerShown = false;
            // Only the flag changes; the view is kept so showHeaderView can bring it back.
            notifyItemRemoved(0);
        }
    }

    public void showHeaderView() {
        if (!headerShown) {
            headerShown = true;
            notifyItemInserted(0);
        }
    }

    public boolean hasHeaderView() {
        return headerView != null && headerShown;
    }

    public void hideFooterView() {
        if (footerShown) {
            footerShown = false;
            // With the flag already cleared, getItemCount() no longer counts the footer, so it
            // equals the footer's old position.
            notifyItemRemoved(getItemCount());
        }
    }

    public void showFooterView() {
        if (!footerShown) {
            footerShown = true;
            // With the flag set the footer is counted, so the last index is its position.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Header and footer holders just wrap the view the adapter was given; binding leaves them
     * untouched.
     */
    private class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MyFooterViewHolder extends RecyclerView.ViewHolder {

        public MyFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLikeClickListener(LikeClickListener listener) {
        this.likeClickListener = listener;
    }

    class MyNormalPairViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_left_image)
        RelativeLayout imageLeftLayout;
        @Bind(R.id.ll_left_gps)
        LinearLayout gpsLeftLayout;
        @Bind(R.id.tv_left_location)
        TextView locationLeftTv;
        @Bind(R.id.tv_left_like)
        TextView likeLeftTv;
        @Bind(R.id.iv_left_like)
        ImageView likeLeftIv;
        @Bind(R.id.iv_left_cover)
        RoundedImageView coverLeftIv;
        @Bind(R.id.ll_left_like)
        LinearLayout likeLeftLayout;

        @Bind(R.id.rl_right_image)
        RelativeLayout imageRightLayout;
        @Bind(R.id.ll_right_gps)
        LinearLayout gpsRightLayout;
        @Bind(R.id.tv_right_location)
        TextView locationRightTv;
        @Bind(R.id.tv_right_like)
        TextView likeRightTv;
        @Bind(R.id.iv_right_like)
        ImageView likeRightIv;
        @Bind(R.id.iv_right_cover)
        RoundedImageView coverRightIv;
        @Bind(R.id.ll_right_like)
        LinearLayout likeRightLayout;

        public MyNormalPairViewHolder(View itemView) {
            super(itemView);
            // Must run in the constructor, because onCreateViewHolder sets click handlers on these
            // fields immediately after construction.
            ButterKnife.bind(this, itemView);
        }

    }

    class MyNormalSingleViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_image)
        RelativeLayout imageLayout;
        @Bind(R.id.tv_location)
        TextView locationTv;
        @Bind(R.id.tv_like)
        TextView likeTv;
        @Bind(R.id.iv_ic_like)
        ImageView likeIv;
        @Bind(R.id.iv_cover)
        RoundedImageView coverIv;
        @Bind(R.id.ll_like)
        LinearLayout likeLayout;

        public MyNormalSingleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    class MyClassifyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_date)
        TextView dateTv;

        public MyClassifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // date rows get a separator above them, except the first one under the header
    private boolean isSectionHeader(int position) {
        // Without a shown header, every date row counts, including the one at position 0. With a
        // header shown, only position 1 is excluded.
        return (getItemViewType(position) == TYPE_CLASSIFY) &&
                (!hasHeaderView() || position != 1);
    }
}
