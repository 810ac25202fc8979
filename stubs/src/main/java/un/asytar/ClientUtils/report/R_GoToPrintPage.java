// Stand-in for outside code: the shared report utility's rule that picks the page to print.
package un.asytar.ClientUtils.report;

import java.awt.Component;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import un.asytar.tariff.client.VD_Tar;

public class R_GoToPrintPage extends Rule {
    static Component page;
    private final VD_Tar vd;

    public R_GoToPrintPage(VD_Tar vd) {
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        page = vd.getSelectedForm() == null ? null : vd.getSelectedForm().getSelectedPage();
    }
}
