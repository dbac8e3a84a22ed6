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

/**
 * Groups daily recommendations by the date keys of "recommends", newest day first, one
 * DailyRecommend per day that has items.
 */
public class ListDailyRecommendResultData extends BaseApiResultData {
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
                String[] dates = new String[set.size()];
                Iterator<String> iterator = set.iterator();
                int index = 0;
                while(iterator.hasNext()){
                    dates[index] = iterator.next();
                    index++;
                }
                // Sorting is lexicographic on the key strings, so it matches calendar order only
                // for fixed-width, zero-padded, year-first date keys.
                Arrays.sort(dates);
                // walk the sorted keys in reverse, so the newest day comes first
                for(int i = dates.length - 1; i >= 0; i--){
                    String date = dates[i];
                    JSONArray childs = recommends.getJSONArray(date);
                    // Days whose value is missing or an empty array are skipped, so no
                    // DailyRecommend ever carries an empty item list.
                    if(childs != null && childs.size() > 0){
                        List<DailyRecommendItem> items = new ArrayList<>(childs.size());
                        for(int j = 0; j < childs.size(); j++){
                            JSONObject json2 = childs.getJSONObject(j);
                            DailyRecommendItem item = new DailyRecommendItem();
                            String dateTh = json2.getString("date");
                            item.setCreateTime(dateTh);

                            item.setShape(json2.getString("shape"));
                            item.setType(json2.getString("type"));
                            // getIntValue and getBooleanValue give 0 or false for missing keys,
                            // while getInteger and getLong give null.
                            item.setOrderIndex(json2.getIntValue("order_index"));
                            item.setDigCount(json2.getInteger("dig_count"));
                            item.setUrl(json2.getString("url"));
                            item.setShareId(json2.getString("share_id"));
                            item.setCover(json2.getString("cover"));
                            item.setHasDig(json2.getBooleanValue("has_dig"));
                            item.setTitleCN(json2.getString("title_cn"));
                            item.setTitleEN(json2.getString("title_en"));
                            item.setLocationCN(json2.getString("location_cn"));
                            item.setLocationEN(json2.getString("location_en"));
                            item.setDisabled(json2.getBooleanValue("disable"));
                            item.setId(json2.getLong("id"));
                            item.setViewCount(json2.getIntValue("view_count"));
                            item.setCreateTime(json2.getString("create_time"));
                            item.setShareType(json2.getString("share_type"));
                            item.setThumb(json2.getString("thumb"));
                            item.setThumb_start(json2.getString("thumb_star"));
                            items.add(item);
                        }

                        // Items keep the order of the day's array.
                        DailyRecommend recommend = new DailyRecommend(date, items);
                        dailyRecommends.add(recommend);
                    }
                }
            }
        }
    }
}
