package un.asytar.tariff;

import so.kernel.core.SubDocument;

/**
 * One line of a multiple split (SPLITM): the new code, its precisions, descriptions, units,
 * note, market, rule and tax rates.
 */
public class DS_SplitMultiple extends SubDocument implements C_Tar {

    public DS_SplitMultiple() {
        // The fifteen rate fields TAR_T01 to TAR_T15 match the fifteen T01 to T15 entries of
        // MAJ/TXE and MAJ/VAL.
        D_Tar.declare(this, "COM_COD HS6_COD TAR_PR1 TAR_PR2 TAR_ALL TAR_DSC UOM_COD1 UOM_COD2 UOM_COD3"
                + " NOT_COD MKT_COD RUL_COD TAR_T01 TAR_T02 TAR_T03 TAR_T04 TAR_T05 TAR_T06 TAR_T07 TAR_T08"
                + " TAR_T09 TAR_T10 TAR_T11 TAR_T12 TAR_T13 TAR_T14 TAR_T15");
    }
}
