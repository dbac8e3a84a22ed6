/*
 * Holds the signed-in account and token as one static instance and mirrors both into AppValue.
 * resume() rebuilds the instance from those stored values after a restart, and clean() drops it
 * together with the stored token and the share cache file.
 */
package com.melsatra.honor360.service.user;

import com.melsatra.honor360.app.AppConfig;
import com.melsatra.honor360.app.AppValue;
import com.melsatra.honor360.util.FileKit;

public class LoginUser {

	private static LoginUser instance;
	public static LoginUser getInstance() {
		return instance;
	}

	public static void resume() {
		String account = AppValue.get("LOGIN_USER_ACCOUNT");
		String userToken = AppValue.get("LOGIN_USER_TOKEN");
		// Only the token decides whether a session is restored; a null account is passed through
		// as is.
		if (userToken != null) {
			LoginUser.build(account, userToken);
		}
	}

	public static LoginUser build(String account, String userToken) {
		instance = new LoginUser(account, userToken);
		return instance;
	}

	public static void clean() {
		if (instance != null) {
			instance = null;
			AppValue.remove("LOGIN_USER_TOKEN");
			FileKit.deleteFile(AppConfig.APP_USER_SHARE_CACHE_FILE);
		}
	}

	private String account;
	private String userToken;

	public LoginUser(String account, String userToken) {
		this.account = account;
		this.userToken = userToken;
		AppValue.set("LOGIN_USER_ACCOUNT", account);
		AppValue.set("LOGIN_USER_TOKEN", userToken);
	}

	public String getAccount() {
		return account;
	}

	public String getUserToken() {
		return userToken;
	}
}
