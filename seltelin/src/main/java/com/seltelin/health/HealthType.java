/*
 * Six int codes, 0 through 5, naming health types; the private constructor blocks instantiation.
 */
package com.seltelin.health;

public final class HealthType {

    public static final int OVERALL = 0;
    public static final int SYSTEM = 1;
    public static final int HARDWARE = 2;
    public static final int SOFTWARE = 3;
    public static final int NETWORK = 4;
    public static final int STORAGE = 5;

    private HealthType() {
    }
}
