/*
 * Declares one permission name constant built from the app package name.
 */
package in.quabemex.www.mathgames;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="in.quabemex.www.mathgames.permission.C2D_MESSAGE";
    }
}
