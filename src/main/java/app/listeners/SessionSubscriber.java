/*
 * Same handling as LoginCallback: the login result becomes the application's current session, and
 * SessionResetCallback clears it when a full-screen ad closes.
 */
package app.listeners;

import com.telvero.colosseum2.util.MyApplication;

import session.ResultCallback;
import session.SessionResult;

public final class SessionSubscriber extends ResultCallback {

	@Override
	public void onLogin(Object value) {
		SessionResult result = (SessionResult) value;
		MyApplication.userSession = result;
		result.setCallback(new SessionResetCallback());
	}
}
