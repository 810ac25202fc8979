// Stand-in for outside code: the form page of a historized table editor, bound to the document's Form data set.
package un.asyref.core.client;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJDouble;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KTitleStripe;

public class VP_AWHTE extends VisualPage {
    public VP_AWHTE(int width, int height, VD_AWHTE vd) {
        super(width, height);
    }

    public void add(int x, int y, int w, int h, String label) {
        add(x, y, w, h, new JLabel(label), label);
    }

    public void add(int x, int y, int w, int h, JComponent c, String humanName) {
        c.setBounds(x, y, w, h);
        c.setName(humanName);
        add(c);
    }

    public void addTitleStripe(int x, int y, int w, int h, KTitleStripe stripe) {
        add(x, y, w, h, stripe, null);
    }

    public void addFacetText(JTextComponent text, DataField field, String format) {
        addVisualFacet(new VisualFacetJTextComponent(field, text, format));
    }

    public void addFacetDate(JTextComponent text, DataField field, String format) {
        addFacetText(text, field, format);
    }

    public void addFacetNumeric(JTextComponent text, DataField field, final String format) {
        addVisualFacet(new VisualFacetJDouble(field, text, format) {
            protected Object toValue(String t) {
                Object v = super.toValue(t);
                return v == null || format.contains(".") ? v : Integer.valueOf(((Double) v).intValue());
            }
        });
    }

    public boolean isHumanDateEnable() {
        return false;
    }
}
