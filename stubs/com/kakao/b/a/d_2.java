// Stand-in for the Kakao SDK's obfuscated link-action type; a_2 says whom a link opens for.
package com.kakao.b.a;

public class d_2 {

    public enum a_2 {
        SENDER
    }
}
