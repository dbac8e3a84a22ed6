/*
 * Turns the "recommends" object of a response, which maps day keys to arrays of item objects, into
 * a list of DailyRecommend groups in descending key order. parseData copies the keys into an
 * array, sorts them, then walks them backwards, building one DailyRecommendItem per array element.
 * Within a day, items keep the order the server sent them in.
 */
package com.melsatra.honor360.api.apiresult.recommend;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;
import com.melsatra.honor360.model.Recommend.DailyRecommend;
import com.melsatra.honor360.model.Recommend.DailyRecommendItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ListDailyRecommendResultData extends BaseApiResultData {
    /**
     * Filled by parseData, and empty rather than null when the response has no "recommends" key or
     * that object has no keys.
     */
    public List<DailyRecommend> dailyRecommends;
    public ListDailyRecommendResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(final JSONObject data){
        Log.i("cyn-test","data--->"+data.toString());
        dailyRecommends = new ArrayList<>();
        if(data.containsKey("recommends")){
            JSONObject recommends = data.getJSONObject("recommends");
            Set<String> set = recommends.keySet();
            if(!set.isEmpty()){
                // The key set is copied into an array because Arrays.sort needs one; index runs
                // from 0 up to set.size(), so each key fills exactly one slot.
                String[] dates = new String[set.size()];
                Iterator<String> iterator = set.iterator();
                int index = 0;
                while(iterator.hasNext()){
                    dates[index] = iterator.next();
                    index++;
                }
                // Sorting compares the raw strings, so it matches day order only when all keys
                // share one fixed-width, zero-padded format; for example, keys "b", "a", "c" sort
                // to a, b, c and are then visited c, b, a.
                Arrays.sort(dates);
                // walk the sorted keys in reverse, so the newest day comes first
                for(int i = dates.length - 1; i >= 0; i--){
                    String date = dates[i];
                    JSONArray childs = recommends.getJSONArray(date);
                    // Days whose value is null or an empty array are skipped, so dailyRecommends
                    // can hold fewer groups than there are keys.
                    if(childs != null && childs.size() > 0){
                        List<DailyRecommendItem> items = new ArrayList<>(childs.size());
                        for(int j = 0; j < childs.size(); j++){
                            JSONObject itemJson = childs.getJSONObject(j);
                            DailyRecommendItem item = new DailyRecommendItem();
                            String dateTh = itemJson.getString("date");
                            item.setCreateTime(dateTh);

                            item.setShape(itemJson.getString("shape"));
                            item.setType(itemJson.getString("type"));
                            // getIntValue and getBooleanValue give 0 and false when a key is
                            // absent, while getString gives null.
                            item.setOrderIndex(itemJson.getIntValue("order_index"));
                            item.setDigCount(itemJson.getInteger("dig_count"));
                            item.setUrl(itemJson.getString("url"));
                            item.setShareId(itemJson.getString("share_id"));
                            item.setCover(itemJson.getString("cover"));
                            item.setHasDig(itemJson.getBooleanValue("has_dig"));
                            item.setTitleCN(itemJson.getString("title_cn"));
                            item.setTitleEN(itemJson.getString("title_en"));
                            item.setLocationCN(itemJson.getString("location_cn"));
                            item.setLocationEN(itemJson.getString("location_en"));
                            item.setDisabled(itemJson.getBooleanValue("disable"));
                            item.setId(itemJson.getLong("id"));
                            item.setViewCount(itemJson.getIntValue("view_count"));
                            item.setCreateTime(itemJson.getString("create_time"));
                            item.setShareType(itemJson.getString("share_type"));
                            item.setThumb(itemJson.getString("thumb"));
                            item.setThumb_start(itemJson.getString("thumb_star"));
                            items.add(item);
                        }

                        // The group keeps the raw key string as its date.
                        DailyRecommend recommend = new DailyRecommend(date, items);
                        dailyRecommends.add(recommend);
                    }
                }
            }
        }
    }
}
