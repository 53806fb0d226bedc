/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package belrovex.higherlowergame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "belrovex.higherlowergame.permission.C2D_MESSAGE";
    }
}
