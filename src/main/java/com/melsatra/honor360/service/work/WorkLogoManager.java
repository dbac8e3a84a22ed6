/*
 * Tracks the selected watermark logo and saves the choice under SETTING_LOGO_CHOICE. It maps logo
 * ids to drawables for rendering and to mipmaps for previews. The single instance is built eagerly
 * from the saved choice, or from airlogo_fast when nothing is saved. Both lookups pick language
 * variants when LanguageManager's current key equals 中文, so one id can give different resources
 * after a language switch.
 */
package com.melsatra.honor360.service.work;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.service.setting.LanguageManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WorkLogoManager {

    /**
     * The ids are the strings stored in settings; getAll offers only four of these seven.
     */
    public interface LogoID {
        String none = "none";
        String airlogo_fast = "airlogo_fast";
        String airlogo_baby = "airlogo_baby";
        String airlogo_black = "airlogo_black";
        String airlogo_white_zh = "airlogo_white_zh";
        String airlogo_white_en = "airlogo_white_en";
        String black = "black";
    }

    /**
     * The instance is created at class load, so the saved setting is read once and after that
     * selectedLogo changes only through setSelectedLogo.
     */
    private static WorkLogoManager instance = new WorkLogoManager();
    public static WorkLogoManager getInstance() {
        return instance;
    }

    /**
     * Arrays.asList gives a fixed-size list, and getAll returns it directly, so callers cannot add
     * or remove entries.
     */
    private List<String> logoNames = Arrays.asList(
            LogoID.airlogo_fast,
            LogoID.airlogo_white_zh,
            LogoID.airlogo_white_en,
            LogoID.black
    );

    private String selectedLogo;

    private WorkLogoManager() {
        String savedLogo = AppValue.get("SETTING_LOGO_CHOICE");
        // The saved id is not checked against LogoID; an unknown id makes getLogoRes return null.
        if (savedLogo == null) {
            savedLogo = defaultLogo();
        }
        selectedLogo = savedLogo;
    }

    private String defaultLogo() {
        boolean isChinese = Locale.getDefault().getLanguage().contains(Locale.CHINESE.getLanguage());
        return  LogoID.airlogo_fast;
    }

    /**
     * 获取所有logo
     */
    public List<String> getAll() {
        return logoNames;
    }

    /**
     * 根据logoName获取logo的srcID *
     */
    public Integer getLogoPreviewRes(String logoName){
        Integer logoRes = null;
        boolean isChinese = LanguageManager.getInstance().getCurrentLanguageKey().equals("中文");
        // This is a switch on a String: a null logoName throws NullPointerException and an unknown
        // one leaves null. Unlike getLogoRes, none maps to a preview image, and airlogo_black has
        // no language variant here.
        switch (logoName) {
            case LogoID.none:
                logoRes = R.mipmap.setting_ic_logonone_en;
                break;
            case LogoID.airlogo_fast:
                logoRes = isChinese ? R.mipmap.setting_ic_logowhite_fast : R.mipmap.ic_watermark_speed_64dp_en;
                break;
            case LogoID.airlogo_baby:
                logoRes = R.mipmap.setting_ic_logobaby;
                break;
            case LogoID.airlogo_black:
                logoRes = R.mipmap.setting_ic_logoblack_en;
                break;
            case LogoID.airlogo_white_zh:
                logoRes = isChinese ? R.mipmap.setting_ic_logowhite_zh : R.mipmap.ic_watermark_for_the_brave_64dp_en;
                break;
            case LogoID.airlogo_white_en:
                logoRes = R.mipmap.setting_ic_logowhite_en;
                break;
            case LogoID.black:
                logoRes = R.mipmap.setting_ic_black;
                break;
        }
        return logoRes;
    }

    /**
     * 根据logoName获取logo的srcID *
     */
    public Integer getLogoRes(String logoName) {
        Integer logoRes = null;
        boolean isChinese = LanguageManager.getInstance().getCurrentLanguageKey().equals("中文");
        // none returns null, the same as an unrecognised id, so a null result means no watermark
        // either way.
        switch (logoName) {
            case LogoID.none:
                logoRes = null;
                break;
            case LogoID.airlogo_fast:
                logoRes = isChinese ? R.drawable.airlogo_fast : R.drawable.ic_watermark_speed_en;
                break;
            case LogoID.airlogo_baby:
                logoRes = R.drawable.airlogo_baby;
                break;
            case LogoID.airlogo_black:
                logoRes = isChinese ? R.drawable.airlogo_black_zh : R.drawable.airlogo_black_en;
                break;
            case LogoID.airlogo_white_zh:
                logoRes = isChinese ? R.drawable.airlogo_white_zh : R.drawable.ic_watermark_brave_en;
                break;
            case LogoID.airlogo_white_en:
                logoRes = R.drawable.airlogo_white_en;
                break;
            case LogoID.black:
                logoRes = R.drawable.__logo_black;
                break;
        }
        return logoRes;
    }

    /**
     * 获取选中logo的资源id
     */
    public Integer getSelectedLogoRes() {
        // The resource is resolved on every call, so a language change takes effect without
        // selecting again.
        return getLogoRes(selectedLogo);
    }

    /**
     * 获取logo名
     */
    public String getSelectedLogo() {
        return selectedLogo;
    }

    /**
     * 设置当前选中logo *
     */
    public void setSelectedLogo(String logoName) {
        // The value is stored unchecked; an id outside LogoID resolves to no logo.
        selectedLogo = logoName;
        AppValue.set("SETTING_LOGO_CHOICE", logoName);
    }

}
