// Stand-in for outside code: loads icons from the classpath, a blank icon when the image is missing (so.swing).
package so.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconResourcer {
    public static Icon getLngIcon(String path) {
        URL url = IconResourcer.class.getResource("/" + path);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
