// Stand-in for outside code: a button that is its own action listener (so.swing).
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class KButton extends JButton implements ActionListener {
    public KButton() {
        addActionListener(this);
    }

    public KButton(String name, String text) {
        super(text);
        setName(name);
        addActionListener(this);
        setSize(getPreferredSize());
    }

    public void actionPerformed(ActionEvent e) {
    }
}
