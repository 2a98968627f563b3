/*
 * Holds the name string of a custom maps-receive permission under this app's package.
 */
package com.jalleria.me;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.jalleria.me.permission.MAPS_RECEIVE";
    }
}
