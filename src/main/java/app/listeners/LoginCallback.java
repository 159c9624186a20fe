/*
 * Keeps a login result as the application's current session and attaches a SessionResetCallback,
 * which clears the session when a full-screen ad is dismissed.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

import session.ResultCallback;
import session.SessionResult;

public final class LoginCallback extends ResultCallback {

	@Override
	public void onLogin(Object value) {
		SessionResult result = (SessionResult) value;
		MyApplication.userSession = result;
		result.setCallback(new SessionResetCallback());
	}
}
