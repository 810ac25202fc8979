// Stand-in for outside code: the framework's text field (so.swing).
package so.swing;

import javax.swing.JTextField;

public class KTextField extends JTextField {
    public KTextField() {
    }
}
