/*
 * Authenticates a user through JAAS by asking the callback handler for a username and password,
 * then passing them to a native login routine whose integer result decides success. initialize
 * must run first because it stores the handler that login calls. login records the outcome in
 * result, and commit then returns that same flag.
 */
package com.seltelin.security;

import java.io.IOException;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

public class LinuxLogin implements LoginModule {

	private static int RESULT_SUCCESS = 0;
	private static int RESULT_NO_PASS = 100;
	Subject subject = null;
	private boolean result = false;
	CallbackHandler	callbackHandler;
	private Map sharedState;
	private Map options;

	@Override
	public boolean abort() throws LoginException {
		return true;
	}

	@Override
	public boolean commit() throws LoginException {
		return result;
	}

	@Override
	public boolean login() throws LoginException {
		String username = "";
		char[] passw = null;
		Callback[] callbacks = new Callback[2];
		callbacks[0] = new NameCallback("Username:");
		callbacks[1] = new PasswordCallback("Password:",false);

		try {
			callbackHandler.handle(callbacks);
			username = ((NameCallback) callbacks[0]).getName();

			// getPassword hands back a copy, so clearPassword below wipes only the callback's
			// stored password, not passw.
			passw = ((PasswordCallback) callbacks[1]).getPassword();
			((PasswordCallback) callbacks[1]).clearPassword();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportedCallbackException e) {
			e.printStackTrace();
		}
		// Only a native return of zero counts as success; any other code sets result false and
		// throws FailedLoginException, so commit would report false.
		if (login(username, new String(passw)) == RESULT_SUCCESS){
			result = true;
		} else {
			result = false;
			throw new FailedLoginException();
		}
		return result;
	}

	@Override
	public boolean logout() throws LoginException {
		return false;
	}

	@Override
	public void initialize(Subject subject, CallbackHandler handler,
			Map sharedState, Map options) {
		this.subject = new Subject();
		this.callbackHandler = handler;
		this.sharedState = sharedState;
		this.options = options;
	}

	protected native int login(String username, String password);

	static {
			// Loads the native library when the class initializes, before the native login method
			// can be invoked.
			System.loadLibrary("syamlogin");
	}
}
