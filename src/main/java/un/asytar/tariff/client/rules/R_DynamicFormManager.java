package un.asytar.tariff.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asytar.tariff.C_Tar;
import un.asytar.tariff.client.VD_Tar;

/**
 * Brings forward the form a request answers in: the search form on 2324, "Customs Tariff" on 3033
 * (with "Customs Splitting" hidden).
 */
public class R_DynamicFormManager extends Rule implements C_Tar {

    private VD_Tar vd = null;
    public R_DynamicFormManager(VD_Tar visDoc) {
        vd = visDoc;
    }

    public void apply(KernelEvent e) {
        // 2324 goes to the first tab; any other id goes to "Customs Tariff".
        if (e.getId() == 2324) {
            vd.setSelectedForm(vd.getFormAtTabbedPane(0));
            return;
        }
        vd.setSelectedForm(vd.getForm(lng("Customs Tariff")));
        vd.getForm(lng("Customs Splitting")).setFormVisible(false);
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
