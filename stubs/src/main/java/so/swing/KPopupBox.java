// Stand-in for outside code: a date entry box (so.swing).
package so.swing;

import javax.swing.JTextField;

public class KPopupBox extends JTextField {
    public KPopupBox() {
        super(10);
    }
}
