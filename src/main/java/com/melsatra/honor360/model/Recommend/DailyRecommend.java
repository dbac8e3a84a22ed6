/*
 * Groups one day's recommended items into layout rows. The constructor walks the item list in
 * order and wraps each item, or two adjacent items whose shapes fit together, in a
 * DailyRecommendPairItem, so the result can be shorter than the input. Items keep their order both
 * across and within pairs. Each item's shape code comes from DailyRecommendItem.getShapeType,
 * which setShape derives from the shape string, so shapes must be set before this constructor
 * runs.
 */
package com.melsatra.honor360.model.Recommend;

import java.util.ArrayList;
import java.util.List;

public class DailyRecommend {
    private String date;
    private List<DailyRecommendPairItem> pairItems;

    /**
     * dailyRecommendItems must not be null; an empty list yields an empty pairItems.
     */
    public DailyRecommend(String date, List<DailyRecommendItem> dailyRecommendItems){
        this.date = date;
        pairItems = new ArrayList<>();

        // i is also advanced inside the switch when a pair takes the next item, so each item lands
        // in exactly one pair.
        for(int i = 0;i< dailyRecommendItems.size();i++){
            DailyRecommendItem item = dailyRecommendItems.get(i);
            int shapeType = item.getShapeType();
            DailyRecommendPairItem pairItem;
            switch (shapeType){
                case DailyRecommendItem.TYPE_3X1:
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X1);
                    pairItem.addItem(item);
                    break;
                // Two 1x1 items in a row share one pair; a lone 1x1, including one that is the
                // last item, falls back to a single 3x1 pair.
                case DailyRecommendItem.TYPE_1X1:{
                    int nextIndex = i + 1;
                    if(nextIndex < dailyRecommendItems.size()){
                        DailyRecommendItem nextItem = dailyRecommendItems.get(nextIndex);
                        if(nextItem.getShapeType() == DailyRecommendItem.TYPE_1X1){
                            pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_1X1_1X1);
                            pairItem.addItem(item);
                            pairItem.addItem(nextItem);
                            // Skips the partner so the next pass does not pair it again.
                            i++;
                            // This break leaves the switch, so the fallback below the if is
                            // skipped for a completed pair.
                            break;
                        }
                    }
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X1);
                    pairItem.addItem(item);
                }
                    break;
                // A 4x3 followed by a 3x5 pairs up; a 4x3 followed by anything else, or at the
                // end, stands alone as 3x1.
                case DailyRecommendItem.TYPE_4X3:{
                    int nextIndex = i + 1;
                    if(nextIndex < dailyRecommendItems.size()){
                        DailyRecommendItem nextItem = dailyRecommendItems.get(nextIndex);
                        if(nextItem.getShapeType() == DailyRecommendItem.TYPE_3X5){
                            pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_4X3_3X5);
                            pairItem.addItem(item);
                            pairItem.addItem(nextItem);
                            i++;
                            break;
                        }
                    }
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X1);
                    pairItem.addItem(item);
                }
                    break;
                // The mirror case, 3x5 then 4x3. Example: shapes [3x5, 4x3, 4x3, 1x1, 1x1, 1x1]
                // give four pairs: 3X5_4X3, a 3X1 holding the second 4x3, 1X1_1X1, and a 3X1
                // holding the last 1x1.
                case DailyRecommendItem.TYPE_3X5:{
                    int nextIndex = i + 1;
                    if(nextIndex < dailyRecommendItems.size()){
                        DailyRecommendItem nextItem = dailyRecommendItems.get(nextIndex);
                        if(nextItem.getShapeType() == DailyRecommendItem.TYPE_4X3){
                            pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X5_4X3);
                            pairItem.addItem(item);
                            pairItem.addItem(nextItem);
                            i++;
                            break;
                        }
                    }
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X1);
                    pairItem.addItem(item);
                }
                break;
                // A 16x9 item never pairs; it always gets its own Pair_16X9 row.
                case DailyRecommendItem.TYPE_16X9:{
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_16X9);
                    pairItem.addItem(item);
                }
                break;
                // Any other code, including 0 when setShape never saw a known string, becomes a
                // single 3x1 pair.
                default:
                    pairItem = new DailyRecommendPairItem(DailyRecommendPairItem.Pair_3X1);
                    pairItem.addItem(item);
                    break;
            }

            pairItems.add(pairItem);
        }

    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<DailyRecommendPairItem> getPairItems() {
        // Returns the live list, not a copy.
        return pairItems;
    }

    public void setPairItems(List<DailyRecommendPairItem> pairItems) {
        this.pairItems = pairItems;
    }
}
