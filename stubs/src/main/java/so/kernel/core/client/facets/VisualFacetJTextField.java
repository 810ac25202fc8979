// Stand-in for outside code: a text facet, here the column editor of a table facet (so.kernel.core.client.facets).
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.SubDataSet;

public class VisualFacetJTextField extends VisualFacetJTextComponent {
    public VisualFacetJTextField(SubDataSet rows, JTextField text) {
        super(null, text);
    }
}
