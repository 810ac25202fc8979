package un.asytar.tariff.client;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JTextField;

import middle.Db;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

/** Drives "Customs Splitting" as the query page's pop-up menu does, on a node of the sample tariff. */
final class ManagementDriver {
    /**
     * Boxed so it can go straight into the Integer... answers of execute.
     */
    static final Integer YES = KOptionPane.YES_OPTION;
    final VD_Tar vd;
    final D_Tar doc;
    final VP_Management page;

    /** Queries node on an opened tariff and selects it in the tree, as the user does. */
    ManagementDriver(VD_Tar vd, String node) {
        this.vd = vd;
        doc = TariffFixture.doc(vd);
        doc.ds("IDE").de("NAM").setString(node);
        doc.fire(new KernelEvent(3033));
        // A node missing from the tree fails here, before any operation starts.
        if (!TariffFixture.page(vd, "Customs Tariff", VP_TarQuery.class).selectNode(node)) throw new AssertionError(node);
        page = TariffFixture.page(vd, "Customs Splitting", VP_Management.class);
    }

    /**
     * Midnight of today plus that many days in the default zone. day(30) is 30 days ahead at
     * 00:00.
     */
    static Date day(int plus) {
        return Date.from(LocalDate.now().plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    ManagementDriver start(Consumer<VP_Management> operation) {
        // The splitting form is made visible and selected before the operation runs, as the pop-up
        // menu does.
        VisualForm form = vd.getForm("Customs Splitting");
        form.setFormVisible(true);
        vd.setSelectedForm(form);
        operation.accept(page);
        return this;
    }

    ManagementDriver set(String path, Object value) {
        String[] p = path.split("/");
        DataSet ds = doc;
        // Every element but the last must name an existing data set.
        for (int i = 0; i < p.length - 1; i++) ds = ds.ds(p[i]);
        TariffFixture.enter(ds.de(p[p.length - 1]), value);
        return this;
    }

    /** The text field of the page's light field of that name. */
    JTextField field(String name) {
        try {
            // The private field is looked up by name, so renaming it on the page fails these tests
            // at run time.
            Field f = VP_Management.class.getDeclaredField(name);
            f.setAccessible(true);
            return (JTextField) ((ElfField) f.get(page)).getDrawComponent();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Types text into the field as the user does; false when the field is locked or hidden. */
    boolean type(String name, String text) {
        JTextField f = field(name);
        // A locked or hidden field is left untouched, so callers can assert on its state.
        if (!f.isEnabled() || !f.isVisible()) return false;
        f.setText(text);
        // postActionEvent notifies the field's action listeners as Enter would, which commits the
        // text.
        f.postActionEvent();
        return true;
    }

    /** Types the dates into the date fields the page offers, queues the answers of the dialogs and presses Execute. */
    void execute(Date from, Date to, Integer... answers) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        // A null date types an empty field. Hidden date fields are skipped without error.
        type("Fld_FromDate", from == null ? "" : f.format(from));
        type("Fld_ToDate", to == null ? "" : f.format(to));
        // Answers are queued before the event, so the dialogs the operation raises take them in
        // order.
        KOptionPane.queue(answers);
        doc.fire(new KernelEvent(2745));
    }

    /** True when the operation reported text and went back to "Customs Tariff" refreshed at nam. */
    boolean done(String text, String nam) {
        // All four must hold: the text was shown, the query form is selected again, the splitting
        // form is hidden, and NAM was refreshed to nam.
        return shown(text) && vd.getSelectedForm() == vd.getForm("Customs Tariff") && !vd.getForm("Customs Splitting").isVisible()
                && nam.equals(doc.ds("IDE").de("NAM").getString());
    }

    static boolean shown(String text) {
        // Matches by prefix, so messages that go on with dates still match.
        return KOptionPane.shown().stream().anyMatch(s -> s.startsWith(text));
    }

    static List<List<Object>> rows(String sql, Object... params) {
        List<List<Object>> l = new ArrayList<>();
        // The comparisons assume each row's values come in the select's column order.
        for (Map<String, Object> r : Db.query(sql, params)) l.add(new ArrayList<>(r.values()));
        return l;
    }

    static long tracked(String code, String operation) {
        return (Long) Db.value("SELECT COUNT(*) FROM UN_TRC_TAB WHERE TRC_COD = ? AND OPERATION_NAME = ?", code, operation);
    }
}
