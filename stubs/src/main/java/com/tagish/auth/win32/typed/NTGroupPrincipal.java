package com.tagish.auth.win32.typed;

import java.io.Serializable;
import java.security.Principal;

/**
 * Stand-in for Tagish JAAS's NTGroupPrincipal (not served by any registry): the principal of a Windows group
 * that a sign-in module puts into the subject. WindowsLogin only tests for it and reads its name.
 */
public class NTGroupPrincipal implements Principal, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;

	public NTGroupPrincipal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean equals(Object o) {
		return o instanceof NTGroupPrincipal && name.equals(((NTGroupPrincipal) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return "NTGroupPrincipal: " + name;
	}
}
