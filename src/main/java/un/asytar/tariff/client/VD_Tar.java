/*
 * Builds the tariff document's seven tabs, in this order, each titled from the un.asytar message
 * bundle; Customs Splitting and Tariff Details start hidden. VP_TarQuery finds forms by these
 * resolved titles to show Customs Splitting or Taxation, so a title changed here must change there
 * too.
 */
package un.asytar.tariff.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;

import un.asytar.tariff.C_Tar;

/**
 * The screens of the tariff document, one form per line of initForms, in tab order.
 */
public class VD_Tar extends VisualDocument implements C_Tar {

    protected void initForms() {
        addForm(form(lng("Search"), new VP_Section()));
        addForm(form(lng("Customs Tariff"), new VP_TarQuery()));
        addForm(hidden(new VF_Management(lng("Customs Splitting"))));
        addForm(hidden(form(lng("Tariff Details"), new VP_TariffDetails())));
        addForm(form(lng("Decisions"), new VP_Decision()));
        addForm(form(lng("Regulations"), new VP_Regulation()));
        addForm(form(lng("Taxation"), new VP_Taxation()));
    }

    /**
     * Pages go onto the new form in the order given.
     */
    private static VisualForm form(String title, VisualPage... pages) {
        VisualForm form = new VisualForm(title);
        for (VisualPage page : pages)
            form.addPage(page);
        return form;
    }

    private static VisualForm hidden(VisualForm form) {
        form.setFormVisible(false);
        return form;
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
