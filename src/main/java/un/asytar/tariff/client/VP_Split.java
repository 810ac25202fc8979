package un.asytar.tariff.client;

import javax.swing.JSplitPane;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.C_Tar;

/**
 * A page of two panes side by side, whose divider follows the page's width.
 */
public abstract class VP_Split extends AWVisualTemplate implements C_Tar {
    protected transient JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final double divider;

    protected VP_Split(String name, double divider) {
        super(name, 1200, 700);
        this.divider = divider;
    }

    public void initVisualControls() {
        add(splitPane);
        resizeSplitPanel();
    }

    public void resizeSplitPanel() {
        splitPane.setBounds(0, 0, getWidth(), getHeight());
        splitPane.setDividerLocation((int) (getWidth() * divider));
    }
}
