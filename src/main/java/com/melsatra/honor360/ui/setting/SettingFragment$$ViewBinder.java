/*
 * Connects the settings fragment's views to its fields and handlers. bind looks up each view by
 * id, fails if it is missing, and casts it to the field's type. It also attaches two listeners
 * that forward straight to the fragment: an item-click listener on the list calls onItemClick, and
 * a debounced click listener on the sign-out button calls signout. unbind sets all four view
 * fields back to null so the fragment no longer holds the views.
 */
package com.melsatra.honor360.ui.setting;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melsatra.honor360.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleTextVIew, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.titleTextVIew, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView' and method 'onItemClick'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                        target.onItemClick(p0, p1, p2, p3);
                    }
                });
        view = finder.findRequiredView(source, R.id.bottomText, "field 'bottomTextView'");
        target.bottomTextView = finder.castView(view, R.id.bottomText, "field 'bottomTextView'");
        view = finder.findRequiredView(source, R.id.signoutBtn, "field 'signoutButton' and method 'signout'");
        // The sign-out field is declared as a plain View, so the found view is assigned without a
        // cast.
        target.signoutButton = view;
        // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a
        // quick double tap calls signout only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.signout(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.titleTextView = null;
        target.listView = null;
        target.bottomTextView = null;
        target.signoutButton = null;
    }
}
