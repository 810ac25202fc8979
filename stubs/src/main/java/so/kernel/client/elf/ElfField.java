// Stand-in for outside code: a light page field drawing through a Swing text field or, as a label, a JLabel (so.kernel.client.elf).
package so.kernel.client.elf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ElfField {
    public int x, y, width, height;
    private String text = "";
    private final JTextField field = new JTextField();
    private JLabel label;

    public ElfField() {
        field.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        field.setFont(field.getFont().deriveFont(11f));
    }

    public Component getDrawComponent() {
        return label != null ? label : field;
    }

    public String getToolTipText() {
        return text;
    }

    public void set(int x, int y, int width, int height, String text) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.text = text;
        field.setToolTipText(text);
        if (label != null) label.setText(text);
        getDrawComponent().setBounds(x, y, width, height);
    }

    public void setFieldClass(int kind, Object drawer, Object options) {
        if (drawer != ElfSystem.getDrawLabel() || label != null) return;
        label = new JLabel(text);
        label.setBounds(field.getBounds());
        label.setVisible(field.isVisible());
        Container parent = field.getParent();
        if (parent == null) return;
        int z = parent.getComponentZOrder(field);
        parent.remove(field);
        parent.add(label, z);
    }

    public void setEnabled(boolean enabled) {
        getDrawComponent().setEnabled(enabled);
    }

    public void setVisible(boolean visible) {
        getDrawComponent().setVisible(visible);
    }
}
