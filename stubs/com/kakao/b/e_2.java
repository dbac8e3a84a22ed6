// Stand-in for the Kakao SDK's obfuscated KakaoTalk message builder: a adds text, an image or a link.
package com.kakao.b;

public class e_2 {
    final StringBuilder text = new StringBuilder();

    public e_2 a(String text) {
        append(text);
        return this;
    }

    public e_2 a(String imageUrl, int width, int height) {
        append(imageUrl);
        return this;
    }

    public e_2 a(String text, String url, com.kakao.b.a.d_2.a_2 action) {
        append(text);
        append(url);
        return this;
    }

    private void append(String part) {
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(part);
    }
}
