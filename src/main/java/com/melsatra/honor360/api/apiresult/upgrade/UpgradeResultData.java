/*
 * Maps the "appVersion" object of an upgrade response onto public fields. Each field is assigned
 * only when its key is present, so absent keys leave Java defaults (0, false, null). The release
 * note is chosen from "descriptions" by the app's current locale language, and toString prints
 * every field.
 */
package com.melsatra.honor360.api.apiresult.upgrade;

import com.alibaba.fastjson.JSONObject;
import com.melsatra.honor360.api.apiresult.BaseApiResultData;
import com.melsatra.honor360.app.AirApplication;

public class UpgradeResultData extends BaseApiResultData{
    public int id;
    public int temp;
    public int version_code;
    public String versionName;
    public String create_time;
    public String downloadUrl;
    public boolean forced;
    public String cNNote;
    public float fileSzie;
    public String fileMd5;
    public String app;
    public boolean important_tag;
    public String version;
    /**
     * file_md5 and file_size come from snake_case keys and are independent of fileMd5 and
     * fileSzie, which are read from their own keys; both pairs can be filled at once.
     */
    public String file_md5;
    public long file_size;

    public UpgradeResultData(JSONObject json){
        super(json);
    }

    @Override
    protected void parseData(final JSONObject data){
        JSONObject appVersion = data.getJSONObject("appVersion");
        if(appVersion.containsKey("app")){
            this.app = appVersion.getString("app");
        }
        if(appVersion.containsKey("id")){
            this.id = appVersion.getIntValue("id");
        }
        if(appVersion.containsKey("temp")){
            this.temp = appVersion.getIntValue("temp");
        }
        if(appVersion.containsKey("version_code")){
            this.version_code = appVersion.getIntValue("version_code");
        }
        // The "version" key is read twice, into versionName here and into version further down, so
        // both fields hold the same value whenever the key exists.
        if(appVersion.containsKey("version")){
            this.versionName = appVersion.getString("version");
        }
        if(appVersion.containsKey("create_time")){
            this.create_time = appVersion.getString("create_time");
        }
        if(appVersion.containsKey("download_url")){
            this.downloadUrl = appVersion.getString("download_url");
        }
        if(appVersion.containsKey("forced")){
            this.forced = appVersion.getBoolean("forced");
        }
        if(appVersion.containsKey("fileSzie")){
            // The value is read as a double and narrowed to float, so large or very precise sizes
            // lose precision.
            this.fileSzie = (float)appVersion.getDoubleValue("fileSzie");
        }
        if(appVersion.containsKey("fileMd5")){
            this.fileMd5 = appVersion.getString("fileMd5");
        }
        if(appVersion.containsKey("important_tag")){
            this.important_tag = appVersion.getBoolean("important_tag");
        }
        if(appVersion.containsKey("version")){
            this.version = appVersion.getString("version");
        }
        if(appVersion.containsKey("file_md5")){
            this.file_md5 = appVersion.getString("file_md5");
        }
        if(appVersion.containsKey("file_size")){
            this.file_size = appVersion.getLong("file_size");
        }
        if(appVersion.containsKey("descriptions")){
            JSONObject note = appVersion.getJSONObject("descriptions");
            // The language comes from the application's resource configuration locale;
            // contains("zh") means any language code holding those letters selects the Chinese
            // note.
            String language  = AirApplication.getInstance().getResources().getConfiguration().locale.getLanguage();
            if(language.contains("zh")){
                if(note.containsKey("zh_cn")){
                    // Only the "note" field of the chosen language object is used; if that object
                    // or its note is absent, cNNote stays null even when the other language has a
                    // note.
                    JSONObject cnNote = note.getJSONObject("zh_cn");
                    if(cnNote.containsKey("note")){
                        this.cNNote = cnNote.getString("note");
                    }
                }
            } else {
                if(note.containsKey("en_us")) {
                    // For every language without "zh", cNNote receives the "en_us" note.
                    JSONObject cnNote = note.getJSONObject("en_us");
                    if(cnNote.containsKey("note")){
                        this.cNNote = cnNote.getString("note");
                    }
                }
            }
        }

    }

    @Override
    public String toString(){
        // Prints all fifteen fields in declaration order and quotes the string values, so a null
        // string shows as 'null'.
        return "UpgradeResultData{" +
                "id=" + id +
                ", temp=" + temp +
                ", version_code=" + version_code +
                ", versionName='" + versionName + '\'' +
                ", create_time='" + create_time + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", forced=" + forced +
                ", cNNote='" + cNNote + '\'' +
                ", fileSzie=" + fileSzie +
                ", fileMd5='" + fileMd5 + '\'' +
                ", app='" + app + '\'' +
                ", important_tag=" + important_tag +
                ", version='" + version + '\'' +
                ", file_md5='" + file_md5 + '\'' +
                ", file_size=" + file_size +
                '}';
    }
}
