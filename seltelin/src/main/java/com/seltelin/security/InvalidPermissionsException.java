/*
 * A LoginException that carries only the message it is given and adds no state.
 */
package com.seltelin.security;

import javax.security.auth.login.LoginException;

public class InvalidPermissionsException extends LoginException {
	private static final long serialVersionUID = 1L;

	public InvalidPermissionsException(String msg) {
		super(msg);
	}
}
