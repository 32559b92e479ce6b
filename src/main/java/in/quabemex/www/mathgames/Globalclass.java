/*
 * Holds one static music flag, read and toggled by MainActivity.
 */
package in.quabemex.www.mathgames;

import android.app.Application;

public class Globalclass extends Application {
    public static int music = 1;
}
