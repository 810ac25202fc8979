// Stand-in for outside code: a coloured title stripe around a label (so.swing).
package so.swing;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class KTitleStripe extends JPanel {
    private final JLabel label;

    public KTitleStripe(JLabel label) {
        super(new BorderLayout());
        this.label = label;
        setBackground(new Color(0, 64, 128));
        label.setForeground(Color.WHITE);
        add(label);
    }

    public JLabel getLabel() {
        return label;
    }
}
