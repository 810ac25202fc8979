// Stand-in for outside code: Swing helpers (so.swing).
package so.swing;

import java.awt.Component;

public class Util {
    public static boolean isLeftToRight(Component c) {
        return c.getComponentOrientation().isLeftToRight();
    }
}
