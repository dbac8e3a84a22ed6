// Stand-in for the Kakao SDK's obfuscated KakaoTalk link service: hands the message to KakaoTalk as a share intent.
package com.kakao.b;

import android.content.Context;
import android.content.Intent;

public class d_2 {

    public static d_2 a(Context context) {
        return new d_2();
    }

    public e_2 a() {
        return new e_2();
    }

    // Throws ActivityNotFoundException when KakaoTalk is not installed.
    public void a(e_2 message, Context context) {
        context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.kakao.talk")
                .putExtra(Intent.EXTRA_TEXT, message.text.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
