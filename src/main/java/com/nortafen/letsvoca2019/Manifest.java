/*
 * Custom read and write permission names, kept as string constants.
 */
package com.nortafen.letsvoca2019;

public final class Manifest {
    public static final class permission {
        public static final String READ = "com.Provider.letsvoca2019.Permission.READ";
        public static final String WRITE = "com.Provider.letsvoca2019.Permission.WRITE";
    }
}
