// Stand-in for outside code: the shared report utility's viewer; shows the last rendered report.
package un.asytar.ClientUtils.report;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

public class R_ManageVisualEvent extends Rule {
    protected void apply(KernelEvent e) {
        if (R_Report.last != null)
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    new JScrollPane(new JLabel(new ImageIcon(R_Report.last.getPath()))), "Report", KOptionPane.PLAIN_MESSAGE);
    }
}
