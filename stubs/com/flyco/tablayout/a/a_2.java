// Stand-in for FlycoTabLayout's obfuscated tab entity: the title and icons of one tab.
package com.flyco.tablayout.a;

public interface a_2 {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
