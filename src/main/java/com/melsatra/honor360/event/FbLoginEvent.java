/*
 * Carries an int result code named by the three constants in the nested FBLOGINRESULT interface, 0
 * success, 1 error and 2 cancel; the constructor and setResult store any int without checking it
 * against them.
 */
package com.melsatra.honor360.event;

public class FbLoginEvent {
    int result;

    public interface FBLOGINRESULT {
        public static final int FB_LOGIN_RESULT_ERROR = 1;
        public static final int FB_LOGIN_RESULT_SUCCESS = 0;
        public static final int FB_LOGIN_RESULT_CANCEL = 2;
    }

    public FbLoginEvent(int _result) {
        result = _result;
    }

    public int getResult() {
        return this.result;
    }

    public void setResult(int _result) {
        this.result = _result;
    }

}
