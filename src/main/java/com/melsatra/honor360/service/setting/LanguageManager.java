/*
 * Tracks the app's chosen language as a display-name key ("English", "中文" or "日本語"), stored under
 * APP_LANGUAGE in AppValue. switchLanguage maps a key to a Locale, applies it through
 * AirApplication, saves the key and posts a SwitchLanguageEvent on the default EventBus. init and
 * syncLanguage read the stored key and pass it on.
 */
package com.melsatra.honor360.service.setting;

import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.event.SwitchLanguageEvent;
import com.melsatra.honor360.log.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/***
 * 	语言切换管理类
 */
public class LanguageManager {

	public static final Logger logger = Logger.getLogger(LanguageManager.class);

	public static final String ENGLISH = "English";
	public static final String CHINESE = "中文";
	public static final String JAPANESE = "日本語";

	private static LanguageManager instance;

	public static LanguageManager getInstance() {
		if(instance == null){
			instance = new LanguageManager();
		}
		return instance;
	}

	public static String getDefaultLanguageKey() {

		Locale appLanguage = AirApplication.getInstance().getResources().getConfiguration().locale;
		String systemLanguageName = appLanguage.getLanguage();
		return toLanguageKey(systemLanguageName);
	}

	private String currentLanguage;

    private LanguageManager()
    {

    }

	/**
	 * Must run before getCurrentLanguageKey or isCurrentLanguage, since currentLanguage starts
	 * null; the stored key is reapplied only when it differs from the key derived from the app's
	 * locale, e.g. "中文" stored on an "en" locale switches to Locale.CHINA.
	 */
	public void init() {

		currentLanguage = AppValue.get("APP_LANGUAGE");
		if (!currentLanguage.equals(getDefaultLanguageKey())) {
			switchLanguage(currentLanguage);
		}

	}

	public String getCurrentLanguageKey() {
		return currentLanguage;
	}

	/**
	 * Japanese is left out here although switchLanguage accepts it.
	 */
	public List<String> getSupportedLanguageKeys() {
		return Arrays.asList(ENGLISH, CHINESE);
	}

	public boolean isCurrentLanguage(String language) {
		return currentLanguage.equals(language);
	}

    public void syncLanguage() {
        String language = AppValue.get("APP_LANGUAGE");
        switchLanguage(language);
    }

	public void switchLanguage(String language) {
		Locale locale = null;
		switch(language) {
		case ENGLISH:
			locale = Locale.ENGLISH;
			break;
		case CHINESE:
			locale = Locale.CHINA;
			break;
		case JAPANESE:
			locale = Locale.JAPAN;
			break;
		}
		logger.i("switch language", locale.getLanguage());
		AirApplication.getInstance().resetLanguage(locale);
		currentLanguage = language;
		AppValue.set("APP_LANGUAGE", language);
		EventBus.getDefault().post(new SwitchLanguageEvent(locale));
	}

	/**
	 * Any code other than "en" or "zh" maps to English, so a "ja" locale yields ENGLISH.
	 */
	private static String toLanguageKey(String systemLanguageName) {
		String languageKey = systemLanguageName.endsWith("en") ? ENGLISH :
				systemLanguageName.endsWith("zh") ? CHINESE : ENGLISH;
		return languageKey;
	}

}
