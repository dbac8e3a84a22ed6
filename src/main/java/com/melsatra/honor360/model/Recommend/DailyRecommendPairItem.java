package com.melsatra.honor360.model.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * One layout row built by DailyRecommend: a Pair_ type code plus the items in display order. As
 * DailyRecommend builds them, Pair_3X1 and Pair_16X9 rows hold one item and the other three types
 * hold two. This class itself does not check the count.
 */
public class DailyRecommendPairItem {
    public static final int Pair_3X1 = 1;
    public static final int Pair_1X1_1X1 = 2;
    public static final int Pair_4X3_3X5 = 3;
    public static final int Pair_3X5_4X3 = 4;
    public static final int Pair_16X9 = 5;

    private List<DailyRecommendItem> items;
    private int type;    //Pair_3X1 Pair_3X5_4X3

    public DailyRecommendPairItem(int type){
        items = new ArrayList<>();
        this.type = type;
    }

    public void addItem(DailyRecommendItem item){
        items.add(item);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DailyRecommendItem> getItems() {
        return items;
    }

    public void setItems(List<DailyRecommendItem> items) {
        this.items = items;
    }
}
