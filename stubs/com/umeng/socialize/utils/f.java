// Stand-in for Umeng share's obfuscated dialog helper: b shows a dialog, a dismisses it.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class f {

    public static void a(Dialog dialog) {
        dialog.dismiss();
    }

    public static void b(Dialog dialog) {
        dialog.show();
    }
}
