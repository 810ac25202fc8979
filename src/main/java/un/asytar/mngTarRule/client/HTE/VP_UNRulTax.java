/*
 * Builds the edit page for one rule on a fixed 800x425 layout and binds its widgets to the
 * elements of the document's "Form" data set through facets. Three rule-content editors, each with
 * its own parser environment, sit stacked on the same rectangle. A display rule added in initRules
 * chooses which of them is visible from the document's rule type: the taxation editor for GLOBAL,
 * ITEM and TARIFF rules, and the import and export valuation-note editors for every other type.
 * The title banner and the three content scroll panes are reached through getters that create them
 * when their field is null, so the layout and rule code always works on the instance that was
 * added to the page.
 */
package un.asytar.mngTarRule.client.HTE;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTextComponent;
import so.swing.KPopupBox;
import so.swing.KTextField;
import so.swing.KTitleStripe;

import un.asygate.taxation.TaxationParserEnvironment;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.asytar.mngTarRule.HTE.D_MngTar_HTE;
import un.asytar.mngTarRule.HTE.RuleType;
import un.asytar.mngTarRule.client.rules.R_CheckCriteria;
import un.asytax.taxation.ExpValNoteParserEnvironment;
import un.asytax.taxation.ImpValNoteParserEnvironment;
import un.kernel.util.RuleTextPane;
import un.kernel.util.VisualFacetRuleText;

public class VP_UNRulTax
	extends VP_AWHTE
{
    private static final long serialVersionUID = 1L;


    /**
     * These fields are transient, so they are not serialized; getTitleBanner builds a new banner
     * whenever this field is null.
     */
    private transient KTitleStripe titleBanner      = new KTitleStripe(new JLabel(""));
    private transient KTextField fld_RuleName       = new KTextField();
    private transient KTextField fld_RulePriority       = new KTextField();
    private transient KPopupBox Fdt_StartingDate    = new KPopupBox();
    private transient KPopupBox Fdt_EndingDate      = new KPopupBox();
    /**
     * The same widget class takes a different parser environment per pane: taxation here, then
     * import and export valuation-note on the next two lines.
     */
    private transient RuleTextPane fld_RuleContent  = new RuleTextPane(new TaxationParserEnvironment());
    private transient RuleTextPane fld_ImpValNoteRuleContent  = new RuleTextPane(new ImpValNoteParserEnvironment());
    private transient RuleTextPane fld_ExpValNoteRuleContent  = new RuleTextPane(new ExpValNoteParserEnvironment());
    private transient JTextPane fld_RuleComments    = new JTextPane();
    /**
     * This and the two scroll panes below start null and are created by their getters on first
     * use, each wrapping its matching RuleTextPane.
     */
    private transient JScrollPane scrollPaneRuleContent;
    private transient JScrollPane scrollPaneImportValNoteContent;

    private transient JScrollPane scrollPaneExportValNoteContent;


    public VP_UNRulTax (VD_AWHTE vd){
        // Fixed page size of 800 by 425 and the owning table view go to VP_AWHTE.
        super(800, 425, vd);
        initVisualControlsI18n();
    }

    public void initVisualControls() {
        // Every placement gives x, y, width and height in absolute pixels: captions sit at y=40 or
        // y=100, and their fields 20 pixels lower.
        this.addTitleStripe     (0, 0, 800, 25             , this.getTitleBanner() );
        this.add                (30, 40, 300, 20           , lng("Rule Code"));
        this.add                (30, 100, 120, 20           , lng("Rule Priority"));
        this.add                (370, 40, 150, 20           , lng("Valid From (Included)"));
        // The end-date caption follows isHumanDateEnable, which chooses whether the VALID_TO bound
        // reads as included or excluded.
        this.add                (550, 40, 150, 20           , isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
        this.add                (30, 180, 430, 20          , lng("Rule Content"));
        this.add                (485, 180, 215, 20         , lng("Rule Comments"));

        this.add                (30, 60, 300, 20, this.fld_RuleName	    , lng("Rule Code"));
        this.add                (30, 120, 80, 20, this.fld_RulePriority	    , lng("Rule Priority"));
        this.add                (370, 60, 140, 20, this.Fdt_StartingDate	    , lng("Valid From (Included)"));
        this.add                (550, 60, 140, 20, this.Fdt_EndingDate	    , isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
        // All three content scroll panes get the same bounds (30,200, 430x225) and overlap; the
        // display rule in initRules decides which of them is visible.
        this.getScrollPaneRuleContent().setBounds(30, 200, 430, 225);
        this.getScrollPaneRuleContent().setFocusable(false);
        this.fld_RuleContent.setToolTipText(lng("Rule Content"));
        this.add                (this.getScrollPaneRuleContent());
        this.getScrollPaneImportValNoteContent().setBounds(30, 200, 430, 225);
        this.getScrollPaneImportValNoteContent().setFocusable(false);
        this.fld_ImpValNoteRuleContent.setToolTipText(lng("Rule Valuation Note Import Content"));
        this.add                (this.getScrollPaneImportValNoteContent());
        this.getScrollPaneExportValNoteContent().setBounds(30, 200, 430, 225);
        this.getScrollPaneExportValNoteContent().setFocusable(false);
        this.fld_ExpValNoteRuleContent.setToolTipText(lng("Rule Valuation Note Export Content"));
        this.add                (this.getScrollPaneExportValNoteContent());
        // The notes editor is wrapped in a local scroll pane that is placed beside the content
        // area and not kept in a field.
        JScrollPane spNtsText = new JScrollPane(this.fld_RuleComments);
        spNtsText.setBounds(485, 200, 215, 225);
        spNtsText.setFocusable(false);
        this.fld_RuleComments.setToolTipText(lng("Rule Notes"));
        this.add                (spNtsText);
    }

    public void initFacets(){
        // Base facets are registered first, then each widget here is tied to a Form data element
        // with its format mask.
        super.initFacets();
        Document doc        = this.getDocument();
        DataSet formData    = doc.ds("Form");
        this.addFacetText   (this.fld_RuleName, formData.de("RUL_NAM"), "UN35");
        this.addFacetDate   (this.Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
        this.addFacetDate   (this.Fdt_EndingDate, formData.de("VALID_TO"), "Date");
        this.addFacetNumeric   (this.fld_RulePriority, formData.de("RUL_PRI"), "@##");
        VisualFacet commentsFacet = new VisualFacetJTextComponent(formData.de("RUL_NTS"), this.fld_RuleComments);
        this.addVisualFacet(commentsFacet);
        VisualFacet ruleContentFacet = null;
        RuleType ruleType = ((D_MngTar_HTE) doc).getRuleType();
        // The rule type picks the editor: GLOBAL_TYPE, ITEM_TYPE or TARIFF_TYPE use the taxation
        // pane, and any other type uses the export valuation-note pane.
        RuleTextPane ruleTextPane = ruleType == RuleType.GLOBAL_TYPE || ruleType == RuleType.ITEM_TYPE || ruleType == RuleType.TARIFF_TYPE ? this.fld_RuleContent : this.fld_ExpValNoteRuleContent;
        // R_CheckCriteria runs on DATA_CHANGING of RUL_DSC and receives the pane chosen above.
        formData.de("RUL_DSC").addRule(new R_CheckCriteria(ruleTextPane), KernelEventConstants.DATA_CHANGING);
        ruleContentFacet = new VisualFacetRuleText(formData.de("RUL_DSC"), ruleTextPane);
        this.addVisualFacet(ruleContentFacet);
        // The import valuation-note pane is bound to RUL_DSC whatever the type, so RUL_DSC always
        // carries two rule-text facets.
        ruleContentFacet = new VisualFacetRuleText(formData.de("RUL_DSC"), this.fld_ImpValNoteRuleContent);
        this.addVisualFacet(ruleContentFacet);
    }

    public void initRules() {
        final D_MngTar_HTE doc = (D_MngTar_HTE) this.getDocument();
        // Banner text comes from the rule type's banner key, translated through lng.
        this.getTitleBanner().getLabel().setText(lng(doc.getRuleType().getRuleManagementBanner()));
        // The repaint is queued on the Swing event thread so it runs after the label text change.
        SwingUtilities.invokeLater(new Runnable(){
            public void run() {
                getTitleBanner().repaint();
            }} );
        // valNoteVisible stays true except for the three taxation types; with TARIFF_TYPE it
        // becomes false, so only the rule-content pane shows and both valuation-note panes are
        // hidden.
        Rule displayHandler = new Rule(){
            public void apply(KernelEvent e) {
                RuleType ruleType = doc.getRuleType();
                boolean valNoteVisible = true;
                switch (ruleType){
                    case GLOBAL_TYPE:
                    case ITEM_TYPE:
                    case TARIFF_TYPE:
                        valNoteVisible = false;
                        break;
                default:
                    break;
                }
                getScrollPaneRuleContent().setVisible(!valNoteVisible);
                getScrollPaneExportValNoteContent().setVisible(valNoteVisible);
                getScrollPaneImportValNoteContent().setVisible(valNoteVisible);
            }};
        doc.addRule(displayHandler, 50);
    }

    /**
     * A null banner is replaced with a new stripe that has an empty label.
     */
    public KTitleStripe getTitleBanner() {
        if (this.titleBanner == null){
            this.titleBanner = new KTitleStripe(new JLabel(""));
        }
        return this.titleBanner;
    }

    /**
     * The pane is created once and then reused, so the bounds and visibility calls always reach
     * the component that was added to the page.
     */
    public JScrollPane getScrollPaneRuleContent()
    {
        if (this.scrollPaneRuleContent == null)
        {
            this.scrollPaneRuleContent = new JScrollPane(this.fld_RuleContent);
        }
        return this.scrollPaneRuleContent;
    }

    public JScrollPane getScrollPaneImportValNoteContent()
    {
        if (this.scrollPaneImportValNoteContent == null)
        {
            this.scrollPaneImportValNoteContent = new JScrollPane(this.fld_ImpValNoteRuleContent);
        }
        return this.scrollPaneImportValNoteContent;
    }

    public JScrollPane getScrollPaneExportValNoteContent()
    {
        if (this.scrollPaneExportValNoteContent == null)
        {
            this.scrollPaneExportValNoteContent = new JScrollPane(this.fld_ExpValNoteRuleContent);
        }
        return this.scrollPaneExportValNoteContent;
    }

    /**
     * Messages are looked up in the "un.asytar" bundle, the same bundle the table view uses for
     * its column captions.
     */
    private static String lng(String property){
        return IntlObj.createMessage("un.asytar", property);
    }
}
