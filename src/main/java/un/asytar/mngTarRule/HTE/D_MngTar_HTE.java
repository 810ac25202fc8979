package un.asytar.mngTarRule.HTE;

import un.asyref.core.D_AWHTE;

/**
 * The taxation rules of one type; the operation class the document is opened with names the type.
 */
public class D_MngTar_HTE extends D_AWHTE implements C_MngTar_HTE {

    public D_MngTar_HTE() {
        super("RUL_ID", "RUL_NAM", "RUL_TYP", "RUL_RNK", "RUL_PRI", "RUL_DSC", "RUL_NTS", "RUL_JAV_DSC");
        add("RUL_TYP");
    }

    public RuleType getRuleType() {
        // The operation class name must be a constant name such as GLOBAL_TYPE; any other name
        // makes valueOf throw.
        return RuleType.valueOf(getOperationClassName());
    }

    public void load() {
        // RUL_TYP is filled from the operation class before the inherited load runs.
        de("RUL_TYP").setInteger(getRuleType().getType());
        super.load();
    }
}
