package un.asytar.tariff.client;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import middle.Db;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.swing.KOptionPane;
import un.asytar.tariff.D_Tar;

/** Drives "Customs Splitting" as the query page's pop-up menu does, on a node of the sample tariff. */
final class ManagementDriver {
    static final Integer YES = KOptionPane.YES_OPTION;
    final VD_Tar vd;
    final D_Tar doc;
    final VP_Management page;

    /** Selects node on an opened tariff as the query page does: its code, then its history event. */
    ManagementDriver(VD_Tar vd, String node, int history) {
        this.vd = vd;
        doc = TariffFixture.doc(vd);
        doc.ds("IDE").de("KEY").setString(node);
        doc.ds("IDE").de("NEW").setString(node);
        doc.fire(new KernelEvent(history));
        page = TariffFixture.page(vd, "Customs Splitting", VP_Management.class);
    }

    static Date day(int plus) {
        return Date.from(LocalDate.now().plusDays(plus).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    ManagementDriver start(Consumer<VP_Management> operation) {
        VisualForm form = vd.getForm("Customs Splitting");
        form.setFormVisible(true);
        vd.setSelectedForm(form);
        operation.accept(page);
        return this;
    }

    ManagementDriver set(String path, Object value) {
        String[] p = path.split("/");
        DataSet ds = doc;
        for (int i = 0; i < p.length - 1; i++) ds = ds.ds(p[i]);
        TariffFixture.enter(ds.de(p[p.length - 1]), value);
        return this;
    }

    /** Enters the dates, queues the answers of the dialogs and presses Execute. */
    void execute(Date from, Date to, Integer... answers) {
        set("IDE/SUG/DTF", from).set("IDE/SUG/DTV", to);
        KOptionPane.queue(answers);
        doc.fire(new KernelEvent(2745));
    }

    /** True when the operation reported text and went back to "Customs Tariff" refreshed at nam. */
    boolean done(String text, String nam) {
        return shown(text) && vd.getSelectedForm() == vd.getForm("Customs Tariff") && !vd.getForm("Customs Splitting").isVisible()
                && nam.equals(doc.ds("IDE").de("NAM").getString());
    }

    static boolean shown(String text) {
        return KOptionPane.shown().stream().anyMatch(s -> s.startsWith(text));
    }

    static List<List<Object>> rows(String sql, Object... params) {
        List<List<Object>> l = new ArrayList<>();
        for (Map<String, Object> r : Db.query(sql, params)) l.add(new ArrayList<>(r.values()));
        return l;
    }

    static long tracked(String code, String operation) {
        return (Long) Db.value("SELECT COUNT(*) FROM UN_TRC_TAB WHERE TRC_COD = ? AND OPERATION_NAME = ?", code, operation);
    }
}
