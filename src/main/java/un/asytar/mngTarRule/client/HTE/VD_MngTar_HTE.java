package un.asytar.mngTarRule.client.HTE;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

import so.hte.RestrictedDataPage;
import so.hte.TableRow;
import so.hte.client.HTCellEditor;
import so.hte.client.VD_HTE;
import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.TransactionEvent;

import un.asyref.core.D_AWHTE;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;
import un.asytar.mngTarRule.HTE.D_MngTar_HTE;
import un.asytar.mngTarRule.HTE.RuleType;
import un.kernel.util.HTCellEditorRule;

public class VD_MngTar_HTE
    extends VD_AWHTE
{
    private static final long serialVersionUID = 1L;

    protected VP_AWHTE getVisualPage() {
        return new VP_UNRulTax(this);
    }

    public void defineClientEditor() {
        D_MngTar_HTE doc = (D_MngTar_HTE) getDocument();
        // For tariff rules the rank is shown as the tariff column; for every other rule type it
        // stays in the model but is hidden.
        if (doc.getRuleType() == RuleType.TARIFF_TYPE){
            addColumnNumeric("RUL_RNK", lng("Tariff Column"), "#");
        }
        else {
            addColumnNumeric("RUL_RNK", lng("Rule Rank"), "#");
            addHiddenColumns(new String[] {"RUL_RNK"});
        }
        addColumnText("RUL_NAM"     , lng("Rule Code"), "X60");
        addColumnNumeric("RUL_TYP", lng("Rule Type"), "#");
        addColumnNumeric("RUL_PRI", lng("Rule Priority"), "@##");
        addColumnSpecial("RUL_DSC", lng("Rule Content"), HTCellEditorRule.get(4000, 0));
        addColumnText("RUL_NTS"     , lng("Rule Notes"), "X4000");
        addColumnSpecial("RUL_JAV_DSC", lng("Rule Java Content"), new HTCellEditorJava());
        // These columns remain in the data for the form page but are kept off the grid.
        addHiddenColumns(new String[] {"RUL_DSC", "RUL_NTS", "RUL_TYP", "RUL_JAV_DSC"});
        setStartTimePattern("dd/MM/yyyy HH:mmZ");
        setEndTimePattern ("dd/MM/yyyy HH:mmZ");
    }

    /**
     * Shows only a placeholder for bytecode values; editCell does nothing, so this column cannot
     * be edited from the grid.
     */
    public class HTCellEditorJava implements HTCellEditor {

        private JLabel field = new JLabel();
        
        public void editCell(VD_HTE table, Data data){
        }

        public JComponent getTableCellView(Object currentValue){

            if (currentValue == null){
                this.field.setText("");
                return this.field;
            }
            if (currentValue instanceof byte[]){
                this.field.setText("ByteCode");
                return this.field;
            }
            // Any other value type returns the label with whatever text it held last, since the
            // label is shared across cells.
            return field;
        }
    }    
    
    public void new_base_actionPerformed(ActionEvent e) {
        // Compares page size before and after the base action, so a rank is assigned only when a
        // row was actually added; a refused or cancelled insert leaves the ranks untouched.
        int numberOfRowsBefore = get_D_HTE().getRestrictedPage().size();
        super.new_base_actionPerformed(e); 
        int numberOfRowsAfter = get_D_HTE().getRestrictedPage().size();
        if(numberOfRowsBefore != numberOfRowsAfter){
            setRankOfNewRow();
        }
    }

    public void del_base_actionPerformed(ActionEvent e){
        D_AWHTE     doc = (D_AWHTE) super.get_D_HTE();
        //Riga delle regole che sto per cancellare
        TableRow row = doc.getRow();
        //Numero di righe delle regole prima dell'eliminazione
        int numberOfRowsBefore = doc.getRestrictedPage().size();
        //Indica se si tratta di una riga inserita e non salvata
        boolean isNewRow = row.isStatusInserted();
        // Row, size and inserted flag are captured before the base delete, because afterwards the
        // row may be gone from the page and its status no longer readable.
        super.del_base_actionPerformed(e);
        //Numero di righe delle regole dopo l'eliminazione
        int numberOfRowsAfter = doc.getRestrictedPage().size();
        // Renumbering runs only when the page shrank. Example: deleting rank 3 from ranks 1..5
        // turns 4 and 5 into 3 and 4, while 1 and 2 stay.
        if(numberOfRowsBefore != numberOfRowsAfter){
            //Indice della colonna dei rank
            int rankColIndex = doc.getColumnIndex("RUL_RNK");
            //Rank della riga cancellata
            int deletedRank = ((Integer)row.get(rankColIndex)).intValue();
            //Pagina di righe
            RestrictedDataPage rp = doc.getRestrictedPage();           
            // When the deleted row was inserted and never saved, only other unsaved rows are
            // shifted, so saved rows keep their stored rank.
            for (int i = 0; i < numberOfRowsAfter; i++) {
                row = rp.get(i);
                //Rank riga corrente
                int currentRowRank = ((Integer)row.get(rankColIndex)).intValue();
                //Controllo anche il flag se la riga che ho cancellato era una riga temporanea
                if((isNewRow && !row.isStatusInserted()) || (currentRowRank <= deletedRank)){
                    //Se ho cancellato una riga temporanea non modifico le righe gia salvate
                    //Se il rank di questa riga non supera quello appena cancellato rimane invariato
                    continue;
                }
                //Abbasso il rank di una unità (tutte le regole dopo quella cancellata)
                row.set(rankColIndex, currentRowRank-1);
            }
        }
    }
    
    /**
     * The new rank is one above the larger of the middle-tier maximum and any rank on the visible
     * page. Example: middle returns 7, page holds 9, new row gets 10. With no result from the
     * middle the base is 0.
     */
    private void setRankOfNewRow(){
        int maxRnk = 0;
        D_MngTar_HTE doc = (D_MngTar_HTE)get_D_HTE();
        //Eseguo un evento sul middle che cerca il massimo RNK del sistema
        TransactionEvent te = doc.applyMiddleEvent(3024, new DataSet());
        //Controllo sul valore ritornato dal middle
        if((te.getResult() != null) && 
            (te.getResult().de("MAX_RNK") != null)){
            //Prendo il valore del massimo RNK di sistema
            maxRnk = te.getResult().de("MAX_RNK").getInt(0);
        }
        RestrictedDataPage rPage = doc.getRestrictedPage();
        //Indice relativo alla colonna del RANK
        int rankColIndex = get_D_HTE().getColumnIndex("RUL_RNK");
        //Ho supposto che l'inserimento della nuova regola avviene sempre a fondo lista
        int newRow = rPage.size()-1;
        //Controllo che sulla pagina visualizzata dall'utente non ci siano RNK maggiori
        for (int row = 0; row < newRow; row++) {
            // Skips the last row, which is the new row itself; this relies on inserts always
            // landing at the end of the page.
            TableRow tableRow = rPage.get(row);
            Integer currentRowRank = (Integer)tableRow.get(rankColIndex);
            // Unboxing throws if a row on the page has no rank.
            if(currentRowRank > maxRnk){
                //Lo assegno al valore del massimo
                maxRnk = currentRowRank;
            }
        }
        //Setto il valore di maxRnk +1 sulla nuova riga
        rPage.get(newRow).set(rankColIndex, (maxRnk + 1));
        //Inizializzo il rule type
        rPage.get(newRow).set(doc.getColumnIndex("RUL_TYP"), doc.getRuleType().getType());
    }
    
    public String lng(String property) {
        return IntlObj.createMessage("un.asytar", property);
    }
}
