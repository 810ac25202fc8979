/*
 * Shows a national line's code, descriptions and units in text fields bound to the DET data set,
 * and its taxes in a table. initVisualControls places labels and fields at fixed pixel positions.
 * initFacets binds each field to a DET element and disables the set. showTaxes copies DET/TAX into
 * the table model, once at binding time and again each time TAX notifies its listener.
 */
package un.asytar.tariff.client;

import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;

/**
 * The "Tariff Details" page: the national line's code, descriptions and units read-only, and a
 * table of its taxes.
 */
public class VP_TariffDetails extends AWVisualTemplate implements C_Tar {
    private transient ElfField Fld_Code = elfFieldPool.getElfField();
    private transient ElfField Fld_Desc = elfFieldPool.getElfField();
    private transient ElfField Fld_ShortDesc = elfFieldPool.getElfField();
    private transient ElfField Fld_Units = elfFieldPool.getElfField();
    /**
     * The table never accepts edits, since showTaxes only reads from DET/TAX and an edited cell
     * would never reach the document.
     */
    private transient DefaultTableModel taxes = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public VP_TariffDetails() {
        super("asytar.DET", 900, 420);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        add(10, 10, 140, 18, lng("Commodity code"));
        add(150, 10, 120, 18, Fld_Code, lng("Commodity code"));
        add(10, 35, 140, 18, lng("Description"));
        add(150, 35, 740, 18, Fld_Desc, lng("Description"));
        add(10, 60, 140, 18, lng("Short description"));
        add(150, 60, 400, 18, Fld_ShortDesc, lng("Short description"));
        add(10, 85, 140, 18, lng("Units"));
        add(150, 85, 400, 18, Fld_Units, lng("Units"));
        add(10, 115, 880, 295, new JScrollPane(new JTable(taxes)));
    }

    public void initFacets() {
        addFacetText(Fld_Code, ds("DET").de("COD"), "X12");
        addFacetText(Fld_Desc, ds("DET").de("ALL"), "X85");
        addFacetText(Fld_ShortDesc, ds("DET").de("DSC"), "X35");
        addFacetText(Fld_Units, ds("DET").de("UOM"), "X85");
        // Disabling the whole set after the facets are added makes every bound field read-only.
        ds("DET").setEnabled(false);
        // The listener redraws the table on each later change to TAX. The direct call that follows
        // shows content that was already there before any change.
        ds("DET").de("TAX").addListener(this::showTaxes);
        showTaxes();
    }

    private void showTaxes() {
        // A null TAX content gives an empty table rather than an exception.
        Vector rows = (Vector) ds("DET").de("TAX").getContent();
        // DefaultTableModel keeps the vector it is given as its own storage, so the rows are
        // copied to keep the model from sharing the document's vector. The header vector is
        // rebuilt on every call.
        taxes.setDataVector(rows == null ? new Vector() : new Vector(rows),
                new Vector<>(List.of(lng("Tax"), lng("Rate code"), lng("Rate"), lng("Description"))));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
