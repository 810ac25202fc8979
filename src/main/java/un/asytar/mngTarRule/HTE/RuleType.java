package un.asytar.mngTarRule.HTE;

/**
 * The kinds of taxation rules, with the RUL_TYP value they are stored with.
 */
public enum RuleType {
    /**
     * The numbers are the stored RUL_TYP values, so renumbering a constant changes which rules it
     * stands for.
     */
    GLOBAL_TYPE(0, "Global"),
    TARIFF_TYPE(1, "Tariff"),
    ITEM_TYPE(2, "Item"),
    VALUATION_NOTE_TYPE(3, "Valuation Note");

    private final int type;
    private final String label;

    RuleType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * For example, VALUATION_NOTE_TYPE gives "Valuation Note Rules Management".
     */
    public String getRuleManagementBanner() {
        return label + " Rules Management";
    }
}
