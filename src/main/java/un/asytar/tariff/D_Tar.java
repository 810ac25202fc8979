package un.asytar.tariff;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

import un.kernel.core.KDocument;

/**
 * The tariff document: the query, the selected code and its parts, the notes, the management
 * entries, the split rows, the taxation entries and the results the rules read back.
 */
public class D_Tar extends KDocument implements C_Tar {

    public D_Tar() {
        // Empty parentheses, as in ATD(), create a data set with no fields; its DOC rows are added
        // below.
        declare(this, "ACT CLE FLG IND ITM LNG PRC WDE GEN(FLD) ATD() DEC(DSC KEY TIT VEC) DET(ALL COD DSC TAX UOM)"
                + " GCF(OPERATION_DATE OPERATION_NAME USER_NAME) GRN(COD DSC) HST(VEC)"
                + " IDE(CLS DAT DFR DS1 DS2 DS3 DS4 DS5 DS6 DTF DTL DTO DTV HS11 HS2 HS4 HS6 HS8 IN1 IN2"
                + " INS(VEC) KEY NAM NEW SUG(DTF DTV) TAX TRE)"
                + " MAJ(MKT NOT RUL TXE(T01 T02 T03 T04 T05 T06 T07 T08 T09 T10 T11 T12 T13 T14 T15)"
                + " UOM(ST1 ST2 ST3) VAL(T01 T02 T03 T04 T05 T06 T07 T08 T09 T10 T11 T12 T13 T14 T15))"
                + " NOT(CCH CHP CHP2 COT CSE DCH DOT DSE OTH SEC SEC2) REG(DSC VEC DET(DOC TIT)) RES(DOC TIT)"
                + " SEC(CHP FLD INF KY1 KY2 KY3 KY4) SPT(SP0 SP1 SP2 SP3 SP4 SP5 STS)"
                + " TAB(DESC7 DESC9 NAM3 SECLEV TAB5)"
                + " TAX(CUO CUR(COD DSC) CTY(COD DSC EXPT(COD DSC)) CUS(ADT(COD) COD DSC VAL) INV PRF(COD DSC)"
                + " RAT REF RES STS(UNT UNT1 UNT2 UOM(COD)) TYP(DEC PRC) WGT)"
                + " TRC(RS1 RS2 RS3 RS4 RS5 RS6 RS7)");
        // This must follow declare, because ATD exists only once the spec has created it.
        ds("ATD").addDataSet("DOC", new KNumberedSubDataSet(DS_Att.class));
        addDataSet("SPLITM", new KNumberedSubDataSet(DS_SplitMultiple.class));
    }

    /**
     * Adds the fields named in spec to ds; a name followed by parentheses is a data set holding
     * the names inside them.
     */
    static void declare(DataSet ds, String spec) {
        // Padding the parentheses turns them into tokens: "GEN(FLD) ACT" becomes GEN, (, FLD, ),
        // ACT. The trim keeps a leading space from producing an empty first token.
        String[] tokens = spec.replace("(", " ( ").replace(")", " ) ").trim().split("\\s+");
        DataSet current = ds;
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].equals(")")) {
                // A closing parenthesis goes back up to the enclosing set.
                current = current.getParent();
            } else if (i + 1 < tokens.length && tokens[i + 1].equals("(")) {
                current = current.addDataSet(tokens[i]);
                // Skips the opening parenthesis so it is not added as a field.
                i++;
            } else {
                current.add(tokens[i]);
            }
        }
    }
}
