/*
 * Registers the tariff document's behaviour as rules on a D_Tar. Each rule object is bound to one
 * of three things: a numbered KernelEvent, a KernelEventConstants event, or DATA_VERIFY on a data
 * element reached through chained ds() and de() calls. The first initRules overload adds rules
 * that need only the document. The second passes the view VD_Tar to most of its rules and also
 * builds table connectors through KR_HTConnectorFactory for the CTY, PRF, CP4, CUR, RTX and ATD
 * tables. Neither method returns a value; its effect is the set of rules left on the document it
 * receives.
 */
package un.asytar.tariff.client;

import so.kernel.client.ClientDocument;
import so.kernel.client.Zoomable;
import so.kernel.core.Data;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asytar.ClientUtils.report.R_GoToPrintPage;
import un.asytar.ClientUtils.report.R_ManageVisualEvent;
import un.asytar.ClientUtils.report.R_Report;
import un.asytar.tariff.C_Tar;
import un.asytar.tariff.DS_Att;
import un.asytar.tariff.D_Tar;
import un.asytar.tariff.client.rules.R_AddGreen_HT;
import un.asytar.tariff.client.rules.R_AddHS_HT;
import un.asytar.tariff.client.rules.R_AddMultipleSplit;
import un.asytar.tariff.client.rules.R_CalculNCY;
import un.asytar.tariff.client.rules.R_ChkLanguage;
import un.asytar.tariff.client.rules.R_Chk_Date_Beg;
import un.asytar.tariff.client.rules.R_Chk_Date_End;
import un.asytar.tariff.client.rules.R_Close;
import un.asytar.tariff.client.rules.R_DoExport;
import un.asytar.tariff.client.rules.R_DoRequest;
import un.asytar.tariff.client.rules.R_DoRequestListRegulation;
import un.asytar.tariff.client.rules.R_DoRequestSection;
import un.asytar.tariff.client.rules.R_DoRequestedTransaction;
import un.asytar.tariff.client.rules.R_DoTaxation;
import un.asytar.tariff.client.rules.R_DynamicFormManager;
import un.asytar.tariff.client.rules.R_EndOfTransaction;
import un.asytar.tariff.client.rules.R_ExecuteAddAlreadyExist;
import un.asytar.tariff.client.rules.R_ExecuteAddAlreadyGreen;
import un.asytar.tariff.client.rules.R_ExecuteAddAlreadyHS_HT;
import un.asytar.tariff.client.rules.R_ExecuteRemoveAfterConfirmation;
import un.asytar.tariff.client.rules.R_Init_Document;
import un.asytar.tariff.client.rules.R_LoadDecision;
import un.asytar.tariff.client.rules.R_LoadLog;
import un.asytar.tariff.client.rules.R_LoadNat;
import un.asytar.tariff.client.rules.R_LoadRegulation;
import un.asytar.tariff.client.rules.R_LookHistory;
import un.asytar.tariff.client.rules.R_LookTariffDetails;
import un.asytar.tariff.client.rules.R_LookTaxes;
import un.asytar.tariff.client.rules.R_MajAdd;
import un.asytar.tariff.client.rules.R_MajDeleteGreen;
import un.asytar.tariff.client.rules.R_MajRemove;
import un.asytar.tariff.client.rules.R_MajUpdate;
import un.asytar.tariff.client.rules.R_MajUpdateGreen;
import un.asytar.tariff.client.rules.R_ParticularSplit;
import un.asytar.tariff.client.rules.R_QueryFromExpressAut;
import un.asytar.tariff.client.rules.R_QueryFromExpressConf;
import un.asytar.tariff.client.rules.R_QueryFromExpressSAD;
import un.asytar.tariff.client.rules.R_QueryFromSAD;
import un.asytar.tariff.client.rules.R_RemoveHS;
import un.asytar.tariff.client.rules.R_ResizePanel;
import un.asytar.tariff.client.rules.R_RetDecTitle;
import un.asytar.tariff.client.rules.R_RetNote;
import un.asytar.tariff.client.rules.R_Split_L1;
import un.asytar.tariff.client.rules.R_Tax;
import un.asytar.tariff.client.rules.R_UpdateHS;
import un.asytar.tariff.client.rules.R_UpdateMultipleSplit;
import un.asytar.tariff.client.rules.R_UpdateNotes;
import un.asytar.tariff.client.rules.R_changeDates;
import un.kernel.core.rules.KR_HTConnectorFactory;

/**
 * Declares no fields, and its only members are the two package-private initRules methods, each of
 * which configures the document passed to it rather than this instance.
 */
public class DC_Tar extends ClientDocument implements C_Tar, Zoomable {

    /**
     * Registers the rules that take no view. All of them are bound to the document itself except
     * R_CalculNCY, which is registered for DATA_VERIFY on the TAX data set.
     */
    void initRules(D_Tar doc) {
        doc.addRule(new R_LoadDecision(doc), new KernelEvent(3036));
        doc.addRule(new R_LoadRegulation(doc), new KernelEvent(3524));
        doc.ds("TAX").addRule(new R_CalculNCY(), KernelEventConstants.DATA_VERIFY);
        //Met en place le redimensionnement du panel central.
        doc.addRule(new R_ResizePanel(), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        // addRule takes three argument forms in this file: a KernelEvent built from a number, a
        // KernelEventConstants value, or a bare int such as 260 here and 3226 further on.
        doc.addRule(new R_ManageVisualEvent(), 260);
        // The same number 3231 goes both to the R_Report constructor and to the KernelEvent it is
        // bound to, so a change to one should be matched in the other.
        doc.addRule(new R_Report(3231), new KernelEvent(3231));
    }//init

    /**
     * Registers the rules that need the view. R_ChkLanguage, R_Init_Document, R_Chk_Date_Beg,
     * R_DoTaxation, R_Tax and both multiple-split rules also receive the document. This method
     * then builds the lookup connectors and the attachment-row rules.
     */
    void initRules(D_Tar doc, VD_Tar vd) {
        doc.addRule(new R_Close(vd), KernelEventConstants.OPERATION_DONE);
        doc.addRule(new R_GoToPrintPage(vd), 3226);
        doc.addRule(new R_LoadLog(vd), new KernelEvent(2743));
        // GUI_DOCUMENT_INIT gets six rules in this method: R_ChkLanguage and R_Init_Document here,
        // plus the four query rules registered at the end.
        doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_Init_Document(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_DoExport(vd), new KernelEvent(2741));
        // DTF under IDE/SUG carries two verify rules, the begin check and an end check, while DTV
        // carries only the end check; each registration gets its own R_Chk_Date_End instance.
        doc.ds("IDE").ds("SUG").de("DTF").addRule(new R_Chk_Date_Beg(vd, doc), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("SUG").de("DTF").addRule(new R_Chk_Date_End(vd), KernelEventConstants.DATA_VERIFY);
        doc.ds("IDE").ds("SUG").de("DTV").addRule(new R_Chk_Date_End(vd), KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_DoTaxation(doc, vd), new KernelEvent(3528));
        // Events 3033 and 2324 each receive two rules: R_DynamicFormManager here, then
        // R_DoRequestedTransaction on 3033 and R_DoRequestSection on 2324 further down.
        doc.addRule(new R_DynamicFormManager(vd), new KernelEvent(3033));
        doc.addRule(new R_DynamicFormManager(vd), new KernelEvent(2324));
        doc.addRule(new R_LoadNat(vd), new KernelEvent(2228));
        doc.addRule(new R_ExecuteAddAlreadyExist(vd), new KernelEvent(2731));
        doc.addRule(new R_ExecuteAddAlreadyGreen(vd), new KernelEvent(2733));
        doc.addRule(new R_ExecuteAddAlreadyHS_HT(vd), new KernelEvent(2328));
        doc.addRule(new R_RemoveHS(vd), new KernelEvent(2330));
        doc.addRule(new R_LookTariffDetails(vd), new KernelEvent(2331));
        doc.addRule(new R_ExecuteRemoveAfterConfirmation(vd), new KernelEvent(2431));
        // R_LookHistory is registered five times, on 2143 and on 2224 to 2227, with a new instance
        // for each event.
        doc.addRule(new R_LookHistory(vd), new KernelEvent(2143));
        doc.addRule(new R_LookHistory(vd), new KernelEvent(2224));
        doc.addRule(new R_LookHistory(vd), new KernelEvent(2225));
        doc.addRule(new R_LookHistory(vd), new KernelEvent(2226));
        doc.addRule(new R_LookHistory(vd), new KernelEvent(2227));
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.END_OF_TRANSACTION);
        doc.addRule(new R_DoRequestedTransaction(vd), new KernelEvent(3033));
        doc.addRule(new R_DoRequestSection(vd), new KernelEvent(2324));
        doc.addRule(new R_DoRequest(vd), new KernelEvent(3037));
        doc.addRule(new R_DoRequestListRegulation(vd), new KernelEvent(3526));
        // This verify rule sits on NAM directly under IDE, one level above the IDE/SUG date
        // elements.
        doc.ds("IDE").de("NAM").addRule(new R_RetDecTitle(vd), KernelEventConstants.DATA_VERIFY);
        doc.addRule(new R_Tax(doc, vd), new KernelEvent(2138));
        doc.addRule(new R_MajUpdateGreen(vd), new KernelEvent(2434));
        doc.addRule(new R_UpdateHS(vd), new KernelEvent(2329));
        doc.addRule(new R_MajDeleteGreen(vd), new KernelEvent(2435));
        doc.addRule(new R_AddGreen_HT(vd), new KernelEvent(2436));
        doc.addRule(new R_AddHS_HT(vd), new KernelEvent(2327));
        doc.addRule(new R_MajAdd(vd), new KernelEvent(2140));
        doc.addRule(new R_MajRemove(vd), new KernelEvent(2141));
        doc.addRule(new R_MajUpdate(vd), new KernelEvent(2142));
        doc.addRule(new R_Split_L1(vd), new KernelEvent(2229));
        doc.addRule(new R_ParticularSplit(vd), new KernelEvent(3020));
        doc.addRule(new R_AddMultipleSplit(doc, vd), new KernelEvent(78024));
        doc.addRule(new R_UpdateMultipleSplit(doc, vd), new KernelEvent(78025));
        doc.addRule(new R_changeDates(vd), new KernelEvent(2433));
        doc.addRule(new R_LookTaxes(vd), new KernelEvent(2230));
        // One R_UpdateNotes class serves events 2736 to 2740, and each instance is built with a
        // different string: SEC, SEC2, CHP, CHP2 or OTH.
        doc.addRule(new R_UpdateNotes(vd,"SEC"), new KernelEvent(2736));
        doc.addRule(new R_UpdateNotes(vd,"SEC2"), new KernelEvent(2737));
        doc.addRule(new R_UpdateNotes(vd,"CHP"), new KernelEvent(2738));
        doc.addRule(new R_UpdateNotes(vd,"CHP2"), new KernelEvent(2739));
        doc.addRule(new R_UpdateNotes(vd,"OTH"), new KernelEvent(2740));
        // Each R_RetNote gets a pair of strings: CSE has DSE and SEC2, CCH has DCH and CHP2, and
        // COT has DOT and OTH. The last string of each pair matches an R_UpdateNotes string above;
        // SEC and CHP have no R_RetNote counterpart.
        doc.ds("NOT").de("CSE").addRule(new R_RetNote(vd, "DSE", "SEC2"), KernelEventConstants.DATA_VERIFY);
        doc.ds("NOT").de("CCH").addRule(new R_RetNote(vd, "DCH", "CHP2"), KernelEventConstants.DATA_VERIFY);
        doc.ds("NOT").de("COT").addRule(new R_RetNote(vd, "DOT", "OTH"), KernelEventConstants.DATA_VERIFY);
        // The country connectors work in both directions on two paths, TAX/CTY and TAX/CTY/EXPT,
        // all against UN_CTY_TAB. The rule keyed by CTY_DSC, with target DSC named CTY_DSC, goes
        // on COD. The mirror rule keyed by CTY_COD, with target COD named CTY_COD, goes on DSC.
        Data[] targets = {doc.ds("TAX").ds("CTY").de("DSC")};
        Data[] targetsExp = {doc.ds("TAX").ds("CTY").ds("EXPT").de("DSC")};
        // table is a reused local that is later set to UN_PRF_TAB, UN_CP4_TAB and UN_ATD_TAB, so
        // each connector call reads whatever value it holds at that point.
        String table = "UN_CTY_TAB";
        String[] targetsName = {"CTY_DSC"};
        // The target array and the name array each hold one entry, pairing the single Data element
        // with the single column name. The third argument is 0 in every connector built here.
        Rule rule = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "CTY_COD", targets, targetsName);
        doc.ds("TAX").ds("CTY").de("COD").addRule(rule, KernelEventConstants.DATA_VERIFY);
        Data[] targets2 = {doc.ds("TAX").ds("CTY").de("COD")};
        String[] targetsName2 = {"CTY_COD"};
        Rule rule2 = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "CTY_DSC", targets2, targetsName2);
        doc.ds("TAX").ds("CTY").de("DSC").addRule(rule2, KernelEventConstants.DATA_VERIFY);
        // The EXPT rules differ from the two CTY rules above only in their path, which inserts
        // ds("EXPT") under CTY.
        String[] targetsNameExp = {"CTY_DSC"};
        Rule ruleExp = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "CTY_COD", targetsExp, targetsNameExp);
        doc.ds("TAX").ds("CTY").ds("EXPT").de("COD").addRule(ruleExp, KernelEventConstants.DATA_VERIFY);
        Data[] targets2Exp = {doc.ds("TAX").ds("CTY").ds("EXPT").de("COD")};
        String[] targetsName2Exp = {"CTY_COD"};
        Rule rule2Exp = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "CTY_DSC", targets2Exp, targetsName2Exp);
        doc.ds("TAX").ds("CTY").ds("EXPT").de("DSC").addRule(rule2Exp, KernelEventConstants.DATA_VERIFY);
        // The PRF and CP4 connectors go one way only, from COD to DSC. The CP4 rule uses
        // UN_CP4_TAB but targets, and sits on, the CUS data set.
        table = "UN_PRF_TAB";
        Data[] targetsPrf = {doc.ds("TAX").ds("PRF").de("DSC")};
        String[] targetsNamePrf = {"PRF_DSC"};
        Rule rulePrf = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "PRF_COD", targetsPrf, targetsNamePrf);
        doc.ds("TAX").ds("PRF").de("COD").addRule(rulePrf, KernelEventConstants.DATA_VERIFY);
        table = "UN_CP4_TAB";
        Data[] targetsCp4 = {doc.ds("TAX").ds("CUS").de("DSC")};
        String[] targetsNameCp4 = {"CP4_DSC"};
        Rule ruleCp4 = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                "CP4_COD", targetsCp4, targetsNameCp4);
        doc.ds("TAX").ds("CUS").de("COD").addRule(ruleCp4, KernelEventConstants.DATA_VERIFY);
        Data[] targetsCur = {doc.ds("TAX").ds("CUR").de("DSC")};
        String[] targetsNameCur = {"CUR_DSC"};
        // The currency table is given as a literal, so table still holds UN_CP4_TAB after this
        // call.
        Rule ruleCur = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_CUR_TAB", 0,
                "CUR_COD", targetsCur, targetsNameCur);
        doc.ds("TAX").ds("CUR").de("COD").addRule(ruleCur, KernelEventConstants.DATA_VERIFY);
//RTX       
        Data[] targ_Rtx1 = {doc.ds("MAJ").ds("TXE").de("T01")};
        String[] targetsRtxName1 = {"RTX_RAT"};
        // Fifteen identical blocks follow for k from 01 to 15. Each rule sits on MAJ/VAL/Tk, is
        // keyed by RTX_COD in UN_RTX_TAB, and targets MAJ/TXE/Tk under RTX_RAT. The suffixes must
        // match; for example, VAL T07 pairs with TXE T07.
        Rule ruleRtx1 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx1, targetsRtxName1);
        doc.ds("MAJ").ds("VAL").de("T01").addRule(ruleRtx1, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx2 = {doc.ds("MAJ").ds("TXE").de("T02")};
        String[] targetsRtxName2 = {"RTX_RAT"};
        Rule ruleRtx2 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx2, targetsRtxName2);
        doc.ds("MAJ").ds("VAL").de("T02").addRule(ruleRtx2, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx3 = {doc.ds("MAJ").ds("TXE").de("T03")};
        String[] targetsRtxName3 = {"RTX_RAT"};
        Rule ruleRtx3 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx3, targetsRtxName3);
        doc.ds("MAJ").ds("VAL").de("T03").addRule(ruleRtx3, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx4 = {doc.ds("MAJ").ds("TXE").de("T04")};
        String[] targetsRtxName4 = {"RTX_RAT"};
        Rule ruleRtx4 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx4, targetsRtxName4);
        doc.ds("MAJ").ds("VAL").de("T04").addRule(ruleRtx4, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx5 = {doc.ds("MAJ").ds("TXE").de("T05")};
        String[] targetsRtxName5 = {"RTX_RAT"};
        Rule ruleRtx5 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx5, targetsRtxName5);
        doc.ds("MAJ").ds("VAL").de("T05").addRule(ruleRtx5, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx6 = {doc.ds("MAJ").ds("TXE").de("T06")};
        String[] targetsRtxName6 = {"RTX_RAT"};
        Rule ruleRtx6 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx6, targetsRtxName6);
        doc.ds("MAJ").ds("VAL").de("T06").addRule(ruleRtx6, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx7 = {doc.ds("MAJ").ds("TXE").de("T07")};
        String[] targetsRtxName7 = {"RTX_RAT"};
        Rule ruleRtx7 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx7, targetsRtxName7);
        doc.ds("MAJ").ds("VAL").de("T07").addRule(ruleRtx7, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx8 = {doc.ds("MAJ").ds("TXE").de("T08")};
        String[] targetsRtxName8 = {"RTX_RAT"};
        Rule ruleRtx8 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx8, targetsRtxName8);
        doc.ds("MAJ").ds("VAL").de("T08").addRule(ruleRtx8, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx9 = {doc.ds("MAJ").ds("TXE").de("T09")};
        String[] targetsRtxName9 = {"RTX_RAT"};
        Rule ruleRtx9 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx9, targetsRtxName9);
        doc.ds("MAJ").ds("VAL").de("T09").addRule(ruleRtx9, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx10 = {doc.ds("MAJ").ds("TXE").de("T10")};
        String[] targetsRtxName10 = {"RTX_RAT"};
        Rule ruleRtx10 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx10, targetsRtxName10);
        doc.ds("MAJ").ds("VAL").de("T10").addRule(ruleRtx10, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx11 = {doc.ds("MAJ").ds("TXE").de("T11")};
        String[] targetsRtxName11 = {"RTX_RAT"};
        Rule ruleRtx11 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx11, targetsRtxName11);
        doc.ds("MAJ").ds("VAL").de("T11").addRule(ruleRtx11, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx12 = {doc.ds("MAJ").ds("TXE").de("T12")};
        String[] targetsRtxName12 = {"RTX_RAT"};
        Rule ruleRtx12 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx12, targetsRtxName12);
        doc.ds("MAJ").ds("VAL").de("T12").addRule(ruleRtx12, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx13 = {doc.ds("MAJ").ds("TXE").de("T13")};
        String[] targetsRtxName13 = {"RTX_RAT"};
        Rule ruleRtx13 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx13, targetsRtxName13);
        doc.ds("MAJ").ds("VAL").de("T13").addRule(ruleRtx13, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx14 = {doc.ds("MAJ").ds("TXE").de("T14")};
        String[] targetsRtxName14 = {"RTX_RAT"};
        Rule ruleRtx14 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx14, targetsRtxName14);
        doc.ds("MAJ").ds("VAL").de("T14").addRule(ruleRtx14, KernelEventConstants.DATA_VERIFY);
        Data[] targ_Rtx15 = {doc.ds("MAJ").ds("TXE").de("T15")};
        String[] targetsRtxName15 = {"RTX_RAT"};
        Rule ruleRtx15 = KR_HTConnectorFactory.getHTConnectorRule(doc, "UN_RTX_TAB", 0,
                "RTX_COD", targ_Rtx15, targetsRtxName15);
        doc.ds("MAJ").ds("VAL").de("T15").addRule(ruleRtx15, KernelEventConstants.DATA_VERIFY);
        // The cast requires ATD/DOC to be a KNumberedSubDataSet, whose rows are addressed by a
        // 1-based index up to countDocuments() inclusive.
        KNumberedSubDataSet att_sds = (KNumberedSubDataSet) doc.ds("ATD").ds("DOC");
        // The loop visits the rows present when this method runs. With zero rows the body is
        // skipped, and rows that appear later get no connector from this loop.
        for (int i = 1; i <= att_sds.countDocuments(); i++) {
            // Each row is cast to DS_Att and gets its own connector, keyed by ATD_COD and
            // targeting that row's NAM under ATD_DSC. For example, three rows produce three rules,
            // one on each row's COD.
            DS_Att att = (DS_Att) att_sds.at(i);
            Data[] targetsAtd = {att.de("NAM")};
            table = "UN_ATD_TAB";
            String[] targetsNameAtd = {"ATD_DSC"};
            Rule ruleAtd = KR_HTConnectorFactory.getHTConnectorRule(doc, table, 0,
                    "ATD_COD", targetsAtd, targetsNameAtd);
            att.de("COD").addRule(ruleAtd, KernelEventConstants.DATA_VERIFY);
        }
        // The four query rules take only the document and are registered last, after every
        // connector. They share GUI_DOCUMENT_INIT with R_ChkLanguage and R_Init_Document.
        doc.addRule(new R_QueryFromSAD(doc),KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_QueryFromExpressSAD(doc),KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_QueryFromExpressConf(doc),KernelEventConstants.GUI_DOCUMENT_INIT);
        doc.addRule(new R_QueryFromExpressAut(doc),KernelEventConstants.GUI_DOCUMENT_INIT);

    }//init
}//DC_Tar
