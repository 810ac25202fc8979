// Stand-in for outside code: the shared report utility's renderer; paints the page to print into a PNG file.
package un.asytar.ClientUtils.report;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class R_Report extends Rule {
    static File last;
    private final int event;

    public R_Report(int event) {
        this.event = event;
    }

    protected void apply(KernelEvent e) {
        Component page = R_GoToPrintPage.page;
        if (page == null || e.getId() != event) return;
        if (page.getWidth() == 0) page.setSize(page.getPreferredSize());
        BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        page.printAll(g);
        g.dispose();
        try {
            last = File.createTempFile("report", ".png");
            ImageIO.write(image, "png", last);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        ((DataSet) e.getSource()).fire(new KernelEvent(260));
    }
}
