/*
 * Platform codes NC and SK, with ALL as their comma-joined list.
 */
package com.zenrelix.ecs.docking.constans;

public class PlatrormConstans {
    public static final String NC = "NC";

    public static final String SK = "SK";

    public static final String ALL = "NC,SK";
}
