// Stand-in for an obfuscated view animation library's listeners; b_3 hears an animation end.
package com.b.a.a;

public interface b_2 {

    interface b_3 {
        void onStop();
    }
}
