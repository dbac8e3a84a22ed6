// Stand-in for Umeng share's Config: the shared settings the app sets.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static boolean OpenEditor = true;
    public static Dialog dialog;
}
