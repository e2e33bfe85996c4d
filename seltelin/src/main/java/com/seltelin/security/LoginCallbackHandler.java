package com.seltelin.security;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * Answers the sign-in module's questions with the credentials given: the user name, the password
 * and, when the module asks for it as text input, the domain.
 */
public class LoginCallbackHandler implements CallbackHandler {

	private String user;
	private String password;
	private String domain;

	public LoginCallbackHandler(String user, String password, String domain) {
		this.user = user;
		this.password = password;
		this.domain = domain;
	}

	public void handle(Callback[] callbacks) throws UnsupportedCallbackException {
		// Callbacks are answered in order, and any other callback type aborts with
		// UnsupportedCallbackException. A null password is passed on as null.
		for (Callback callback : callbacks) {
			if (callback instanceof NameCallback) {
				((NameCallback) callback).setName(user);
			} else if (callback instanceof PasswordCallback) {
				((PasswordCallback) callback).setPassword(password == null ? null : password.toCharArray());
			} else if (callback instanceof TextInputCallback) {
				((TextInputCallback) callback).setText(domain);
			} else {
				throw new UnsupportedCallbackException(callback);
			}
		}
	}
}
