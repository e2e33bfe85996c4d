package com.seltelin.smc;

/**
 * The product modes (type-safe enum); the current one is named by the system property
 * <code>com.seltelin.mode</code> (set by SmaMail), server when unset or unknown.
 * Mode-specific bundle keys are "&lt;mode&gt;_&lt;key&gt;".
 */
public final class ProductMode {

	public static final ProductMode DESKTOP = new ProductMode("desktop");
	public static final ProductMode SERVER = new ProductMode("server");
	public static final ProductMode NOTEBOOK = new ProductMode("notebook");
	public static final ProductMode APPLIANCE = new ProductMode("appliance");

	private static final ProductMode[] MODES = { DESKTOP, SERVER, NOTEBOOK, APPLIANCE };

	private final String name;

	/**
	 * The constructor is private, so only these four instances exist and == compares modes.
	 */
	private ProductMode(String name) {
		this.name = name;
	}

	public String stringVal() {
		return name;
	}

	public static ProductMode getCurrentMode() {
		// The property is read on every call, so a change applies from the next call.
		String mode = System.getProperty("com.seltelin.mode");
		for (int i = 0; i < MODES.length; i++) {
			// An exact, case-sensitive match. An unset property matches no mode, since
			// equals(null) is false.
			if (MODES[i].name.equals(mode)) {
				return MODES[i];
			}
		}
		return SERVER;
	}

	public String toString() {
		return name;
	}
}
