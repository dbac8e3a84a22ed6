/*
 * Language setting whose options are the keys LanguageManager reports as supported. It keeps no
 * selection of its own: isOptionSelected asks LanguageManager, and onOptionSelected does not call
 * the base method, so selectedOption stays at the first key.
 */
package com.melsatra.honor360.service.setting.selection_items;

import android.content.Intent;

import com.melsatra.honor360.R;
import com.melsatra.honor360.app.AirApplication;
import com.melsatra.honor360.log.Logger;
import com.melsatra.honor360.service.setting.LanguageManager;
import com.melsatra.honor360.ui.home.MainActivity;

import java.util.List;

public class SelectionItem_language extends SelectionItem {

    public static final Logger logger = Logger.getLogger(SelectionItem_language.class);

    public SelectionItem_language() {
        id = SelectionItem.Ids.language;
    }

    @Override
    protected void populateOptions(List<Object> options) {
        options.addAll(LanguageManager.getInstance().getSupportedLanguageKeys());
    }

    @Override
    public String getTitle() {
        return AirApplication.getInstance().getString(R.string.language);
    }

    @Override
    public boolean isOptionSelected(Object option) {
        return LanguageManager.getInstance().isCurrentLanguage((String) option);
    }

    @Override
    public String getDisplayValue(Object item) {
        return item.toString();
    }

    @Override
    public void onOptionSelected(Object item) {
        // Picking the language already in use does nothing; any other key switches language, calls
        // killAll on the application's activity stack, sets the restart flag and relaunches
        // MainActivity.
        if (!item.equals(LanguageManager.getInstance().getCurrentLanguageKey())) {
            LanguageManager.getInstance().switchLanguage((String) item);

            AirApplication application = AirApplication.getInstance();
            application.getActivityStack().killAll();
            application.setRestartFlag(true);

            Intent intent = new Intent(application, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application
            // context rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

}
