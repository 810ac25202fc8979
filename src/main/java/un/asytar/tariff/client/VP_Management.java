/*
 * Builds and drives a Swing page for one tariff commodity code, bound to a D_Tar document:
 * chapter, heading and subheading descriptions, statistical units, notes and up to fifteen tax
 * rates. Each public mode method (add, delete, update, split, date change, precision and HS edits,
 * history view) cuts the KEY or NEW code into the HS2 to HS11 parts, shows, hides and enables
 * fields, and writes a status code into SPT.STS. It also stores in button_event the kernel event
 * that the Execute button, or the rule on event 2745, fires once documentVerify passes.
 * Show_Complete lays out the tax columns from the IDE.TAX name list and records their x positions
 * in vRes, which paint reads together with STS to draw the frame and the red tax grid. Most modes
 * first call prepare_Validity, which fills the validity dates from the HST history entry that
 * covers the query date. A table of SPLITM sub-documents with a popup menu serves the multiple
 * split mode.
 */
package un.asytar.tariff.client;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfSystem;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.kernel.core.SubDocument;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJDouble;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;
import so.swing.KTitleStripe;
import so.swing.Util;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asytar.tariff.D_Tar;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

public class VP_Management extends AWVisualTemplate implements ActionListener {
	private transient JLabel Label_Titre = new JLabel();

	/**
	 * Bound to IDE.DAT in initFacets and disabled in initRules; prepare_Validity matches this date
	 * against the history entries.
	 */
	private transient ElfField Fld_QueryDate = elfFieldPool.getElfField();

	// tracking operations info
	private transient ElfField Fld_UserName = elfFieldPool.getElfField();
	/**
	 * These tracking fields and their labels become visible only through gcfDisplay(true), which
	 * ViewDetails calls; every other mode passes false and hides them.
	 */
	private transient ElfField Fld_OperationName = elfFieldPool.getElfField();
	private transient ElfField Fld_OperationDate = elfFieldPool.getElfField();
	/**
	 * Bound to IDE.SUG.DTF, the start date the user may enter; prepare_Validity clears it to null
	 * each time a mode opens.
	 */
	private transient ElfField Fld_FromDate = elfFieldPool.getElfField();
	/**
	 * label_ValidFrom and label_ValidTo are shown or hidden together, always opposite to
	 * label_EndDate, by showEndDate.
	 */
	private transient JLabel label_ValidFrom = new JLabel(lng("Valid From"));
	private transient JLabel label_ValidTo = new JLabel(lng("Valid To"));
	private transient JLabel label_EndDate = new JLabel(lng("End date"));

	/**
	 * Bound to IDE.DFR and IDE.DTO, the validity range that prepare_Validity copies from the
	 * matching history entry.
	 */
	private transient ElfField Fld_ValidityFrom = elfFieldPool.getElfField();
	private transient ElfField Fld_ValidityTo = elfFieldPool.getElfField();
	/**
	 * Bound to IDE.SUG.DTV; showEndDate(true) hides it, so delete and remove modes offer no end
	 * date input.
	 */
	private transient ElfField Fld_ToDate = elfFieldPool.getElfField();
	/**
	 * The code parts are bound to IDE.HS2, HS4 and HS6, and the descriptions to IDE.DS1, DS2 and
	 * DS3; initRules disables the code fields, so they are display only.
	 */
	private transient ElfField Fld_Nomenclature2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Nomenclature4 = elfFieldPool.getElfField();
	private transient ElfField Fld_Desc2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Desc4 = elfFieldPool.getElfField();
	private transient ElfField Fld_Nomenclature6 = elfFieldPool.getElfField();
	private transient ElfField Fld_Desc6 = elfFieldPool.getElfField();
	/**
	 * Fld_Nomenclature6a, 6b and 6c are all bound to the same IDE.HS6 element, so one value
	 * appears on each of the three code rows.
	 */
	private transient ElfField Fld_Nomenclature6a = elfFieldPool.getElfField();
	private transient ElfField Fld_Nomenclature6b = elfFieldPool.getElfField();
	private transient ElfField Fld_Nomenclature6c = elfFieldPool.getElfField();

	/**
	 * Mapping set in initFacets: pr1a to SPT.SP1, pr1b to SP2, pr1c to SP3, pr2a to SP4 and pr2b
	 * to SP5; the mode methods fill and enable those SPT elements.
	 */
	private transient ElfField Fld_pr1a = elfFieldPool.getElfField();
	private transient ElfField Fld_pr1b = elfFieldPool.getElfField();
	private transient ElfField Fld_pr1c = elfFieldPool.getElfField();
	private transient ElfField Fld_pr2a = elfFieldPool.getElfField();
	private transient ElfField Fld_pr2b = elfFieldPool.getElfField();
	/**
	 * Bound to IDE.DS4, DS5 and DS6 in that order; the mode methods blank and enable whichever
	 * description the operation lets the user type.
	 */
	private transient ElfField Fld_Desc8 = elfFieldPool.getElfField();
	private transient ElfField Fld_Desc10 = elfFieldPool.getElfField();
	private transient ElfField Fld_Desc10bis = elfFieldPool.getElfField();

	// Label/Description
	private transient ElfField Fld_DescLabel = elfFieldPool.getElfField();

	// Commodity Class
	private transient ElfField Fld_Class = elfFieldPool.getElfField();
	/**
	 * Fld_DetDes is bound to IDE.DTL; shortDes is its drawn caption, and the mode methods show or
	 * hide the two together.
	 */
	private transient ElfField Fld_DetDes = elfFieldPool.getElfField();
	private transient ElfField shortDes = elfFieldPool.getElfField();
	/**
	 * Lookup fields on MAJ.UOM.ST1 to ST3 against UN_UOM_TAB; Show_Complete shows them only for
	 * the complete layout.
	 */
	private transient ElfField Fld_Unit1 = elfFieldPool.getElfField();
	private transient ElfField Fld_Unit2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Unit3 = elfFieldPool.getElfField();

	/**
	 * Lookup fields on MAJ.NOT, MAJ.MKT and MAJ.RUL; visible only while Show_Complete(true) is in
	 * effect.
	 */
	private transient ElfField Fld_NatNote = elfFieldPool.getElfField();
	private transient ElfField Fld_MarketValue = elfFieldPool.getElfField();
	private transient ElfField Fld_TaxationRule = elfFieldPool.getElfField();

	// Taxes
	private transient ElfField Fld_Tax1 = elfFieldPool.getElfField();
	/**
	 * Fld_Tax1 to Fld_Tax15 are numeric rate fields on MAJ.TXE.T01 to T15; Show_Complete moves the
	 * first n of them, where n is the size of the IDE.TAX list, and hides the rest.
	 */
	private transient ElfField Fld_Tax2 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax3 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax4 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax5 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax6 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax7 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax8 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax9 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax10 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax11 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax12 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax13 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax14 = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax15 = elfFieldPool.getElfField();

	/**
	 * Lookup fields on MAJ.VAL.T01 to T15 against UN_RTX_TAB; each one is placed at the same x as
	 * the rate field of the same slot.
	 */
	private transient ElfField Fld_Tax1_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax2_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax3_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax4_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax5_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax6_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax7_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax8_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax9_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax10_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax11_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax12_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax13_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax14_Val = elfFieldPool.getElfField();
	private transient ElfField Fld_Tax15_Val = elfFieldPool.getElfField();

	/**
	 * Top caption per tax column; Show_Complete sets its text from the matching IDE.TAX entry, or
	 * the upper half of that text when the column is squeezed.
	 */
	private transient ElfField labTax1 = elfFieldPool.getElfField();
	private transient ElfField labTax2 = elfFieldPool.getElfField();
	private transient ElfField labTax3 = elfFieldPool.getElfField();
	private transient ElfField labTax4 = elfFieldPool.getElfField();
	private transient ElfField labTax5 = elfFieldPool.getElfField();
	private transient ElfField labTax6 = elfFieldPool.getElfField();
	private transient ElfField labTax7 = elfFieldPool.getElfField();
	private transient ElfField labTax8 = elfFieldPool.getElfField();
	private transient ElfField labTax9 = elfFieldPool.getElfField();
	private transient ElfField labTax10 = elfFieldPool.getElfField();
	private transient ElfField labTax11 = elfFieldPool.getElfField();
	private transient ElfField labTax12 = elfFieldPool.getElfField();
	private transient ElfField labTax13 = elfFieldPool.getElfField();
	private transient ElfField labTax14 = elfFieldPool.getElfField();
	private transient ElfField labTax15 = elfFieldPool.getElfField();

	/**
	 * Lower caption per tax column, used only when Show_Complete splits a heading over two lines;
	 * it then holds the second half of the text.
	 */
	private transient ElfField labTax1a = elfFieldPool.getElfField();
	private transient ElfField labTax2a = elfFieldPool.getElfField();
	private transient ElfField labTax3a = elfFieldPool.getElfField();
	private transient ElfField labTax4a = elfFieldPool.getElfField();
	private transient ElfField labTax5a = elfFieldPool.getElfField();
	private transient ElfField labTax6a = elfFieldPool.getElfField();
	private transient ElfField labTax7a = elfFieldPool.getElfField();
	private transient ElfField labTax8a = elfFieldPool.getElfField();
	private transient ElfField labTax9a = elfFieldPool.getElfField();
	private transient ElfField labTax10a = elfFieldPool.getElfField();
	private transient ElfField labTax11a = elfFieldPool.getElfField();
	private transient ElfField labTax12a = elfFieldPool.getElfField();
	private transient ElfField labTax13a = elfFieldPool.getElfField();
	private transient ElfField labTax14a = elfFieldPool.getElfField();
	private transient ElfField labTax15a = elfFieldPool.getElfField();

	/**
	 * Btn_Back and Btn_GoTarifDetails are created in initVisualControls; btn_Validate is the
	 * Execute button that fires button_event.
	 */
	private transient KButton Btn_Back = null;
	private transient KButton Btn_GoTarifDetails = null;
	private transient KButton btn_Validate = null;

	/**
	 * Kernel event id fired by the Execute button and by the rule on event 2745; it stays 0 until
	 * a mode method sets it.
	 */
	public transient int button_event = 0;

	private transient ElfField lab_class = elfFieldPool.getElfField();

	/**
	 * Drawn captions for the tracking block, toggled by gcfDisplay alongside the three tracking
	 * fields.
	 */
	private transient ElfField userNameLabel = elfFieldPool.getElfField();
	private transient ElfField opNameLabel = elfFieldPool.getElfField();
	private transient ElfField opDateLabel = elfFieldPool.getElfField();
	private transient ElfField titleLabel = elfFieldPool.getElfField();

	private transient ElfField labUnit1 = elfFieldPool.getElfField();
	private transient ElfField labUnit2 = elfFieldPool.getElfField();
	private transient ElfField labUnit3 = elfFieldPool.getElfField();
	private transient ElfField labMarketValue = elfFieldPool.getElfField();
	private transient ElfField labNatNote = elfFieldPool.getElfField();
	private transient ElfField labTaxationRule = elfFieldPool.getElfField();
	/**
	 * Bound to GRN.COD and GRN.DSC; the precision and HS modes show them in place of the
	 * nomenclature rows, and every other mode hides them.
	 */
	private transient ElfField Fld_Green_Code = elfFieldPool.getElfField();
	private transient ElfField Fld_Green_Desc = elfFieldPool.getElfField();

	/** line */
	private transient Line2D.Double line = new Line2D.Double();
	/** Color line */
	private transient Paint linePaint = new Color(154, 170, 194);

	/** Color line red */
	private transient Paint linePaintRed = new Color(176, 0, 88);

	/** stroke line */
	private transient Stroke lineStroke = new BasicStroke(1f);

	/** stroke line thick */
	private transient Stroke lineStroke3 = new BasicStroke(3f);

	/**
	 * Holds the Graphics2D of the latest paint call; only paint uses it.
	 */
	private transient Graphics2D g2d = null;

	/** bluepet */
	private static final transient Color bluepet = new Color(1, 4, 131);

	/**
	 * Vertical offset added to most rows in initVisualControls and to the split label rows; paint
	 * raises it by 60 while drawing and restores it before returning.
	 */
	private transient int yOff = 30;
	/**
	 * Total width Show_Complete spreads the tax columns across, before scaling by echelle.
	 */
	private transient int widthTotal = 1440;
	/**
	 * Pixel gap Show_Complete adds after each tax column; paint subtracts it again when mirroring
	 * column edges for right-to-left text.
	 */
	private transient int space = 5;

	/**
	 * Share of widthTotal given to the columns themselves; for 4 taxes the base column is
	 * floor(1440 / 4 * 0.7) = 252 px.
	 */
	private transient double echelle = 0.7;

	/**
	 * Each mode method writes its operation title into this stripe label through
	 * titleStripe.getLabel().
	 */
	JLabel labelStripe = new JLabel();
	KTitleStripe titleStripe = new KTitleStripe(labelStripe);

	// Check squeezin
	boolean alertSqueez = false;
	/**
	 * vRes holds the left x of each laid out tax column plus the right edge of the last one;
	 * alertSqueez marks whether the current column's caption is split in two.
	 */
	Vector vRes = new Vector();
	/**
	 * Width left over after the base columns; Show_Complete spends it on widening columns and
	 * forces a split once it goes below zero.
	 */
	int reserve = 0;

	// btn
	private transient KButton Btn_DisplayEntireGcf = null;

	/**
	 * Both popup menu items send their clicks to this class's actionPerformed, which compares the
	 * source against these two fields.
	 */
	private JMenuItem itemSplit;

	private JMenuItem modifySplit;

	/**
	 * Passes the page key and its 1520 x 1000 size to the template, then triggers the localised
	 * control setup.
	 */
	public VP_Management() {
		super("asytar.MNG", 1520, 1000);
		initVisualControlsI18n();
	}

	/**
	 * Name of the page shown to the user, taken from the un.asytar message bundle.
	 */
	public String getHumanName() {
		return lng("Commodity Details");
	}

	public void initVisualPageLoc() {

	}

	/**
	 * Places every label, field and button at fixed coordinates; Show_Complete and setvisible
	 * later move some of them, so these positions are only starting points.
	 */
	public void initVisualControls() {

		Label_Titre.setForeground(new Color(0, 64, 128));
		Label_Titre.setBounds(52, 60, 300, 24);
		Label_Titre.setFont(new Font("Arial", Font.BOLD, 14));
		add(Label_Titre);

		add(620, 60, 80, 24, lng("Query Date:"));

		// The tariff details caption is added only when the configured country code equals TN; the
		// details button below is added in every case.
		if (GlobalConfigUtilities.getProperty("Client.AW.CountryCode").equals("TN"))
		{
			add(900, 60, 130, 24, lng("Display tariff Details:"));
		}

		// Back returns to the Customs Tariff form without changing the document.
		Btn_Back = new KButton() {
			public void actionPerformed(ActionEvent e) {
				Back();
			}
		};
		Btn_Back.setPressedIcon(IconResourcer
				.getLngIcon(lng("img/Btn_Small_Back_Blue_Pressed.gif")));
		Btn_Back.setRolloverIcon(IconResourcer
				.getLngIcon(lng("img/Btn_Small_Back_Blue_Rollover.gif")));
		Btn_Back.setIcon(IconResourcer
				.getLngIcon(lng("img/Btn_Small_Back_Blue.gif")));
		Btn_Back.setBounds(2, 62, 30, 25);
		Btn_Back.setToolTipText("Back ");
		add(Btn_Back);

		addTitleStripeAndFlag(0, 0, 1520, 24, titleStripe);

		// Starts hidden; gcfDisplay(true) shows it, and a click fires event 2743 on the document.
		Btn_DisplayEntireGcf = new KButton() {
			public void actionPerformed(ActionEvent e) {
				D_Tar doc = (D_Tar) getDocument();
				doc.fire(new KernelEvent(2743));
			}
		};
		Btn_DisplayEntireGcf.setPressedIcon(IconResourcer
				.getLngIcon(lng("img/Btn_View_Normal.gif")));
		Btn_DisplayEntireGcf.setRolloverIcon(IconResourcer
				.getLngIcon(lng("img/Btn_View_Normal.gif")));
		Btn_DisplayEntireGcf.setIcon(IconResourcer
				.getLngIcon(lng("img/Btn_View_Normal.gif")));
		Btn_DisplayEntireGcf.setBounds(62, 54, 30, 25);
		Btn_DisplayEntireGcf.setToolTipText(lng("Click here to display the full history"));
		Btn_DisplayEntireGcf.setVisible(false);
		add(Btn_DisplayEntireGcf);

		// Fires event 2331 first and reads FLG only afterwards, so the Tariff Details form is
		// shown and selected when FLG is true after that event and hidden otherwise.
		Btn_GoTarifDetails = new KButton() {
			public void actionPerformed(ActionEvent e) {
				D_Tar doc = (D_Tar) getDocument();
				doc.fire(new KernelEvent(2331));
				VisualDocument vd = (VisualDocument)getVisualDocument();
				if (doc.de("FLG").getBoolean()) {
					vd.getForm(lng("Tariff Details")).setFormVisible(true);
					VisualForm vf = vd.getForm(lng("Tariff Details"));
					vd.setSelectedForm(vf);
				} else {
					vd.getForm(lng("Tariff Details")).setFormVisible(false);
				}
			}
		};
		Btn_GoTarifDetails.setPressedIcon(IconResourcer.getLngIcon(lng("img/detail.jpg")));
		Btn_GoTarifDetails.setRolloverIcon(IconResourcer.getLngIcon(lng("img/detail.jpg")));
		Btn_GoTarifDetails.setIcon(IconResourcer.getLngIcon(lng("img/detail.jpg")));
		Btn_GoTarifDetails.setBounds(1010, 59, 30, 25);
		Btn_GoTarifDetails.setToolTipText(lng("Click here to display the details of this commodity code"));
		Btn_GoTarifDetails.setVisible(true);
		add(Btn_GoTarifDetails);

		add(250, 35, 128, 18, userNameLabel, lng("User Name"));
		add(250, 55, 128, 18, opNameLabel, lng("Operation Name"));
		add(250, 75, 128, 18, opDateLabel, lng("Operation Date"));
		add(50, 35, 128, 18, titleLabel, lng("Tracking Operations"));
		
		userNameLabel.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		opNameLabel.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		opDateLabel.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		titleLabel.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		
		add(65, 370 + yOff, 104, 18, labUnit1, lng("Statistical Unit 1"));
		labUnit1.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(65, 317 + yOff, 104, 18, lab_class, lng("Commodity Class"));
		lab_class.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		
		add(65, 302 + yOff, 107, 18, shortDes, lng("Short Description"));
		shortDes.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		
		add(65, 395 + yOff, 104, 18, labUnit2, lng("Statistical Unit 2"));
		labUnit2.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		
		add(65, 425 + yOff, 104, 18, labUnit3, lng("Statistical Unit 3"));
		labUnit3.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(635, 370 + yOff, 150, 18, labNatNote, lng("National Note"));
		labNatNote.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(635, 395 + yOff, 150, 18, labMarketValue, lng("Market Value"));
		labMarketValue.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(635, 420 + yOff, 150, 18, labTaxationRule, lng("Taxation Rules"));
		labTaxationRule.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		// Captions for the fifteen tax columns are placed 80 px apart from x 145; Show_Complete
		// later sets their real x, width and text.
		add(145, 501 + yOff, 80, 18, labTax1);
		labTax1.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(225, 501 + yOff, 80, 18, labTax2);
		labTax2.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(305, 501 + yOff, 80, 18, labTax3);
		labTax3.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(385, 501 + yOff, 80, 18, labTax4);
		labTax4.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(465, 501 + yOff, 80, 18, labTax5);
		labTax5.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(545, 501 + yOff, 80, 18, labTax6);
		labTax6.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(625, 501 + yOff, 80, 18, labTax7);
		labTax7.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(705, 501 + yOff, 80, 18, labTax8);
		labTax8.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(785, 501 + yOff, 80, 18, labTax9);
		labTax9.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(865, 501 + yOff, 80, 18, labTax10);
		labTax10.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(945, 501 + yOff, 80, 18, labTax11);
		labTax11.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1025, 501 + yOff, 80, 18, labTax12);
		labTax12.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1105, 501 + yOff, 80, 18, labTax13);
		labTax13.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1185, 501 + yOff, 80, 18, labTax14);
		labTax14.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1265, 501 + yOff, 80, 18, labTax15);
		labTax15.setFieldClass(1,ElfSystem.getDrawLabel(),null);

		// The lower captions start on top of the upper ones; Show_Complete shows and moves them
		// only for squeezed columns.
		add(145, 501 + yOff, 80, 18, labTax1a);
		labTax1a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(225, 501 + yOff, 80, 18, labTax2a);
		labTax2a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(305, 501 + yOff, 80, 18, labTax3a);
		labTax3a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(385, 501 + yOff, 80, 18, labTax4a);
		labTax4a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(465, 501 + yOff, 80, 18, labTax5a);
		labTax5a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(545, 501 + yOff, 80, 18, labTax6a);
		labTax6a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(625, 501 + yOff, 80, 18, labTax7a);
		labTax7a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(705, 501 + yOff, 80, 18, labTax8a);
		labTax8a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(785, 501 + yOff, 80, 18, labTax9a);
		labTax9a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(865, 501 + yOff, 80, 18, labTax10a);
		labTax10a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(945, 501 + yOff, 80, 18, labTax11a);
		labTax11a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1025, 501 + yOff, 80, 18, labTax12a);
		labTax12a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1105, 501 + yOff, 80, 18, labTax13a);
		labTax13a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1185, 501 + yOff, 80, 18, labTax14a);
		labTax14a.setFieldClass(1,ElfSystem.getDrawLabel(),null);
		add(1265, 501 + yOff, 80, 18, labTax15a);
		labTax15a.setFieldClass(1,ElfSystem.getDrawLabel(),null);

		// label_ValidFrom and label_EndDate share one position; showEndDate keeps exactly one of
		// them visible.
		add(62, 85 + yOff, 80, 18, label_ValidFrom);
		add(62, 85 + yOff, 80, 18, label_EndDate);
		add(618, 85 + yOff, 80, 18, label_ValidTo);
		label_EndDate.setVisible(false);
		label_ValidFrom.setVisible(true);
		label_ValidTo.setVisible(true);
		add(709, 60, 135, 20, Fld_QueryDate, lng("Query Date"));
		add(910, 60, 100, 20, Fld_ValidityFrom, lng("From"));
		add(1070, 60, 100, 20, Fld_ValidityTo, lng("To"));
		add(400, 35, 135, 20, Fld_UserName, lng("User Name"));
		add(400, 55, 135, 20, Fld_OperationName, lng("Operation Name"));
		add(400, 75, 135, 20, Fld_OperationDate, lng("Operation Date"));
		add(190, 85 + yOff, 150, 18, Fld_FromDate, lng("Valid From"));

		add(65, 130 + yOff, 15, 18, Fld_Nomenclature2, lng("Chapter"));
		add(65, 150 + yOff, 30, 20, Fld_Nomenclature4, lng("Heading"));
		add(65, 170 + yOff, 44, 20, Fld_Nomenclature6, lng("SubHeading"));
		add(185, 130 + yOff, 990, 20, Fld_Desc2, lng("Chapter Description"));
		add(185, 150 + yOff, 990, 20, Fld_Desc4, lng("Heading Description"));
		add(
				185,
				170 + yOff,
				990,
				20,
				Fld_Desc6,
				lng("SubHeading Description"));

		// Starts at row 220, but setvisible either moves it to 265 + yOff or collapses it to zero
		// size.
		add(185, 220 + yOff, 990, 20, Fld_DescLabel,
				lng("Label Description"));

		add(112, 230 + yOff, 21, 20, Fld_pr1a, lng("Precision PR1"));
		add(136, 260 + yOff, 27, 20, Fld_pr2a, lng("Precision PR2"));

		add(
				185,
				230 + yOff,
				990,
				20,
				Fld_Desc8,
				lng("Detailed Description 8"));
		// Nomenclature6a
		add(65, 230 + yOff, 44, 20, Fld_Nomenclature6a, lng("Commodity Code 6a"));
		add(
				185,
				260 + yOff,
				990,
				20,
				Fld_Desc10,
				lng("Detailed Description 10"));
		// Nomenclature6b
		add(65, 260 + yOff, 44, 20, Fld_Nomenclature6b, lng("Commodity Code 6b"));
		add(112, 260 + yOff, 21, 20, Fld_pr1b, lng("Precision PR1"));
		// commodity code 6c
		add(65, 280 + yOff, 44, 20, Fld_Nomenclature6c, lng("Commodity Code 6c"));
		add(112, 280 + yOff, 21, 20, Fld_pr1c, lng("PR1 c"));
		add(136, 280 + yOff, 27, 20, Fld_pr2b, lng("PR2 b"));
		add(
				185,
				280 + yOff,
				990,
				20,
				Fld_Desc10bis,
				lng("Detailed Description 10 bis"));
		// Commodity Class
		add(185, 317 + yOff, 200, 20, Fld_Class, lng("Commodity Class"));

		add(185, 302 + yOff, 990, 20, Fld_DetDes, lng("Short Description"));
		add(185, 370 + yOff, 90, 20, Fld_Unit1, lng("Statistical Unit 1"));
		add(185, 395 + yOff, 89, 20, Fld_Unit2, lng("Statistical Unit 2"));
		add(185, 420 + yOff, 90, 20, Fld_Unit3, lng("Statistical Unit 3"));

		// Taxes
		add(125, 530 + yOff, 40, 20, Fld_Tax1, lng("Tax 1"));
		// Starting places of the rate fields; for visible slots Show_Complete replaces the x and
		// keeps y, width and tooltip.
		add(205, 530 + yOff, 40, 20, Fld_Tax2, lng("Tax 2"));
		add(285, 530 + yOff, 40, 20, Fld_Tax3, lng("Tax 3"));
		add(365, 530 + yOff, 40, 20, Fld_Tax4, lng("Tax 4"));
		add(445, 530 + yOff, 40, 20, Fld_Tax5, lng("Tax 5"));
		add(710, 85 + yOff, 150, 20, Fld_ToDate, lng("Valid To"));
		add(525, 530 + yOff, 40, 20, Fld_Tax6, lng("Tax 6"));
		add(605, 530 + yOff, 40, 20, Fld_Tax7, lng("Tax 7"));
		add(785, 530 + yOff, 40, 20, Fld_Tax8, lng("Tax 8"));
		add(818, 530 + yOff, 40, 20, Fld_Tax9, lng("Tax 9"));
		add(825, 530 + yOff, 40, 20, Fld_Tax10, lng("Tax 10"));

		add(790, 370 + yOff, 150, 18, Fld_NatNote, lng("National Note"));
		add(790, 395 + yOff, 150, 18, Fld_MarketValue, lng("Market Value"));
		add(790, 420 + yOff, 150, 18, Fld_TaxationRule, lng("Taxation Rule"));

		add(905, 530 + yOff, 40, 20, Fld_Tax11, lng("Tax 11"));
		add(985, 530 + yOff, 40, 20, Fld_Tax12, lng("Tax 12"));
		add(1065, 530 + yOff, 40, 20, Fld_Tax13, lng("Tax 13"));
		add(1145, 530 + yOff, 40, 20, Fld_Tax14, lng("Tax 14"));
		add(1225, 530 + yOff, 40, 20, Fld_Tax15, lng("Tax 15"));

		// Code fields sit one row under the rate fields; Show_Complete aligns each to its rate
		// field's x.
		add(125, 560 + yOff, 40, 20, Fld_Tax1_Val, lng("Code of Tax 1"));
		add(185, 560 + yOff, 40, 20, Fld_Tax2_Val, lng("Code of Tax 2"));
		add(285, 560 + yOff, 40, 20, Fld_Tax3_Val, lng("Code of Tax 3"));
		add(365, 560 + yOff, 40, 20, Fld_Tax4_Val, lng("Code of Tax 4"));
		add(445, 560 + yOff, 40, 20, Fld_Tax5_Val, lng("Code of Tax 5"));

		add(525, 560 + yOff, 40, 20, Fld_Tax6_Val, lng("Code of Tax 6"));
		add(605, 560 + yOff, 40, 20, Fld_Tax7_Val, lng("Code of Tax 7"));
		add(685, 560 + yOff, 40, 20, Fld_Tax8_Val, lng("Code of Tax 8"));
		add(765, 560 + yOff, 40, 20, Fld_Tax9_Val, lng("Code of Tax 9"));
		add(845, 560 + yOff, 40, 20, Fld_Tax10_Val, lng("Code of Tax 10"));

		add(925, 560 + yOff, 40, 20, Fld_Tax11_Val, lng("Code of Tax 11"));
		add(1005, 560 + yOff, 40, 20, Fld_Tax12_Val, lng("Code of Tax 12"));
		add(1085, 560 + yOff, 40, 20, Fld_Tax13_Val, lng("Code of Tax 13"));
		add(1165, 560 + yOff, 40, 20, Fld_Tax14_Val, lng("Code of Tax 14"));
		add(1245, 560 + yOff, 40, 20, Fld_Tax15_Val, lng("Code of Tax 15"));

		// Share row 220 with the label description field; the precision and HS modes show these
		// while the tariff modes hide them.
		add(65, 220 + yOff, 90, 20, Fld_Green_Code, lng("Commodity"));
		add(
				185,
				220 + yOff,
				990,
				20,
				Fld_Green_Desc,
				lng("Description"));

		// One Execute button serves every mode; what it triggers depends only on the current value
		// of button_event.
		btn_Validate = new KButton("OK_Green", lng("Execute"));
		btn_Validate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				D_Tar doc = (D_Tar) getDocument();
				// The event is fired only if documentVerify succeeds, so a failed check leaves the
				// document untouched.
				if (doc.documentVerify())
					doc.fire(new KernelEvent(button_event));
			}
		});
		btn_Validate.setBounds(850, 115, 30, 25);
		add(btn_Validate);
		btn_Validate.setOpaque(false);

		btn_Validate.setToolTipText(lng("Validate Action"));

		// Frame around the From and To validity dates bound to IDE.DFR and IDE.DTO.
		addTitledBorder(900, 25, 300, 70, lng("Validity"));

		add(910, 45, 80, 18, lng("From"));

		add(1070, 45, 80, 18, lng("To"));

		// add split
		add(
				Btn_typ_add = new KButton("Add", lng("Add Split")) {
					// Uses the doc field, which initMainTableSplitFacets sets during initFacets; a
					// click before that point would find it null.
					public void actionPerformed(ActionEvent e) {
						doc.fire(new KernelEvent(78024));
					}
				});
		// The Add and Update Split buttons share one position; updVisibleButtonSplit keeps only
		// one of them visible.
		Btn_typ_add.setLocation(1420, 650);

		// update split
		add(
				Btn_typ_upd = new KButton("Refresh", lng("Update Split")) {
					public void actionPerformed(ActionEvent e) {
						doc.fire(new KernelEvent(78025));
					}
				});
		Btn_typ_upd.setLocation(1420, 650);
		
		// Creating the table here means tableSplit and spSplit exist before initRules or any mode
		// method calls setMultipleSplitToolsVisible.
		getTableSplit();
		
	}

	/**
	 * Binds every field to its element of the D_Tar data sets, then builds the split table facets
	 * last.
	 */
	public void initFacets() {
		D_Tar doc = (D_Tar) getDocument();

		// Query date and current validity range live directly in IDE; the dates the user may
		// propose live in the IDE.SUG subset.
		addFacetDate(Fld_QueryDate, ds("IDE").de("DAT"), "Date");
		addFacetDate(Fld_ValidityFrom, ds("IDE").de("DFR"), "Date");
		addFacetDate(Fld_ValidityTo, ds("IDE").de("DTO"), "Date");

		addFacetText(Fld_UserName, ds("GCF").de("USER_NAME"), "X35");
		addFacetText(Fld_OperationName, ds("GCF").de("OPERATION_NAME"), "X35");
		addFacetDate(Fld_OperationDate, ds("GCF").de("OPERATION_DATE"), "Date");
		// Fld_FromDate and Fld_ToDate edit SUG.DTF and SUG.DTV, which prepare_Validity and
		// ViewContentHisto fill.
		addFacetDate(Fld_FromDate, ds("IDE").ds("SUG").de("DTF"), "Date");
		addFacetDate(Fld_ToDate, ds("IDE").ds("SUG").de("DTV"), "Date");
		// GRN.COD and GRN.DSC carry the code and description for the precision and HS edit modes.
		addFacetText(Fld_Green_Code, ds("GRN").de("COD"), "N11");
		addFacetText(Fld_Green_Desc, ds("GRN").de("DSC"), "X85");
		addFacetText(Fld_Nomenclature2, ds("IDE").de("HS2"), "N2");
		addFacetText(Fld_Nomenclature4, ds("IDE").de("HS4"), "N4");
		addFacetText(Fld_Nomenclature6, ds("IDE").de("HS6"), "N6");
		addFacetText(Fld_DescLabel, ds("SPT").de("SP0"), "X85");
		addFacetText(Fld_Desc2, ds("IDE").de("DS1"), "X85");
		addFacetText(Fld_Desc4, ds("IDE").de("DS2"), "X85");
		addFacetText(Fld_Desc6, ds("IDE").de("DS3"), "X85");
		// The 6a, 6b and 6c rows all show IDE.HS6, so the code is repeated beside each precision
		// pair.
		addFacetText(Fld_Nomenclature6a, ds("IDE").de("HS6"), "N6");
		// SP1 to SP3 use the N2 format and SP4 and SP5 use N3, matching the two or three digit
		// values split_L1 writes into them.
		addFacetText(Fld_pr1a, ds("SPT").de("SP1"), "N2");
		addFacetText(Fld_Desc8, ds("IDE").de("DS4"), "X85");
		addFacetText(Fld_Nomenclature6b, ds("IDE").de("HS6"), "N6");
		addFacetText(Fld_pr1b, ds("SPT").de("SP2"), "N2");
		addFacetText(Fld_pr2a, ds("SPT").de("SP4"), "N3");
		addFacetText(Fld_Desc10, ds("IDE").de("DS5"), "X85");
		addFacetText(Fld_Nomenclature6c, ds("IDE").de("HS6"), "N6");
		addFacetText(Fld_pr1c, ds("SPT").de("SP3"), "N2");
		addFacetText(Fld_pr2b, ds("SPT").de("SP5"), "N3");
		addFacetText(Fld_Desc10bis, ds("IDE").de("DS6"), "X85");
		addFacetText(Fld_DetDes, ds("IDE").de("DTL"), "X85");

		// Commodity Class
		addFacetText(Fld_Class, ds("IDE").de("CLS"), "AN35"); //Class

		// Each unit is a lookup that stores a code in MAJ.UOM and picks it from the UN_UOM_TAB
		// model.
		addFacetHistorize(
				Fld_Unit1,
				doc.ds("MAJ").ds("UOM").de("ST1"),
				doc.htModel("UN_UOM_TAB", 0),
				"UOM_COD [X3] * 35; UOM_DSC [X35] 200");
		addFacetHistorize(
				Fld_Unit2,
				doc.ds("MAJ").ds("UOM").de("ST2"),
				doc.htModel("UN_UOM_TAB", 0),
				"UOM_COD [X3] * 35; UOM_DSC [X35] 200");

		addFacetHistorize(
				Fld_Unit3,
				doc.ds("MAJ").ds("UOM").de("ST3"),
				doc.htModel("UN_UOM_TAB", 0),
				"UOM_COD [X3] * 35; UOM_DSC [X35] 200");
		addFacetHistorize(
				Fld_NatNote,
				doc.ds("MAJ").de("NOT"),
				doc.htModel("UN_NOT_TAB", 0),
				"NOT_COD [X10] * 100; NOT_DSC [X35] 200");

		addFacetHistorize(
				Fld_MarketValue,
				doc.ds("MAJ").de("MKT"),
				doc.htModel("UN_MRK_TAB", 0),
				"MKT_COD [X17] * 150");
		addFacetHistorize(
				Fld_TaxationRule,
				doc.ds("MAJ").de("RUL"),
				doc.htModel("UN_RUL_TAB", 0),
				"RUL_COD [X17] * 150; RUL_DSC [X35] 250");

		// Taxes
		addFacetNumeric(Fld_Tax1, doc.ds("MAJ").ds("TXE").de("T01"), "Taxes");
		// Each tax slot n pairs a numeric rate on MAJ.TXE.Tnn with a lookup on MAJ.VAL.Tnn against
		// UN_RTX_TAB; the same pair repeats for slots 1 to 15.
		addFacetHistorize(
				Fld_Tax1_Val,
				doc.ds("MAJ").ds("VAL").de("T01"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax2, doc.ds("MAJ").ds("TXE").de("T02"), "Taxes");
		addFacetHistorize(
				Fld_Tax2_Val,
				doc.ds("MAJ").ds("VAL").de("T02"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax3, doc.ds("MAJ").ds("TXE").de("T03"), "Taxes");

		addFacetHistorize(
				Fld_Tax3_Val,
				doc.ds("MAJ").ds("VAL").de("T03"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax4, doc.ds("MAJ").ds("TXE").de("T04"), "Taxes");

		addFacetHistorize(
				Fld_Tax4_Val,
				doc.ds("MAJ").ds("VAL").de("T04"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax5, doc.ds("MAJ").ds("TXE").de("T05"), "Taxes");

		addFacetHistorize(
				Fld_Tax5_Val,
				doc.ds("MAJ").ds("VAL").de("T05"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax6, doc.ds("MAJ").ds("TXE").de("T06"), "Taxes");

		addFacetHistorize(
				Fld_Tax6_Val,
				doc.ds("MAJ").ds("VAL").de("T06"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax7, doc.ds("MAJ").ds("TXE").de("T07"), "Taxes");

		addFacetHistorize(
				Fld_Tax7_Val,
				doc.ds("MAJ").ds("VAL").de("T07"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax8, doc.ds("MAJ").ds("TXE").de("T08"), "Taxes");

		addFacetHistorize(
				Fld_Tax8_Val,
				doc.ds("MAJ").ds("VAL").de("T08"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax9, doc.ds("MAJ").ds("TXE").de("T09"), "Taxes");

		addFacetHistorize(
				Fld_Tax9_Val,
				doc.ds("MAJ").ds("VAL").de("T09"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax10, doc.ds("MAJ").ds("TXE").de("T10"), "Taxes");

		addFacetHistorize(
				Fld_Tax10_Val,
				doc.ds("MAJ").ds("VAL").de("T10"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");
		addFacetNumeric(Fld_Tax11, doc.ds("MAJ").ds("TXE").de("T11"), "Taxes");

		addFacetHistorize(
				Fld_Tax11_Val,
				doc.ds("MAJ").ds("VAL").de("T11"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax12, doc.ds("MAJ").ds("TXE").de("T12"), "Taxes");

		addFacetHistorize(
				Fld_Tax12_Val,
				doc.ds("MAJ").ds("VAL").de("T12"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax13, doc.ds("MAJ").ds("TXE").de("T13"), "Taxes");

		addFacetHistorize(
				Fld_Tax13_Val,
				doc.ds("MAJ").ds("VAL").de("T13"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax14, doc.ds("MAJ").ds("TXE").de("T14"), "Taxes");

		addFacetHistorize(
				Fld_Tax14_Val,
				doc.ds("MAJ").ds("VAL").de("T14"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");

		addFacetNumeric(Fld_Tax15, doc.ds("MAJ").ds("TXE").de("T15"), "Taxes");

		
		addFacetHistorize(
				Fld_Tax15_Val,
				doc.ds("MAJ").ds("VAL").de("T15"),
				doc.htModel("UN_RTX_TAB", 0),
				"RTX_COD [X17] * 50;RTX_RAT [X20] 35; RTX_DSC [X50] 200");
		
		// Main Split
		initMainTableSplitFacets();

	}

	/**
	 * Locks the code, description and tracking fields, hides the label description and the split
	 * tools, and registers the validation rule.
	 */
	public void initRules() {
		Fld_Desc2.setEnabled(false);
		Fld_Desc4.setEnabled(false);
		Fld_Desc6.setEnabled(false);
		Fld_Nomenclature2.setEnabled(false);
		Fld_Nomenclature4.setEnabled(false);
		Fld_Nomenclature6.setEnabled(false);
		Fld_Nomenclature6a.setEnabled(false);
		Fld_Nomenclature6b.setEnabled(false);
		Fld_Nomenclature6c.setEnabled(false);
		Fld_QueryDate.setEnabled(false);
		Fld_Green_Code.setEnabled(false);

		btn_Validate.setVisible(true);

		// setvisible collapses the field to zero size and disables it as well as hiding it.
		setvisible(Fld_DescLabel, false, 0, 0, 0, 0);

		Fld_UserName.setEnabled(false);
		Fld_OperationName.setEnabled(false);
		Fld_OperationDate.setEnabled(false);

		// Rule to monitor execute button
		Rule r_Validate = new Rule() {
			// Same action as the Execute button: fire button_event only if documentVerify passes.
			public void apply(KernelEvent e) {
				D_Tar doc = (D_Tar) VP_Management.this.getDocument();
				if (doc.documentVerify())
					doc.fire(new KernelEvent(button_event));
			}
		};
		// Event 2745 reaches the same validation path as the Execute button.
		getDocument().addRule(r_Validate, 2745);

		// hide multiple split tools
		Btn_typ_upd.setVisible(false);
		// The split tools start hidden; only split_L1_Multiple shows them.
		Btn_typ_add.setVisible(false);
		
	}

	/**
	 * Selects the Customs Tariff form of the visual document.
	 */
	private void Back() {
		VisualDocument vd = (VisualDocument)getVisualDocument();
		VisualForm vf = vd.getForm(lng("Customs Tariff"));
		vd.setSelectedForm(vf);
	}

	// Procedures & operations
	public void Enabled_Taxes(boolean bool) {
		// Enables or disables, as one group, the units, note, market value, taxation rule, the
		// fifteen rate fields and the fifteen code fields.
		Fld_Unit1.setEnabled(bool);
		Fld_Unit2.setEnabled(bool);
		Fld_Unit3.setEnabled(bool);
		Fld_NatNote.setEnabled(bool);
		Fld_MarketValue.setEnabled(bool);
		Fld_TaxationRule.setEnabled(bool);
		Fld_Tax1.setEnabled(bool);
		Fld_Tax2.setEnabled(bool);
		Fld_Tax3.setEnabled(bool);
		Fld_Tax4.setEnabled(bool);
		Fld_Tax5.setEnabled(bool);
		Fld_Tax6.setEnabled(bool);
		Fld_Tax7.setEnabled(bool);
		Fld_Tax8.setEnabled(bool);
		Fld_Tax9.setEnabled(bool);
		Fld_Tax10.setEnabled(bool);
		Fld_Tax11.setEnabled(bool);
		Fld_Tax12.setEnabled(bool);
		Fld_Tax13.setEnabled(bool);
		Fld_Tax14.setEnabled(bool);
		Fld_Tax15.setEnabled(bool);
		Fld_Tax1_Val.setEnabled(bool);
		Fld_Tax2_Val.setEnabled(bool);
		Fld_Tax3_Val.setEnabled(bool);
		Fld_Tax4_Val.setEnabled(bool);
		Fld_Tax5_Val.setEnabled(bool);
		Fld_Tax6_Val.setEnabled(bool);
		Fld_Tax7_Val.setEnabled(bool);
		Fld_Tax8_Val.setEnabled(bool);
		Fld_Tax9_Val.setEnabled(bool);
		Fld_Tax10_Val.setEnabled(bool);
		Fld_Tax11_Val.setEnabled(bool);
		Fld_Tax12_Val.setEnabled(bool);
		Fld_Tax13_Val.setEnabled(bool);
		Fld_Tax14_Val.setEnabled(bool);
		Fld_Tax15_Val.setEnabled(bool);
	}

	/**
	 * Shows or hides the unit, note, market and rule rows and, when bool is true, lays out one tax
	 * column per entry of IDE.TAX. Column positions go into vRes for paint. Both branches read TAX
	 * after firing event 2230. The true branch clears the units, note, market, rule and all TXE
	 * and VAL values, so callers that fire events after it keep what those events set.
	 */
	public void Show_Complete(boolean bool) {

		D_Tar doc = (D_Tar) getDocument();

		Fld_Unit1.setVisible(bool);
		Fld_Unit2.setVisible(bool);
		Fld_Unit3.setVisible(bool);
		Fld_NatNote.setVisible(bool);
		Fld_MarketValue.setVisible(bool);
		Fld_TaxationRule.setVisible(bool);
		labUnit1.setVisible(bool);
		labUnit2.setVisible(bool);
		labUnit3.setVisible(bool);
		labMarketValue.setVisible(bool);
		labNatNote.setVisible(bool);
		labTaxationRule.setVisible(bool);
		// widthcol is the base column width, columnAdjus the per-column correction and widthSave
		// the running x offset from center.
		int widthcol = 0;
		int columnAdjus = 0;
		int widthSave = 0;
		JLabel jlab = null;

		int i = 0;
		// TAX is read only after event 2230 has been fired.
		doc.fire(new KernelEvent(2230));
		Vector v = (Vector) doc.ds("IDE").de("TAX").getContent();
		// v_Field and v_Field_Val map index i, from 0, to tax slot i + 1; the IDE.TAX list may
		// hold at most 15 entries, since later loops index these vectors by TAX position.
		Vector v_Field = new Vector();
		v_Field.add(Fld_Tax1);
		v_Field.add(Fld_Tax2);
		v_Field.add(Fld_Tax3);
		v_Field.add(Fld_Tax4);
		v_Field.add(Fld_Tax5);
		v_Field.add(Fld_Tax6);
		v_Field.add(Fld_Tax7);
		v_Field.add(Fld_Tax8);
		v_Field.add(Fld_Tax9);
		v_Field.add(Fld_Tax10);
		v_Field.add(Fld_Tax11);
		v_Field.add(Fld_Tax12);
		v_Field.add(Fld_Tax13);
		v_Field.add(Fld_Tax14);
		v_Field.add(Fld_Tax15);
		Vector v_Field_Val = new Vector();
		v_Field_Val.add(Fld_Tax1_Val);
		v_Field_Val.add(Fld_Tax2_Val);
		v_Field_Val.add(Fld_Tax3_Val);
		v_Field_Val.add(Fld_Tax4_Val);
		v_Field_Val.add(Fld_Tax5_Val);
		v_Field_Val.add(Fld_Tax6_Val);
		v_Field_Val.add(Fld_Tax7_Val);
		v_Field_Val.add(Fld_Tax8_Val);
		v_Field_Val.add(Fld_Tax9_Val);
		v_Field_Val.add(Fld_Tax10_Val);
		v_Field_Val.add(Fld_Tax11_Val);
		v_Field_Val.add(Fld_Tax12_Val);
		v_Field_Val.add(Fld_Tax13_Val);
		v_Field_Val.add(Fld_Tax14_Val);
		v_Field_Val.add(Fld_Tax15_Val);
		// Captions are interleaved: index 2 * i is the upper caption of slot i + 1 and 2 * i + 1
		// the lower one.
		Vector v_Lab = new Vector();
		v_Lab.add(labTax1);
		v_Lab.add(labTax1a);
		v_Lab.add(labTax2);
		v_Lab.add(labTax2a);
		v_Lab.add(labTax3);
		v_Lab.add(labTax3a);
		v_Lab.add(labTax4);
		v_Lab.add(labTax4a);
		v_Lab.add(labTax5);
		v_Lab.add(labTax5a);
		v_Lab.add(labTax6);
		v_Lab.add(labTax6a);
		v_Lab.add(labTax7);
		v_Lab.add(labTax7a);
		v_Lab.add(labTax8);
		v_Lab.add(labTax8a);
		v_Lab.add(labTax9);
		v_Lab.add(labTax9a);
		v_Lab.add(labTax10);
		v_Lab.add(labTax10a);
		v_Lab.add(labTax11);
		v_Lab.add(labTax11a);
		v_Lab.add(labTax12);
		v_Lab.add(labTax12a);
		v_Lab.add(labTax13);
		v_Lab.add(labTax13a);
		v_Lab.add(labTax14);
		v_Lab.add(labTax14a);
		v_Lab.add(labTax15);
		v_Lab.add(labTax15a);

		if (bool) {
			// The units, note, market and rule values are blanked before the layout is rebuilt.
			ds("MAJ").ds("UOM").de("ST1").setString("");
			ds("MAJ").ds("UOM").de("ST2").setString("");
			ds("MAJ").ds("UOM").de("ST3").setString("");
			ds("MAJ").de("NOT").setString("");
			ds("MAJ").de("MKT").setString("");
			ds("MAJ").de("RUL").setString("");
			int center = 0;
			Dimension dim = null;

			i = 0;
			// With a null or empty TAX list no column is placed and vRes keeps its earlier
			// content.
			if (v != null && v.size() != 0) {
				// Integer division happens before scaling: for 7 taxes 1440 / 7 = 205, 205 * 0.7 =
				// 143.5, floor gives 143.
				widthcol =
					(int) Math.floor(
						this.widthTotal / v.size() * this.echelle);
				// For 4 taxes at 252 px the reserve is 1440 - 4 * 252 = 432.
				reserve = widthTotal - (v.size() * widthcol);

				// First pass only sums the corrections of all captions, measured through a
				// JLabel's preferred width, so the whole row can be centred.
				for (i = 0; i < v.size(); i++) {
					// default width
					jlab = new JLabel(v.get(i).toString());
					dim = jlab.getPreferredSize();
					// squeeze label size over 0.2 width
					if (dim.width > widthcol && dim.width < 1.2 * widthcol) {
						// A caption slightly wider than the column (less than 1.2 times) widens it
						// by the excess, e.g. 300 px against 252 adds 48.
						columnAdjus += dim.width - widthcol;
					} // width label size between 0.2 and 0.6 under one line
					else {
						// Between 1.2 and 2 times the column, the caption will be split, so the
						// column only needs half its width plus 3: 400 px against 252 adds 3 + 200
						// - 252 = -49.
						if (dim.width > widthcol && dim.width < 2 * widthcol) {
							columnAdjus -= widthcol - (3 + dim.width / 2);
						} else {
							// 2 lines
							if (dim.width >= 2 * widthcol) {
								// At twice the column or more the same half-width rule applies and
								// the correction turns positive.
								columnAdjus +=
									(3 + dim.width / 2) - widthcol;
							} else {
								
								// 3 lines
								if (dim.width >= 3 * widthcol) {
									columnAdjus +=
										(3 + dim.width / 2) - widthcol;
								}
							}
						}
					}
					// Each column also takes the fixed gap of space pixels.
					columnAdjus += this.space;
				}
				
				// With 4 columns of 252, one 400 px caption and three short ones, columnAdjus is
				// -49 + 20 = -29 and center = (45 + 1440 - 1008 + 29) / 2 = 253.
				center = (45 + widthTotal - (widthcol * v.size()) - columnAdjus) / 2;
				// Keeps the first column clear of the left frame line.
				if (center < 46) {
					center = 47;
				}

				// positions of the current layout only
				this.vRes.clear();
				// vRes was just cleared, so it will describe only this layout; the running offset
				// and correction are reset for the second pass.
				widthSave = 0;
				i = 0;
				columnAdjus = 0;
				// Second pass repeats the width test per column, now also deciding whether to
				// split the caption and spending the reserve.
				for (; i < v.size(); i++) {
					jlab = new JLabel(v.get(i).toString());
					dim = jlab.getPreferredSize();
					// squeeze label size over 0.2 width
					if (dim.width > widthcol && dim.width < 1.2 * widthcol) {
						// Slight overflow: the column grows by the excess and the caption stays on
						// one line.
						columnAdjus = dim.width - widthcol;
						alertSqueez = false;
					} // width label size between 0.2 and 0.6 under one line
					else {
						if (dim.width > widthcol && dim.width < 2 * widthcol) {
							// Medium overflow: the caption is split, and for a 400 px caption in a
							// 252 px column the column narrows by 49.
							columnAdjus =
								(3 + dim.width / 2) - widthcol;
							alertSqueez = true;
						} else {
							// 3 lines
							if (dim.width >= 3 * widthcol) {
								// The 3-times and 2-times cases apply the same split formula; the
								// column may then grow beyond widthcol.
								columnAdjus =
									(3 + dim.width / 2) - widthcol;
								alertSqueez = true;
							} else {
								// 2 lines
								if (dim.width >= 2 * widthcol) {
									columnAdjus =
										(3 + dim.width / 2) - widthcol;
									alertSqueez = true;
								} else {
									// default width
									columnAdjus = 0;
									alertSqueez = false;
								}
							}
						}
					}
					// A negative correction gives width back to the reserve; in the 400 px example
					// the reserve goes from 432 to 481.
					reserve -= columnAdjus;
					// spreadinspace has reached its limit 
					if (reserve < 0) {
						// Once the reserve is used up, the column keeps its base width and the
						// caption is split instead.
						columnAdjus = 0;
						alertSqueez = true;
					}

					//Tax Field
					ElfField field = (ElfField) v_Field.get(i);
					field.setVisible(true);
					// set moves the field to the new x and keeps its y, width, height and tooltip.
					field.set(
						center + widthSave,
						field.y,
						field.width,
						field.height,
						field.getToolTipText());

					// The code field is aligned with the rate field of the same slot.
					field = (ElfField) v_Field_Val.get(i);
					field.setVisible(true);
					field.set(
						center + widthSave,
						field.y,
						field.width,
						field.height,
						field.getToolTipText());

					//label top
					field = (ElfField) v_Lab.get(2*i);
					field.setVisible(true);

					//check squeze
					if (alertSqueez) {
						// divide the text in two halves
						int subInt = (v.get(i).toString().length() / 2);
						// The caption is cut at half its character count with a hyphen on the
						// first part: a 12-character name gives 6 characters plus a hyphen above
						// and the other 6 below.
						String upperText = v.get(i).toString().substring(0, subInt) + "-";
						String lowerText = v.get(i).toString().substring(subInt);

						// The lower caption of the same slot receives the second half.
						ElfField fieldDown = (ElfField) v_Lab.get(2*i+1);
						fieldDown.setVisible(true);
						// The lower caption is added to the page again before being moved, at its
						// initial bounds.
						add(
							145,
							501 + yOff,
							80,
							18,
							fieldDown);
						fieldDown.setFieldClass(1,ElfSystem.getDrawLabel(),null);
						// Both halves are placed around the fixed row 586, at 579 and 593, without
						// the yOff shift used elsewhere.
						int labelRowY = 586;
						field.set(
							center + widthSave,
							labelRowY - 7,
							dim.width,
							field.height,
							upperText);
						//Update label downside
						fieldDown.set(
							center + widthSave,
							labelRowY + 7,
							dim.width,
							field.height,
							lowerText);

					} else {
						// An unsplit caption keeps its row and takes its preferred width and the
						// full text.
						field.set(
							center + widthSave,
							field.y,
							dim.width,
							field.height,
							v.get(i).toString());
					}

					// The left x of this column is recorded for paint's vertical grid lines.
					this.vRes.add(center + widthSave);
					// The next column starts after the base width, this column's correction and
					// the gap.
					widthSave =
						widthSave + widthcol + columnAdjus + this.space;
				}
				// One extra entry marks the right edge, so vRes holds n + 1 values for n columns.
				this.vRes.add(center + widthSave);
			}

			//Unactive other fields
			if (v != null) {
				// Slots from v.size() up to 15 are hidden with both captions, so a shorter TAX
				// list leaves no stale columns.
				for (i = v.size(); i < v_Field.size(); i++) {
					//Tax Field
					ElfField field = (ElfField) v_Field.get(i);
					field.setVisible(false);
					field = (ElfField) v_Field_Val.get(i);
					field.setVisible(false);
					field = (ElfField) v_Lab.get(2*i);
					field.setVisible(false);
					field = (ElfField) v_Lab.get(2*i+1);
					field.setVisible(false);
				}
			}

			// All fifteen rate and code values are blanked, whatever the number of columns shown.
			ds("MAJ").ds("TXE").de("T01").setString("");
			ds("MAJ").ds("TXE").de("T02").setString("");
			ds("MAJ").ds("TXE").de("T03").setString("");
			ds("MAJ").ds("TXE").de("T04").setString("");
			ds("MAJ").ds("TXE").de("T05").setString("");
			ds("MAJ").ds("TXE").de("T06").setString("");
			ds("MAJ").ds("TXE").de("T07").setString("");
			ds("MAJ").ds("TXE").de("T08").setString("");
			ds("MAJ").ds("TXE").de("T09").setString("");
			ds("MAJ").ds("TXE").de("T10").setString("");
			ds("MAJ").ds("TXE").de("T11").setString("");
			ds("MAJ").ds("TXE").de("T12").setString("");
			ds("MAJ").ds("TXE").de("T13").setString("");
			ds("MAJ").ds("TXE").de("T14").setString("");
			ds("MAJ").ds("TXE").de("T15").setString("");

			ds("MAJ").ds("VAL").de("T01").setString("");
			ds("MAJ").ds("VAL").de("T02").setString("");
			ds("MAJ").ds("VAL").de("T03").setString("");
			ds("MAJ").ds("VAL").de("T04").setString("");
			ds("MAJ").ds("VAL").de("T05").setString("");
			ds("MAJ").ds("VAL").de("T06").setString("");
			ds("MAJ").ds("VAL").de("T07").setString("");
			ds("MAJ").ds("VAL").de("T08").setString("");
			ds("MAJ").ds("VAL").de("T09").setString("");
			ds("MAJ").ds("VAL").de("T10").setString("");
			ds("MAJ").ds("VAL").de("T11").setString("");
			ds("MAJ").ds("VAL").de("T12").setString("");
			ds("MAJ").ds("VAL").de("T13").setString("");
			ds("MAJ").ds("VAL").de("T14").setString("");
			ds("MAJ").ds("VAL").de("T15").setString("");

		} else {
			// In the reduced layout every rate and code field is hidden.
			Fld_Tax1.setVisible(false);
			Fld_Tax2.setVisible(false);
			Fld_Tax3.setVisible(false);
			Fld_Tax4.setVisible(false);
			Fld_Tax5.setVisible(false);
			Fld_Tax6.setVisible(false);
			Fld_Tax7.setVisible(false);
			Fld_Tax8.setVisible(false);
			Fld_Tax9.setVisible(false);
			Fld_Tax10.setVisible(false);
			Fld_Tax11.setVisible(false);
			Fld_Tax12.setVisible(false);
			Fld_Tax13.setVisible(false);
			Fld_Tax14.setVisible(false);
			Fld_Tax15.setVisible(false);
			Fld_Tax1_Val.setVisible(false);
			Fld_Tax2_Val.setVisible(false);
			Fld_Tax3_Val.setVisible(false);
			Fld_Tax4_Val.setVisible(false);
			Fld_Tax5_Val.setVisible(false);
			Fld_Tax6_Val.setVisible(false);
			Fld_Tax7_Val.setVisible(false);
			Fld_Tax8_Val.setVisible(false);
			Fld_Tax9_Val.setVisible(false);
			Fld_Tax10_Val.setVisible(false);
			Fld_Tax11_Val.setVisible(false);
			Fld_Tax12_Val.setVisible(false);
			Fld_Tax13_Val.setVisible(false);
			Fld_Tax14_Val.setVisible(false);
			Fld_Tax15_Val.setVisible(false);

			i = 0;
			if (v != null) {
				// Only the captions of the first v.size() slots are hidden here; captions of
				// higher slots keep their current state.
				for (; i < v.size(); i++) {
					//label top
					ElfField field = (ElfField) v_Lab.get(2*i);
					field.setVisible(false);
					field = (ElfField) v_Lab.get(2*i+1);
					field.setVisible(false);
				}
			}
		}
		// Run after every move and visibility change so the page's space index is rebuilt from the
		// new layout.
		getSpaceIndex().rebuilt(this);
	}

	/**
	 * Prepares the delete operation for an 8 or 10 digit code held in IDE.KEY, with all values
	 * shown read only and event 2141 as the action.
	 */
	public void Delete_Records() {
		// Annonce to user validity range
		prepare_Validity();

		// Event 2141 is fired later by the Execute button or the rule on 2745, after verification.
		button_event = 2141;
		btn_Validate.setVisible(true);
		D_Tar doc = (D_Tar) getDocument();

		// IN1 and IN2 are blanked, the same as in ViewContentHisto.
		ds("IDE").de("IN1").setString("");
		ds("IDE").de("IN2").setString("");

		// KEY must hold at least 8 characters; "0101210010" gives HS2 "01", HS4 "0101", HS6
		// "010121", HS8 "00" and HS11 "10", while an 8-character key leaves HS11 empty.
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		// The precision fields show the existing digits: SP1 to SP3 take HS8, and SP4 and SP5 take
		// HS11.
		ds("SPT").de("SP1").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP2").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP3").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP4").setString(ds("IDE").de("HS11").getString(""));
		ds("SPT").de("SP5").setString(ds("IDE").de("HS11").getString(""));

		Fld_Nomenclature6a.setVisible(true);
		Fld_pr1a.setVisible(true);
		Fld_Desc8.setVisible(true);

		// Delete shows the single End date caption and hides the editable end date; this overrides
		// the showEndDate(false) inside prepare_Validity.
		showEndDate(true);
		// An empty HS11 means an 8-digit code, handled without the tax grid; otherwise the full
		// tax layout is used.
		if (ds("IDE").de("HS11").getString("").equals("")) {
			Show_Complete(false);
			// Event 2228 is fired after Show_Complete, whose true branch blanks the tax and unit
			// values.
			doc.fire(new KernelEvent(2228));
			Fld_Nomenclature6b.setVisible(false);
			Fld_pr2a.setVisible(false);
			Fld_pr1b.setVisible(false);
			Fld_Desc10.setVisible(false);

			ds("SPT").de("STS").setString("DEL8");
			titleStripe.getLabel().setText(
				lng("Delete 8 Digits Operation:") + " ");
		} else { //10 digits
			Show_Complete(true);
			doc.fire(new KernelEvent(2228));
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(true);
			Fld_Desc10.setVisible(true);

			ds("SPT").de("STS").setString("DEL10");
			titleStripe.getLabel().setText(
				lng("Delete 10 Digits Operation:") + " ");
		}

		// huitcar is the 8th character of KEY; when it is not "0" the label description row shows
		// the trimmed TAB.SECLEV text.
		String huitcar =
			ds("IDE").de("HS8").getString("").substring(1, 2);
		if (!huitcar.equals("0")) {
			setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
			ds("SPT").de("SP0").setString(
				ds("TAB").de("SECLEV").getString("").trim());
		} else {
			setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
		}

		Fld_Nomenclature6c.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc10bis.setVisible(false);
		shortDes.setVisible(true);
		lab_class.setVisible(true);
		Fld_DetDes.setVisible(true);
		Fld_Class.setVisible(true);

		Fld_DetDes.setEnabled(false);
		Fld_Class.setEnabled(false);

		// Every tax and precision input is disabled; only the two proposed dates stay editable.
		Enabled_Taxes(false);
		ds("SPT").de("SP1").setEnabled(false);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(false);
		ds("SPT").de("SP5").setEnabled(false);
		ds("IDE").de("DS4").setEnabled(false);
		ds("IDE").de("DS5").setEnabled(false);
		ds("IDE").de("DS6").setEnabled(false);
		// The user can still pick the validity dates the deletion applies to.
		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		// Precision fields are hidden, since they belong to the GRN modes.
		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Green_Desc.setEnabled(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		setMultipleSplitToolsVisible(false);
		gcfDisplay(false);
	}

	/**
	 * Prepares adding an 8-digit code below the 6-digit part of KEY: the user types the two new
	 * digits in SP1 and the description in DS4.
	 */
	public void Add_Records8() {
		// Annonce to user validity range
		prepare_Validity();

		// Event 2140 is shared with Add_Records10.
		button_event = 2140;
		btn_Validate.setVisible(true);
		// The tax grid stays hidden but the tax inputs are enabled right after.
		Show_Complete(false);
		Enabled_Taxes(true);

		Fld_Nomenclature6a.setVisible(true);
		Fld_Nomenclature6b.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);

		Fld_pr1a.setVisible(true);
		Fld_Desc8.setVisible(true);
		Fld_pr2a.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc10.setVisible(false);
		Fld_pr1b.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_Desc10bis.setVisible(false);

		ds("SPT").de("STS").setString("ADD8");

		// Only SP1 and DS4 are open for input in this mode.
		ds("SPT").de("SP1").setEnabled(true);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(false);
		ds("SPT").de("SP5").setEnabled(false);

		ds("IDE").de("DS4").setEnabled(true);
		ds("IDE").de("DS5").setEnabled(false);
		ds("IDE").de("DS6").setEnabled(false);

		titleStripe.getLabel().setText(
			lng("Add 8 Digits Operation:") + " ");

		// HS8 and HS11 are blanked because the new digits come from the user.
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString("");
		ds("IDE").de("HS11").setString("");

		// SP1, SP4, DS4 and DS5 are cleared so no values from a previous operation remain.
		ds("SPT").de("SP1").setString("");
		ds("SPT").de("SP4").setString("");

		ds("IDE").de("DS4").setString("");
		ds("IDE").de("DS5").setString("");

		shortDes.setVisible(true);
		lab_class.setVisible(true);
		Fld_DetDes.setVisible(true);
		Fld_Class.setVisible(true);

		Fld_DetDes.setEnabled(true);
		Fld_Class.setEnabled(true);

		// Short description and class start empty and editable for the new code.
		ds("IDE").de("DTL").setString("");
		ds("IDE").de("CLS").setString("");

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		setMultipleSplitToolsVisible(false);
		gcfDisplay(false);
	}

	/**
	 * Prepares adding a 10-digit code under the 8-digit code in KEY: the user types the last
	 * digits in SP4 and the description in DS5, with the full tax layout.
	 */
	public void Add_Records10() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2140;
		btn_Validate.setVisible(true);
		ds("SPT").de("STS").setString("ADD10");

		// label description shown when the 8th digit is not 0
		String huitcar =
			ds("IDE").de("NEW").getString("").substring(7, 8);
		// Reads the 8th character of IDE.NEW, so NEW must hold at least 8 characters.
		if (!huitcar.equals("0")) {
			setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
			ds("SPT").de("SP0").setString(
				ds("TAB").de("SECLEV").getString("").trim());
		} else {
			setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
		}

		// The full tax layout is built before the precision rows are shown.
		Show_Complete(true);
		titleStripe.getLabel().setText(
			lng("Add 10 Digits Operation:") + " ");

		Fld_Nomenclature6a.setVisible(true);
		Fld_pr1a.setVisible(true);
		Fld_Desc8.setVisible(true);
		Fld_Nomenclature6b.setVisible(true);
		Fld_pr1b.setVisible(true);
		Fld_pr2a.setVisible(true);
		Fld_Desc10.setVisible(true);
		Fld_Nomenclature6c.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc10bis.setVisible(false);

		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		// HS11 is blanked below because the new suffix comes from SP4.
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));

		ds("IDE").de("HS11").setString("");
		// SP1 and SP2 show digits 7 and 8 of KEY, e.g. "0101219000" gives "90".
		ds("SPT").de("SP1").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("SPT").de("SP2").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("SPT").de("SP4").setString("");

		shortDes.setVisible(true);
		lab_class.setVisible(true);
		Fld_DetDes.setVisible(true);
		Fld_Class.setVisible(true);

		Fld_DetDes.setEnabled(true);
		Fld_Class.setEnabled(true);

		ds("IDE").de("DS5").setString("");
		Enabled_Taxes(true);

		// Only SP4 and DS5 stay editable among the precision and description inputs.
		ds("SPT").de("SP1").setEnabled(false);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(true);
		ds("SPT").de("SP5").setEnabled(false);
		ds("IDE").de("DS4").setEnabled(false);
		ds("IDE").de("DS5").setEnabled(true);
		ds("IDE").de("DS6").setEnabled(false);

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		setMultipleSplitToolsVisible(false);
		gcfDisplay(false);
	}

	/**
	 * Prepares a split of the code in KEY with event 2229: an 8-digit code is split into two
	 * 8-digit children (levels 1 or 2) and a 10-digit code into two 10-digit children (level 3).
	 */
	public void split_L1() {
		// Annonce to user validity range
		prepare_Validity();

		btn_Validate.setVisible(true);
		setMultipleSplitToolsVisible(false);
		// Event 2229 is shared with split_L1_Multiple; the MULTIPLE_SPLIT element set next lets
		// the two be told apart.
		button_event = 2229;
		// add("MULTIPLE_SPLIT") is called before setting the flag, so the element is there in both
		// split modes.
		getDocument().add("MULTIPLE_SPLIT").tryToSetContent(Boolean.FALSE);
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		// Splits hide the tax grid, short description and class.
		Show_Complete(false);
		Fld_DetDes.setVisible(false);
		Fld_Class.setVisible(false);
		shortDes.setVisible(false);
		lab_class.setVisible(false);

		String septcar =
			ds("IDE").de("HS8").getString("").substring(0, 1);
		// septcar and huitcar are the 7th and 8th characters of KEY.
		String huitcar =
			ds("IDE").de("HS8").getString("").substring(1, 2);

		// An empty HS11 means KEY has exactly 8 characters.
		if (ds("IDE").de("HS11").getString("").equals("")) {
			// 8 digits Split
			Fld_Nomenclature6a.setVisible(true);
			Fld_pr1a.setVisible(true);
			Fld_Desc8.setVisible(true);
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(false);
			Fld_Desc10.setVisible(true);
			Fld_Nomenclature6c.setVisible(false);
			Fld_pr1c.setVisible(false);
			Fld_pr2b.setVisible(false);
			Fld_Desc10bis.setVisible(false);
			// When the 7th digit is 0, the children are level 1 codes ending in 10 and 90; HS8
			// "05" gives SP1 "10" and SP2 "90" and ACT 1.
			if (septcar.equals("0")) {
				ds("SPT").de("SP1").setString("10");
				ds("SPT").de("SP2").setString("90");
				ds("SPT").de("STS").setString("SPT1");
				de("ACT").setInteger(1);
				titleStripe.getLabel().setText(
					lng("Split 1st Level Operation:") + " ");
				setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
			} else {
				// Otherwise the children keep the 7th digit: HS8 "30" gives SP1 "31", SP2 "39",
				// status SPT2 and ACT 2.
				setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
				// SP0 takes DS4 here, before DS4 is blanked further down; in the other order the
				// label row would show an empty description.
				ds("SPT").de("SP0").copyFrom(ds("IDE").de("DS4"));
				ds("SPT").de("SP1").setString(septcar + "1");
				ds("SPT").de("SP2").setString(septcar + "9");
				ds("SPT").de("STS").setString("SPT2");
				de("ACT").setInteger(2);
				titleStripe.getLabel().setText(
					lng("Split 2nd Level Operation:") + " ");
			}

			// DS4 and DS5 are cleared to receive the two child descriptions.
			ds("IDE").de("DS4").setString("");
			ds("IDE").de("DS5").setString("");

			// Both child suffixes and both descriptions are editable.
			ds("SPT").de("SP1").setEnabled(true);
			ds("SPT").de("SP2").setEnabled(true);
			ds("SPT").de("SP3").setEnabled(false);
			ds("SPT").de("SP4").setEnabled(false);
			ds("SPT").de("SP5").setEnabled(false);
			ds("IDE").de("DS4").setEnabled(true);
			ds("IDE").de("DS5").setEnabled(true);
			ds("IDE").de("DS6").setEnabled(false);
		} else {
			// 10 digits Split
			titleStripe.getLabel().setText(
				lng("Split 3rd Level Operation:") + " ");
			// At level 3 the label description row appears only when the 8th digit is not 0.
			if (huitcar.equals("0")) {
				setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
			} else {
				setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
				ds("SPT").de("SP0").setString(
					ds("TAB").de("SECLEV").getString("").trim());
			}

			// STS SPT3 selects neither the 10-digit nor the multiple-split branch in paint.
			ds("SPT").de("STS").setString("SPT3");
			de("ACT").setInteger(3);
			Fld_Nomenclature6a.setVisible(true);
			Fld_pr1a.setVisible(true);
			Fld_Desc8.setVisible(true);
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(true);
			Fld_Desc10.setVisible(true);
			Fld_Nomenclature6c.setVisible(true);
			Fld_pr1c.setVisible(true);
			Fld_pr2b.setVisible(true);
			Fld_Desc10bis.setVisible(true);

			// The 8-digit part is fixed for all children; only SP4 and SP5 change.
			ds("SPT").de("SP1").copyFrom(ds("IDE").de("HS8"));
			ds("SPT").de("SP2").copyFrom(ds("IDE").de("HS8"));
			ds("SPT").de("SP3").copyFrom(ds("IDE").de("HS8"));
			// PRC 2 gives two-digit suffixes "10" and "90"; any other value, including an absent
			// one read as 0, gives "100" and "900".
			if (de("PRC").getInt(0) == 2) {
				ds("SPT").de("SP4").setString("10");
				ds("SPT").de("SP5").setString("90");
			} else {
				ds("SPT").de("SP4").setString("100");
				ds("SPT").de("SP5").setString("900");
			}
			ds("IDE").de("DS6").setString("");
			ds("IDE").de("DS5").setString("");

			// Only the suffixes and the two child descriptions are editable.
			ds("SPT").de("SP1").setEnabled(false);
			ds("SPT").de("SP2").setEnabled(false);
			ds("SPT").de("SP3").setEnabled(false);
			ds("SPT").de("SP4").setEnabled(true);
			ds("SPT").de("SP5").setEnabled(true);
			ds("IDE").de("DS4").setEnabled(false);
			ds("IDE").de("DS5").setEnabled(true);
			ds("IDE").de("DS6").setEnabled(true);
		}

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		gcfDisplay(false);
	}
	// split Multiple

	
	
	// table initialisation
	private boolean updateModeSplit = false;

	/**
	 * Created in popupMenuCreationType and attached to both the table and its scroll pane.
	 */
	private MouseAdapter popupMenuListenerSplit;

	private transient KButton Btn_typ_add = null;
	private transient KButton Btn_typ_upd = null;
	/**
	 * tableSplit and spSplit are created once by getTableSplit and reused by every later call.
	 */
	private KTable tableSplit;
	private JScrollPane spSplit;
	private JPopupMenu popupMenuSplit;

	
	/**
	 * Sixteen column widths in the same order as columnNamesSplit and dataNamesSplit.
	 */
	private int[] table_columns_split =
		{ 110, 70, 40, 40, 40, 350, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70 };

	private int[] table_align_split =
		{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * SPLITM element names per table column; order must match columnNamesSplit and the facet array
	 * in initMainTableSplitFacets.
	 */
	Object[] dataNamesSplit =
		{
			"COM_COD",
			"TAR_PR2",
			"UOM_COD1",
			"UOM_COD2",
			"UOM_COD3",
			"TAR_DSC",
			"TAR_T01",
			"TAR_T02",
			"TAR_T03",
			"TAR_T04",
			"TAR_T05",
			"TAR_T06",
			"TAR_T07",
			"TAR_T08",
			"TAR_T09",
			"TAR_T10"};
	/**
	 * Shared D_Tar reference, set by initMainTableSplitFacets, split_L1_Multiple and
	 * setTableTypeProperties; the split button handlers and loadTypeForSplit read it.
	 */
	private D_Tar doc;

	/**
	 * Prepares a multiple split of a 10-digit code: the current values are edited in the main
	 * fields, and the children are listed in the SPLITM table.
	 */
	public void split_L1_Multiple() {
		// Annonce to user validity range
		prepare_Validity();
		doc = (D_Tar) getDocument();

		btn_Validate.setVisible(true);
		button_event = 2229;
		// The same event 2229 as split_L1, distinguished by MULTIPLE_SPLIT set to true.
		getDocument().add("MULTIPLE_SPLIT").tryToSetContent(Boolean.TRUE);
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		String huitcar =
			ds("IDE").de("HS8").getString("").substring(1, 2);

		// If KEY has only 8 characters, just the flag, button_event and HS parts change and the
		// page layout is left as it was.
		if (!ds("IDE").de("HS11").getString("").equals("")) {
			//SPLIT MULTIPLE
			titleStripe.getLabel().setText(
				lng("Multiple Split 3rd Level Operation:") + " ");
			if (huitcar.equals("0")) {
				setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
			} else {
				setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
				ds("SPT").de("SP0").setString(
					ds("TAB").de("SECLEV").getString("").trim());
			}
			// Full tax layout with editable taxes; event 2228 is fired after Show_Complete, which
			// blanks the tax values.
			Show_Complete(true);
			Enabled_Taxes(true);
			doc.fire(new KernelEvent(2228));
			// SP4 is cleared after event 2228 so the user types the new suffix.
			doc.ds("SPT").de("SP4").setString("");
			// STS SPT3M makes paint draw the multiple split frame and red tax grid down to y 900.
			ds("SPT").de("STS").setString("SPT3M");
			Fld_Nomenclature6a.setVisible(true);
			Fld_pr1a.setVisible(true);
			Fld_Desc8.setVisible(true);
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(true);
			Fld_Desc10.setVisible(true);
			Fld_Nomenclature6c.setVisible(false);
			Fld_pr1c.setVisible(false);
			Fld_pr2b.setVisible(false);
			Fld_Desc10bis.setVisible(false);

			ds("SPT").de("SP1").copyFrom(ds("IDE").de("HS8"));
			ds("SPT").de("SP2").copyFrom(ds("IDE").de("HS8"));
			ds("SPT").de("SP3").copyFrom(ds("IDE").de("HS8"));

			ds("IDE").de("DS6").setString("");
			ds("IDE").de("DS5").setString("");

			ds("SPT").de("SP1").setEnabled(false);
			ds("SPT").de("SP2").setEnabled(false);
			ds("SPT").de("SP3").setEnabled(false);
			ds("SPT").de("SP4").setEnabled(true);
			ds("IDE").de("DS4").setEnabled(false);
			ds("IDE").de("DS5").setEnabled(true);
			ds("IDE").de("DS6").setEnabled(true);
			Fld_DetDes.setVisible(true);
			Fld_DetDes.setEnabled(true);
			Fld_Class.setVisible(false);
			shortDes.setVisible(true);
			lab_class.setVisible(false);
			ds("IDE").ds("SUG").de("DTF").setEnabled(true);
			ds("IDE").ds("SUG").de("DTV").setEnabled(true);
			Fld_Green_Code.setVisible(false);
			Fld_Green_Desc.setVisible(false);
			Fld_Desc2.setVisible(true);
			Fld_Desc4.setVisible(true);
			Fld_Desc6.setVisible(true);
			Fld_Nomenclature6.setVisible(true);
			gcfDisplay(false);
			// show the split table
			setMultipleSplitToolsVisible(true);
			// show add button, hide update button
			updVisibleButtonSplit(true);
			// Opens the table, its popup items and the SPLITM data set for editing.
			setTableTypeProperties(true);
		}
	}

	/**
	 * Expects tableSplit and spSplit to exist; initVisualControls creates them through
	 * getTableSplit.
	 */
	public void setMultipleSplitToolsVisible(boolean visible) {
		//tools button
		Btn_typ_add.setVisible(visible);
		Btn_typ_upd.setVisible(visible);
		tableSplit.setVisible(visible);
		spSplit.setVisible(visible);
	}

	/**
	 * Lazily builds the SPLITM table inside a bevelled scroll pane and its popup menu; later calls
	 * return the same table.
	 */
	public KTable getTableSplit() {
		if (tableSplit == null) {
			tableSplit =
				new KTable(
					getDefaultJLabelFont(),
					20,
					true,
					new Color(198, 217, 241),
					Color.WHITE,
					new Color(198, 217, 241),
					new Color(0, 0, 125));
			tableSplit.setRowHeight(15);
			tableSplit.setBackground(Color.WHITE);
			tableSplit.setFocusable(true);
			tableSplit.setEnabled(true);
			spSplit = new JScrollPane(tableSplit);
			spSplit.setBorder(
				BorderFactory.createBevelBorder(
					BevelBorder.LOWERED,
					Color.LIGHT_GRAY,
					Color.LIGHT_GRAY,
					Color.LIGHT_GRAY,
					Color.LIGHT_GRAY));
			// The scroll pane sits under the tax area at a fixed position and size.
			spSplit.setLocation(70, 710);
			spSplit.setSize(1380, 260);
			spSplit.getViewport().setOpaque(false);
			spSplit.setOpaque(false);
			add(spSplit);
			popupMenuCreationType();
		}

		return tableSplit;
	}

	/**
	 * Each call builds new menu items and attaches a new mouse listener; getTableSplit calls it
	 * only once.
	 */
	public void popupMenuCreationType() {
		// PopupMenu
		popupMenuSplit = new JPopupMenu(lng("Split"));
		itemSplit = new JMenuItem(lng("Delete Split"));
		modifySplit = new JMenuItem(lng("Modify Split"));

		popupMenuSplit.add(itemSplit);
		itemSplit.addActionListener(this);
		popupMenuSplit.add(modifySplit);
		modifySplit.addActionListener(this);

		
		// Opens the menu on a popup trigger or any right button press over the table or its scroll
		// pane.
		popupMenuListenerSplit = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if ((e.getSource().equals(spSplit)
					|| e.getSource().equals(tableSplit))
					&& (e.isPopupTrigger()
						|| SwingUtilities.isRightMouseButton(e)))
					viewPopupType(e);
			}
		};

		// Both components receive the listener, so a click on the empty part of the scroll pane
		// opens the menu too.
		tableSplit.addMouseListener(popupMenuListenerSplit);
		spSplit.addMouseListener(popupMenuListenerSplit);

	}

	/**
	 * Sets doc when it is still null, then switches the menu items, the SPLITM data set and the
	 * table together.
	 */
	public void setTableTypeProperties(boolean enabled) {
		if (doc == null)
			doc = (D_Tar) getDocument();
		itemSplit.setEnabled(enabled);
		modifySplit.setEnabled(enabled);
		// Enabling the data set as well as the table governs whether the split rows accept edits.
		DataSet modellist = doc.ds("SPLITM");
		modellist.setEnabled(enabled);
		getTableSplit().setEnabled(enabled);
	}

	/**
	 * Returns updateModeSplit, which starts false.
	 */
	public boolean getUpdateModeType() {
		return updateModeSplit;
	}

	/**
	 * The popup is attached to the table and shown at the click's coordinates inside it.
	 */
	public void viewPopupType(MouseEvent e) {
		tableSplit.add(popupMenuSplit);
		popupMenuSplit.show(tableSplit, e.getX(), e.getY());

	}

	/**
	 * Shows exactly one of the two split buttons: add when true, update when false.
	 */
	public void updVisibleButtonSplit(boolean addButton) {
		Btn_typ_upd.setVisible(!addButton);
		Btn_typ_add.setVisible(addButton);
	}

	/**
	 * Handles the two popup items; each acts on the selected table row and does nothing when no
	 * row is selected.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source.equals(itemSplit)) {
			int row = tableSplit.getSelectedRow();
			// getSelectedRow returns -1 without a selection, and then no dialog is shown.
			if (row != -1) {
				int choix =
					KOptionPane.showConfirmDialog(
						DesktopMain.sharedInstance(),
						lng("Would you like to delete this split?"),
						lng("Warning!"),
						KOptionPane.OK_CANCEL_OPTION,
						KOptionPane.QUESTION_MESSAGE);
				// Cancel, or closing the dialog, keeps the split.
				if (choix == KOptionPane.OK_OPTION) {
					D_Tar doc = (D_Tar) getDocument();
					KNumberedSubDataSet split_sds =
						(KNumberedSubDataSet) doc.ds("SPLITM");
					// Table rows count from 0 while SPLITM ranks count from 1, so row 0 deletes
					// rank 1.
					int rank = row + 1;
					split_sds.deleteDocument(rank);
				}

			}
		} else if (source.equals(modifySplit)) {
			int row = tableSplit.getSelectedRow();
			if (row != -1) {
				// Loads the selected split, by 1-based rank, into the main fields for editing.
				loadTypeForSplit(row + 1);
			}

		}
	}

	/**
	 * Looks up the taxation rule name of type 1 and the given rank valid at wde; without a
	 * non-empty name it falls back to the localised TAX word plus the rank, e.g. rank 3 gives that
	 * word followed by " 3".
	 */
	private String getTariffRuleColumnName(
		ArefHTCompatible verifier,
		Date wde,
		Integer rul_rnk) {
		String tax = lng("TAX") + " " + rul_rnk;
		Iterator it =
			verifier.find(
				"TAXATION_RULES",
				wde,
				"RUL_NAM",
				new String[] { "RUL_TYP", "RUL_RNK" },
				new Object[] { 1, rul_rnk });
		// Only the first matching name is taken, and an empty or null name keeps the fallback.
		if (it != null && it.hasNext()) {
			String next = (String) it.next();
			if (next != null && !"".equals(next)) {
				tax = next;
			}
		}
		// The iterator is closed whenever find returned one, even when it had no rows.
		if (it != null) {
			verifier.closeIterator(it);
		}

		return tax;
	}

	/**
	 * Builds the sixteen-column SPLITM table: headers with rule names valid at WDE, text facets
	 * for codes and descriptions, and numeric "Taxes" facets for the ten tax columns.
	 */
	public void initMainTableSplitFacets() {

		doc = (D_Tar) getDocument();
		Date wde = (Date) doc.de("WDE").getContent();
		// Without a working date the column names are looked up at the current time.
		if (wde == null) {
			wde = Calendar.getInstance().getTime();
		}
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		// Ten tax headers are computed, for rule ranks 1 to 10, matching the ten tax columns of
		// dataNamesSplit.
		String[] columnNamesSplit =
			{
					lng("Commodity Code"),
					lng("Precision"),
					lng("UOM 1"),
					lng("UOM 2"),
					lng("UOM 3"),
					lng("Short Description"),
					getTariffRuleColumnName(verifier, wde, 1),
					getTariffRuleColumnName(verifier, wde, 2),
					getTariffRuleColumnName(verifier, wde, 3),
					getTariffRuleColumnName(verifier, wde, 4),
					getTariffRuleColumnName(verifier, wde, 5),
					getTariffRuleColumnName(verifier, wde, 6),
					getTariffRuleColumnName(verifier, wde, 7),
					getTariffRuleColumnName(verifier, wde, 8),
					getTariffRuleColumnName(verifier, wde, 9),
					getTariffRuleColumnName(verifier, wde, 10)};
		// initialisation table document
		SubDataSet split_sds = (SubDataSet) doc.ds("SPLITM");
		// The table facet reads SPLITM through this DataField wrapper.
		DataField d = new DataField("SPLITM", ds("SPLITM"));
		if (this.tableSplit == null) {
			getTableSplit();
		}
		this.tableSplit.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Facet positions 0 to 5 are text, and 6 to 15 are doubles that use the Taxes format given
		// in numericFormats.
		VisualFacet[] visualFacet =
			{
				new VisualFacetJTextField(split_sds, new JTextField()),
				new VisualFacetJTextField(split_sds, new JTextField()),
				new VisualFacetJTextField(split_sds, new JTextField()),
				new VisualFacetJTextField(split_sds, new JTextField()),
				new VisualFacetJTextField(split_sds, new JTextField()),
				new VisualFacetJTextField(split_sds, new JTextField()),
				// taxes
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()),
				new VisualFacetJDouble(split_sds, new JTextField()) };
			// Keys are column indexes; only columns 6 to 15 get the Taxes format.
			HashMap<Integer, String> numericFormats = new HashMap<Integer, String>();
			//taxes
			numericFormats.put(6, "Taxes");
			numericFormats.put(7, "Taxes");
			numericFormats.put(8, "Taxes");
			numericFormats.put(9, "Taxes");
			numericFormats.put(10, "Taxes");
			numericFormats.put(11, "Taxes");
			numericFormats.put(12, "Taxes");
			numericFormats.put(13, "Taxes");
			numericFormats.put(14, "Taxes");
			numericFormats.put(15, "Taxes");
			// The two false flags are passed as they are to VisualFacetJTableSDSImpl.
			addVisualFacet(
					new VisualFacetJTableSDSImpl(
						d,
						tableSplit,
						columnNamesSplit,
						dataNamesSplit,
						visualFacet,
						false,
						false,
						numericFormats));
		// fixing its dimension and align
		this.tableSplit.customizeTable(table_columns_split, table_align_split);
	}

	/**
	 * Copies one SPLITM sub-document, by 1-based rank, into the main fields, then locks SP4 and
	 * shows the Update Split button. It reads through the doc field, so split_L1_Multiple or
	 * initMainTableSplitFacets must have set it.
	 */
	private void loadTypeForSplit(int rank) {
		KNumberedSubDataSet sds_split =
			(KNumberedSubDataSet) getDocument().ds("SPLITM");
		SubDocument subDoc = sds_split.getDocument(rank);
		
		// tryToSetContent takes each element's content as it is, including a null one.
		doc.ds("IDE").de("HS6").tryToSetContent(subDoc.de("HS6_COD").getContent());
		doc.ds("SPT").de("SP2").tryToSetContent(subDoc.de("TAR_PR1").getContent());
		doc.ds("SPT").de("SP4").tryToSetContent(subDoc.de("TAR_PR2").getContent());
		doc.ds("IDE").de("DS5").tryToSetContent(subDoc.de("TAR_ALL").getContent());
		doc.ds("IDE").de("DTL").tryToSetContent(subDoc.de("TAR_DSC").getContent());

		doc.ds("MAJ").ds("UOM").de("ST1").tryToSetContent(subDoc.de("UOM_COD1").getContent());
		doc.ds("MAJ").ds("UOM").de("ST2").tryToSetContent(subDoc.de("UOM_COD2").getContent());
		doc.ds("MAJ").ds("UOM").de("ST3").tryToSetContent(subDoc.de("UOM_COD3").getContent());

		doc.ds("MAJ").de("NOT").tryToSetContent(subDoc.de("NOT_COD").getContent());
		doc.ds("MAJ").de("MKT").tryToSetContent(subDoc.de("MKT_COD").getContent());
		doc.ds("MAJ").de("RUL").tryToSetContent(subDoc.de("RUL_COD").getContent());

		doc.ds("MAJ").ds("TXE").de("T01").tryToSetContent(subDoc.de("TAR_T01").getContent());
		doc.ds("MAJ").ds("TXE").de("T02").tryToSetContent(subDoc.de("TAR_T02").getContent());
		doc.ds("MAJ").ds("TXE").de("T03").tryToSetContent(subDoc.de("TAR_T03").getContent());
		doc.ds("MAJ").ds("TXE").de("T04").tryToSetContent(subDoc.de("TAR_T04").getContent());
		doc.ds("MAJ").ds("TXE").de("T05").tryToSetContent(subDoc.de("TAR_T05").getContent());
		doc.ds("MAJ").ds("TXE").de("T06").tryToSetContent(subDoc.de("TAR_T06").getContent());
		doc.ds("MAJ").ds("TXE").de("T07").tryToSetContent(subDoc.de("TAR_T07").getContent());
		doc.ds("MAJ").ds("TXE").de("T08").tryToSetContent(subDoc.de("TAR_T08").getContent());
		doc.ds("MAJ").ds("TXE").de("T09").tryToSetContent(subDoc.de("TAR_T09").getContent());
		doc.ds("MAJ").ds("TXE").de("T10").tryToSetContent(subDoc.de("TAR_T10").getContent());

		// Slots 11 to 15 are copied as well, although the table shows only ten tax columns.
		doc.ds("MAJ").ds("TXE").de("T11").tryToSetContent(subDoc.de("TAR_T11").getContent());
		doc.ds("MAJ").ds("TXE").de("T12").tryToSetContent(subDoc.de("TAR_T12").getContent());
		doc.ds("MAJ").ds("TXE").de("T13").tryToSetContent(subDoc.de("TAR_T13").getContent());
		doc.ds("MAJ").ds("TXE").de("T14").tryToSetContent(subDoc.de("TAR_T14").getContent());
		doc.ds("MAJ").ds("TXE").de("T15").tryToSetContent(subDoc.de("TAR_T15").getContent());
		
		// disable precision
		doc.ds("SPT").de("SP4").setEnabled(false);
		// show update button instead of add
		updVisibleButtonSplit(false);
	}


   /**
    * Prepares a particular split of an 8-digit code: the first child suffix is pre-filled from the
    * 7th digit and the second is left for the user, with event 3020.
    */
   public void particularSplit() {
   	// Annonce to user validity range
   	prepare_Validity();

   	btn_Validate.setVisible(true);
   	// Event 3020 is used only by this mode.
   	button_event = 3020;
   	// Like split_L1, the MULTIPLE_SPLIT flag is set to false.
   	getDocument().add("MULTIPLE_SPLIT").tryToSetContent(Boolean.FALSE);
   	ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
   	ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
   	ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
   	ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
   	ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

   	Show_Complete(false);
   	Fld_DetDes.setVisible(false);
   	Fld_Class.setVisible(false);
   	shortDes.setVisible(false);
   	lab_class.setVisible(false);

   	String septcar =
   		ds("IDE").de("HS8").getString("").substring(0, 1);

   	// For a 10-digit code only the common parts below are applied; no precision rows change.
   	if (ds("IDE").de("HS11").getString("").equals("")) {
   		// 8 digits Split
   		Fld_Nomenclature6a.setVisible(true);
   		Fld_pr1a.setVisible(true);
   		Fld_Desc8.setVisible(true);
   		Fld_Nomenclature6b.setVisible(true);
   		Fld_pr1b.setVisible(true);
   		Fld_pr2a.setVisible(false);
   		Fld_Desc10.setVisible(true);
   		Fld_Nomenclature6c.setVisible(false);
   		Fld_pr1c.setVisible(false);
   		Fld_pr2b.setVisible(false);
   		Fld_Desc10bis.setVisible(false);
   		
   	  //SPLIT PARTICULAR
			setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
			// SP0 takes DS4 before DS4 is cleared further down; SP1 becomes the 7th digit plus
			// "1", e.g. "3" gives "31".
			ds("SPT").de("SP0").copyFrom(ds("IDE").de("DS4"));
			ds("SPT").de("SP1").setString(septcar + "1");
			
			// SP2 starts empty, unlike split_L1, which pre-fills the second suffix.
			ds("SPT").de("SP2").setString("");
			ds("SPT").de("STS").setString("SPT2");
			titleStripe.getLabel().setText(
				lng("Particular Split:") + " ");

   		ds("IDE").de("DS4").setString("");
   		ds("IDE").de("DS5").setString("");

   		ds("SPT").de("SP1").setEnabled(true);
   		ds("SPT").de("SP2").setEnabled(true);
   		ds("SPT").de("SP3").setEnabled(false);
   		ds("SPT").de("SP4").setEnabled(false);
   		ds("SPT").de("SP5").setEnabled(false);
   		ds("IDE").de("DS4").setEnabled(true);
   		ds("IDE").de("DS5").setEnabled(true);
   		ds("IDE").de("DS6").setEnabled(false);
   		
   	}

   	ds("IDE").ds("SUG").de("DTF").setEnabled(true);
   	ds("IDE").ds("SUG").de("DTV").setEnabled(true);

   	Fld_Green_Code.setVisible(false);
   	Fld_Green_Desc.setVisible(false);

   	Fld_Desc2.setVisible(true);
   	Fld_Desc4.setVisible(true);
   	Fld_Desc6.setVisible(true);

   	Fld_Nomenclature6.setVisible(true);
		setMultipleSplitToolsVisible(false);
   	gcfDisplay(false);
   }
	
	
	
	// Taxes
	public void Update_Records() {
		// Annonce to user validity range
		prepare_Validity();

		// Prepares updating an existing 8 or 10 digit code with event 2142; only its descriptions,
		// class and taxes are editable.
		btn_Validate.setVisible(true);
		D_Tar doc = (D_Tar) getDocument();
		// Event 2142 is used only by this mode.
		button_event = 2142;
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		// The precision fields show the code's own digits and stay disabled in both branches.
		ds("SPT").de("SP1").copyFrom(ds("IDE").de("HS8"));
		ds("SPT").de("SP2").copyFrom(ds("IDE").de("HS8"));
		ds("SPT").de("SP3").copyFrom(ds("IDE").de("HS8"));
		ds("SPT").de("SP4").copyFrom(ds("IDE").de("HS11"));
		ds("SPT").de("SP5").copyFrom(ds("IDE").de("HS11"));

		Fld_Nomenclature6c.setVisible(false);
		Fld_Desc10bis.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_pr1c.setVisible(false);

		Fld_Nomenclature6a.setVisible(true);
		Fld_pr1a.setVisible(true);
		Fld_Desc8.setVisible(true);
		shortDes.setVisible(true);
		lab_class.setVisible(true);
		Fld_DetDes.setVisible(true);
		Fld_Class.setVisible(true);
		// Desc6 is hidden here but shown again near the end, so it ends visible.
		Fld_Desc6.setVisible(false);

		Fld_DetDes.setEnabled(true);
		Fld_Class.setEnabled(true);

		String huitcar =
			ds("IDE").de("HS8").getString("").substring(1, 2);

		// An empty HS11 means an 8-digit code edited through DS4 without the tax grid; otherwise
		// the full tax layout and DS5.
		if (doc.ds("IDE").de("HS11").getString("").equals("")) {
			Show_Complete(false);
			Enabled_Taxes(true);
			ds("SPT").de("STS").setString("UPD8");
			titleStripe.getLabel().setText(
				lng("Update 8 digits Operation:") + " ");
			// Fired after Show_Complete, so values it sets are not blanked by the layout step.
			doc.fire(new KernelEvent(2228));
			Fld_Nomenclature6b.setVisible(false);
			Fld_pr2a.setVisible(false);
			Fld_pr1b.setVisible(false);
			Fld_Desc10.setVisible(false);

			ds("SPT").de("SP1").setEnabled(false);
			ds("SPT").de("SP2").setEnabled(false);
			ds("SPT").de("SP3").setEnabled(false);
			ds("SPT").de("SP4").setEnabled(false);
			ds("SPT").de("SP5").setEnabled(false);
			ds("IDE").de("DS4").setEnabled(true);
			ds("IDE").de("DS5").setEnabled(false);
			ds("IDE").de("DS6").setEnabled(false);

		} else {
			ds("SPT").de("STS").setString("UPD10");
			titleStripe.getLabel().setText(
				lng("Update 10 digits Operation:"));
			Show_Complete(true);
			Enabled_Taxes(true);
			doc.fire(new KernelEvent(2228));
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(true);
			Fld_Desc10.setVisible(true);

			ds("SPT").de("SP1").setEnabled(false);
			ds("SPT").de("SP2").setEnabled(false);
			ds("SPT").de("SP3").setEnabled(false);
			ds("SPT").de("SP4").setEnabled(false);
			ds("SPT").de("SP5").setEnabled(false);
			ds("IDE").de("DS4").setEnabled(false);
			ds("IDE").de("DS5").setEnabled(true);
			ds("IDE").de("DS6").setEnabled(false);
		}

		// The label description row appears when the 8th character of KEY is not 0.
		if (!huitcar.equals("0")) {
			setvisible(Fld_DescLabel, true, 185, 265 + yOff, 990, 20);
			ds("SPT").de("SP0").setString(
				ds("TAB").de("SECLEV").getString("").trim());
		} else {
			setvisible(Fld_DescLabel, false, 0, 0, 0, 0);
		}

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		setMultipleSplitToolsVisible(false);
		gcfDisplay(false);
	}

	/**
	 * The history view plus the tracking block; STS DETAILS makes paint draw the red frame around
	 * that block.
	 */
	public void ViewDetails() {
		ViewContentHisto();
		ds("SPT").de("STS").setString("DETAILS");
		gcfDisplay(true);
	}

	/**
	 * Read-only view of the code in KEY at its current history entry, with the Execute button
	 * hidden; the change date modes start from this view. Every tax, precision and date input ends
	 * disabled.
	 */
	public void ViewContentHisto() {
		D_Tar doc = (D_Tar) getDocument();
		// Here both validity captions and the editable end date are visible.
		showEndDate(false);
		ds("SPT").de("STS").setString("HISTO");

		gcfDisplay(false);

		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		ds("IDE").de("IN1").setString("");

		ds("IDE").de("IN2").setString("");

		ds("SPT").de("SP1").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP2").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP3").setString(ds("IDE").de("HS8").getString(""));
		ds("SPT").de("SP4").setString(ds("IDE").de("HS11").getString(""));
		ds("SPT").de("SP5").setString(ds("IDE").de("HS11").getString(""));

		Fld_Nomenclature6a.setVisible(true);
		Fld_pr1a.setVisible(true);
		Fld_Desc4.setVisible(true);

		titleStripe.getLabel().setText(lng("View Histo Content:"));

		// Nothing can be executed from the plain history view.
		btn_Validate.setVisible(false);
		if (ds("IDE").de("HS11").getString("").equals("")) {
			Show_Complete(true);
			Fld_Nomenclature6b.setVisible(false);
			Fld_pr1b.setVisible(false);
			Fld_pr2a.setVisible(false);
			Fld_Desc10.setVisible(false);
		} else {
			Show_Complete(true);
			Fld_Nomenclature6b.setVisible(true);
			Fld_pr1b.setVisible(true);
			Fld_pr2a.setVisible(true);
			Fld_Desc8.setVisible(true);
			Fld_Desc10.setVisible(true);
		}
		// Fired after Show_Complete(true), which blanks the tax and unit values.
		doc.fire(new KernelEvent(2228));
		// The proposed dates start as the record's current DTF and DTV.
		ds("IDE").ds("SUG").de("DTF").copyFrom(ds("IDE").de("DTF"));
		ds("IDE").ds("SUG").de("DTV").copyFrom(ds("IDE").de("DTV"));

		// Drops verification messages left on the proposed start date by an earlier check.
		doc.ds("IDE").ds("SUG").de("DTF").clearMessages(
			KernelEventConstants.DATA_VERIFY);

		Fld_Nomenclature6c.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc6.setVisible(false);
		shortDes.setVisible(true);
		lab_class.setVisible(true);
		Fld_DetDes.setVisible(true);
		Fld_Class.setVisible(true);

		// Everything stays read only in this view.
		Fld_DetDes.setEnabled(false);
		Fld_Class.setEnabled(false);
		Enabled_Taxes(false);
		ds("SPT").de("SP1").setEnabled(false);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(false);
		ds("SPT").de("SP5").setEnabled(false);
		ds("IDE").de("DS4").setEnabled(false);
		ds("IDE").de("DS5").setEnabled(false);

		ds("IDE").ds("SUG").de("DTF").setEnabled(false);
		ds("IDE").ds("SUG").de("DTV").setEnabled(false);

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);

		Fld_Desc10bis.setVisible(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * History view with only the start date editable; Execute fires event 2433.
	 */
	public void changeStart() {
		ViewContentHisto();

		btn_Validate.setVisible(true);
		// DTV stays locked so the end date cannot change in this mode.
		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(false);
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		// Event 2433 is shared by changeStart, changeEnd and changeBoth; which dates are enabled
		// is the only difference.
		button_event = 2433;

		titleStripe.getLabel().setText(
			lng("Change Start Date Operation:") + " ");

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * History view with only the proposed end date editable; Execute fires event 2433.
	 */
	public void changeEnd() {
		ViewContentHisto();

		btn_Validate.setVisible(true);
		ds("IDE").ds("SUG").de("DTF").setEnabled(false);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		button_event = 2433;

		titleStripe.getLabel().setText(
			lng("Change End Date Operation:") + " ");

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * History view with both proposed dates editable; Execute fires event 2433.
	 */
	public void changeBoth() {
		ViewContentHisto();

		btn_Validate.setVisible(true);
		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);
		ds("IDE").de("HS2").setString(ds("IDE").de("KEY").getString("").substring(0, 2));
		ds("IDE").de("HS4").setString(ds("IDE").de("KEY").getString("").substring(0, 4));
		ds("IDE").de("HS6").setString(ds("IDE").de("KEY").getString("").substring(0, 6));
		ds("IDE").de("HS8").setString(ds("IDE").de("KEY").getString("").substring(6, 8));
		ds("IDE").de("HS11").setString(ds("IDE").de("KEY").getString("").substring(8));

		button_event = 2433;

		titleStripe.getLabel().setText(
			lng("Change Both Dates Operation:"));

		Fld_Green_Code.setVisible(false);
		Fld_Green_Desc.setVisible(false);

		Fld_Desc2.setVisible(true);
		Fld_Desc4.setVisible(true);
		Fld_Desc6.setVisible(true);

		Fld_Nomenclature6.setVisible(true);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * Edits the description of an existing precision code held in IDE.NEW with event 2434, hiding
	 * the nomenclature rows and showing the GRN code and description.
	 */
	public void UpdateGreen() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2434;

		btn_Validate.setVisible(true);
		// STS SPT1 makes paint draw only the basic frame.
		ds("SPT").de("STS").setString("SPT1");

		titleStripe.getLabel().setText(
			lng("Update precisions:") + " ");

		// HS6 takes the whole NEW value, whatever its length.
		ds("IDE").de("HS6").setString(ds("IDE").de("NEW").getString(""));

		Show_Complete(false);
		Fld_Green_Code.setVisible(true);
		Fld_Green_Desc.setVisible(true);

		Fld_DetDes.setVisible(false);
		Fld_Class.setVisible(false);
		shortDes.setVisible(false);
		lab_class.setVisible(false);

		Fld_Nomenclature2.setVisible(false);
		Fld_Nomenclature4.setVisible(false);
		Fld_Desc2.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_Desc6.setVisible(false);
		Fld_Nomenclature6.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_pr1a.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_Nomenclature6b.setVisible(false);
		Fld_pr1b.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_Desc8.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_pr2a.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc10.setVisible(false);
		Fld_Desc10bis.setVisible(false);

		ds("IDE").de("DS6").setString("");
		ds("IDE").de("DS5").setString("");

		ds("SPT").de("SP1").setEnabled(false);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(false);
		ds("SPT").de("SP5").setEnabled(false);
		ds("IDE").de("DS4").setEnabled(false);
		ds("IDE").de("DS5").setEnabled(true);
		ds("IDE").de("DS6").setEnabled(false);

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);

		ds("GRN").de("DSC").setEnabled(true);
		// substring(0, length) keeps the whole NEW value.
		ds("GRN").de("COD").setString(
			ds("IDE").de("NEW").getString("").substring(
				0,
				ds("IDE").de("NEW")
					.getString("")
					.length()));
		// The description source depends on NEW's length: 4 uses TAB.NAM3, 5 TAB.TAB5, 7 TAB.DESC7
		// and 9 TAB.DESC9; any other length leaves GRN.DSC as it was.
		if (ds("IDE").de("NEW").getString("").length() == 4) {
			ds("GRN").de("DSC").setString(ds("TAB").de("NAM3").getString(""));
		}
		if (ds("IDE").de("NEW").getString("").length() == 5) {
			ds("GRN").de("DSC").setString(ds("TAB").de("TAB5").getString(""));
		}
		if (ds("IDE").de("NEW").getString("").length() == 7) {
			ds("GRN").de("DSC").setString(ds("TAB").de("DESC7").getString(""));
		}

		if (ds("IDE").de("NEW").getString("").length() == 9) {
			ds("GRN").de("DSC").setString(ds("TAB").de("DESC9").getString(""));
		}
		
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * Prepares adding a precision below IDE.NEW with event 2436; preparePage sets up the GRN-only
	 * layout and the code stays editable.
	 */
	public void AddGreen() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2436;
		ds("SPT").de("STS").setString("SPT1");

		titleStripe.getLabel().setText(
			lng("Add precisions:") + " ");
		preparePage();
		// A 4-character NEW is used whole; otherwise its last character is dropped, so "01012"
		// gives "0101".
		if (ds("IDE").de("NEW").getString("").length() == 4) {
			ds("GRN").de("COD").setString(
				ds("IDE").de("NEW").getString("").substring(
					0,
					ds("IDE").de("NEW").getString("").length()));
		} else {
			ds("GRN").de("COD").setString(
				ds("IDE").de("NEW").getString("").substring(
					0,
					ds("IDE").de("NEW").getString("").length() - 1));
		}
		ds("GRN").de("COD").setEnabled(true);
		Fld_Green_Code.setEnabled(true);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * Prepares adding an HS chapter, heading or subheading with event 2327, starting from IDE.NEW
	 * with an empty description.
	 */
	public void AddHeadings() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2327;
		ds("SPT").de("STS").setString("SPT1");
		// NEW empty means a chapter, two characters a heading, and any other length a subheading.
		if (ds("IDE").de("NEW").getString("").length() == 0) {
			titleStripe.getLabel().setText(
				lng("Add HS Chapter:") + " ");
		} else {
			if (ds("IDE").de("NEW").getString("").length() == 2) {
				titleStripe.getLabel().setText(
					lng("Add HS Headings:") + " ");
			} else {
				titleStripe.getLabel().setText(
					lng("Add HS SubHeadings:") + " ");
			}
		}
		preparePage();
		ds("GRN").de("COD").setString(ds("IDE").de("NEW").getString(""));
		ds("GRN").de("DSC").setString("");
		ds("GRN").de("COD").setEnabled(true);
		Fld_Green_Code.setEnabled(true);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * Prepares editing the description of the HS entry in IDE.NEW with event 2329; the code itself
	 * is locked.
	 */
	public void UpdateHS() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2329;
		ds("SPT").de("STS").setString("SPT1");
		ds("GRN").de("COD").setString(ds("IDE").de("NEW").getString(""));
		// Two characters mean a chapter, four a heading, and any other length a subheading.
		if (ds("IDE").de("NEW").getString("").length() == 2) {
			titleStripe.getLabel().setText(
				lng("Update HS Chapter:") + " ");
		} else {
			if (ds("IDE").de("NEW").getString("").length() == 4) {
				titleStripe.getLabel().setText(
					lng("Update HS Headings:") + " ");
			} else {
				titleStripe.getLabel().setText(
					lng("Update HS SubHeadings:") + " ");
			}
		}
		preparePage();
		// Both the data element and the field are disabled, so the code cannot change.
		ds("GRN").de("COD").setEnabled(false);
		Fld_Green_Code.setEnabled(false);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
		
	}

	/**
	 * Prepares removing the HS entry in IDE.NEW with event 2330; code and description are both
	 * locked and only the dates stay editable.
	 */
	public void RemoveHS() {
		// Annonce to user validity range
		prepare_Validity();

		button_event = 2330;
		ds("SPT").de("STS").setString("SPT1");
		ds("GRN").de("COD").setString(ds("IDE").de("NEW").getString(""));
		if (ds("IDE").de("NEW").getString("").length() == 2) {
			titleStripe.getLabel().setText(
				lng("Remove HS Chapter:") + " ");
		} else {
			if (ds("IDE").de("NEW").getString("").length() == 4) {
				titleStripe.getLabel().setText(
					lng("Remove HS Headings:") + " ");
			} else {
				titleStripe.getLabel().setText(
					lng("Remove HS SubHeadings:") + " ");
			}
		}
		preparePage();
		// Removal shows the single End date caption and hides the editable end date.
		showEndDate(true);
		ds("GRN").de("COD").setEnabled(false);
		Fld_Green_Code.setEnabled(false);
		ds("GRN").de("DSC").setEnabled(false);
		Fld_Green_Desc.setEnabled(false);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}
	
	/**
	 * Common layout of the GRN modes: Execute visible, HS6 set to NEW, every nomenclature row
	 * hidden, DS5 and DS6 cleared, and the dates, GRN code and description shown.
	 */
	private void preparePage() {
		btn_Validate.setVisible(true);
		ds("IDE").de("HS6").setString(ds("IDE").de("NEW").getString(""));

		Show_Complete(false);
		Fld_DetDes.setVisible(false);
		Fld_Class.setVisible(false);
		shortDes.setVisible(false);
		lab_class.setVisible(false);
		Fld_Desc2.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_Desc6.setVisible(false);
		Fld_Desc8.setVisible(false);
		Fld_Desc10.setVisible(false);
		Fld_Desc10bis.setVisible(false);
		Fld_Nomenclature2.setVisible(false);
		Fld_Nomenclature4.setVisible(false);
		Fld_Nomenclature6.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_Nomenclature6b.setVisible(false);
		Fld_pr1a.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_pr2a.setVisible(false);
		Fld_pr1b.setVisible(false);
		Fld_Desc8.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc6.setVisible(false);

		ds("IDE").de("DS6").setString("");
		ds("IDE").de("DS5").setString("");

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);
		ds("GRN").de("DSC").setEnabled(true);
		Fld_Green_Code.setVisible(true);
		Fld_Green_Desc.setVisible(true);
	}

	/**
	 * Prepares deleting the precision code in IDE.NEW with event 2435, showing its code and the
	 * description picked by NEW's length.
	 */
	public void DeleteGreen() {
		// Annonce to user validity range
		prepare_Validity();

		btn_Validate.setVisible(true);
		button_event = 2435;
		ds("SPT").de("STS").setString("SPT1");

		titleStripe.getLabel().setText(
			lng("Delete precisions:") + " ");
		ds("IDE").de("HS6").setString(ds("IDE").de("NEW").getString(""));

		Show_Complete(false);
		Fld_DetDes.setVisible(false);
		Fld_Class.setVisible(false);
		shortDes.setVisible(false);
		lab_class.setVisible(false);

		Fld_Nomenclature2.setVisible(false);
		Fld_Nomenclature4.setVisible(false);
		Fld_Desc2.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_Desc6.setVisible(false);
		Fld_Nomenclature6.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_Nomenclature6a.setVisible(false);
		Fld_pr1a.setVisible(false);
		Fld_Desc4.setVisible(false);
		Fld_Nomenclature6b.setVisible(false);
		Fld_pr1b.setVisible(false);
		Fld_pr1c.setVisible(false);
		Fld_Desc8.setVisible(false);
		Fld_Nomenclature6c.setVisible(false);
		Fld_pr2a.setVisible(false);
		Fld_pr2b.setVisible(false);
		Fld_Desc10.setVisible(false);
		Fld_Desc10bis.setVisible(false);

		ds("IDE").de("DS6").setString("");
		ds("IDE").de("DS5").setString("");

		ds("SPT").de("SP1").setEnabled(false);
		ds("SPT").de("SP2").setEnabled(false);
		ds("SPT").de("SP3").setEnabled(false);
		ds("SPT").de("SP4").setEnabled(false);
		ds("SPT").de("SP5").setEnabled(false);
		ds("IDE").de("DS4").setEnabled(false);
		ds("IDE").de("DS5").setEnabled(true);
		ds("IDE").de("DS6").setEnabled(false);

		ds("IDE").ds("SUG").de("DTF").setEnabled(true);
		ds("IDE").ds("SUG").de("DTV").setEnabled(true);
		Fld_Green_Code.setVisible(true);
		Fld_Green_Desc.setVisible(true);
		Fld_Green_Desc.setEnabled(true);

		ds("GRN").de("COD").setString(
			ds("IDE").de("NEW").getString("").substring(
				0,
				ds("IDE").de("NEW")
					.getString("")
					.length()));

		// Same length-to-description mapping as UpdateGreen; other lengths leave GRN.DSC
		// unchanged.
		if (ds("IDE").de("NEW").getString("").length() == 4) {
			ds("GRN").de("DSC").setString(ds("TAB").de("NAM3").getString(""));
		}
		if (ds("IDE").de("NEW").getString("").length() == 5) {
			ds("GRN").de("DSC").setString(ds("TAB").de("TAB5").getString(""));
		}
		if (ds("IDE").de("NEW").getString("").length() == 7) {
			ds("GRN").de("DSC").setString(ds("TAB").de("DESC7").getString(""));
		}
		if (ds("IDE").de("NEW").getString("").length() == 9) {
			ds("GRN").de("DSC").setString(ds("TAB").de("DESC9").getString(""));
		}
		// Deletion shows the single End date caption instead of the editable end date.
		showEndDate(true);
		gcfDisplay(false);
		setMultipleSplitToolsVisible(false);
	}

	/**
	 * Draws the blue frame, the separators chosen by SPT.STS, the red details box and the red tax
	 * grid on top of the components. All y values are shifted by yOff plus 60.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		int lngOff = 0;
		int lngoffDetails = 0;
		// yOff is raised for drawing only and lowered again at the end, so layout code keeps the
		// 30 px offset.
		yOff += 60;
		// For right-to-left text the frame moves 20 px left and the details box moves to x + 578.
		if (!Util.isLeftToRight(Fld_DetDes.getDrawComponent())) {
			lngOff = -20;
			lngoffDetails = lngOff + 598;
		}
		g2d = (Graphics2D) g;
		g2d.setPaint(this.linePaint);
		g2d.setStroke(this.lineStroke3);

		// cadre
		line.setLine(40 + lngOff, 75 + yOff, 1480 + lngOff, 75 + yOff);
		// With yOff at 90 during paint, the two top rules are drawn at y 165 and 210.
		g2d.draw(line);

		line.setLine(40 + lngOff, 120 + yOff, 1480 + lngOff, 120 + yOff);
		g2d.draw(line);

		// SPT3M, set by split_L1_Multiple, selects the multiple split separators at 257 and 600
		// instead of the single one at 359.
		boolean splitMultiple = (ds("SPT").de("STS").getString("").startsWith("SPT3M"));
		if(splitMultiple){
			//multiple taxes main
			line.setLine(40 + lngOff, 257 + yOff, 1480 + lngOff, 257 + yOff);
			g2d.draw(line);
			line.setLine(40 + lngOff, 600 + yOff, 1480 + lngOff, 600 + yOff);
			g2d.draw(line);
		}else{
			// separe pour taxe
			line.setLine(40 + lngOff, 359 + yOff, 1480 + lngOff, 359 + yOff);
			g2d.draw(line);
		}

		// 10 digits
		boolean flag_10 =
			((ds("SPT").de("STS").getString("").startsWith("ADD10"))
				|| (ds("SPT").de("STS").getString("").startsWith("UPD10"))
				|| (ds("SPT").de("STS").getString("").startsWith("DEL10")));

		// The extra 10-digit separators and the vertical rule at x 625 are drawn for ADD10, UPD10
		// and DEL10 only.
		if (flag_10) {
			line.setLine(
				40 + lngOff,
				287 + yOff,
				1480 + lngOff,
				287 + yOff);
			g2d.draw(line);

			line.setLine(
				625 + lngOff,
				359 + yOff,
				625 + lngOff,
				465 + yOff);
			g2d.draw(line);
			line.setLine(
				40 + lngOff,
				465 + yOff,
				1480 + lngOff,
				465 + yOff);
			g2d.draw(line);
		}
		// DETAILS, set by ViewDetails, draws a red box around the tracking block.
		if (ds("SPT")
			.de("STS")
			.getString("")
			.startsWith("DETAILS")) {

			g2d.setPaint(this.linePaintRed);
			line.setLine(40 + lngoffDetails, 3 + yOff, 580 + lngoffDetails, 3 + yOff);
			g2d.draw(line);
			line.setLine(40 + lngoffDetails, 3 + yOff, 40 + lngoffDetails, 70 + yOff);
			g2d.draw(line);
		    line.setLine(40 + lngoffDetails, 70 + yOff, 580 + lngoffDetails, 70 + yOff);
		    g2d.draw(line);
		    line.setLine(580 + lngoffDetails, 3 + yOff, 580 + lngoffDetails, 70 + yOff);
		    g2d.draw(line);	
		    
		   
		}
		
		
		KDocument doc = (KDocument) getDocument();
		// The TAX list read here must be the one Show_Complete laid out, since its size decides
		// whether vRes is used.
		Vector v = (Vector) doc.ds("IDE").de("TAX").getContent();

		// taxes red
		if (((flag_10 == true) || (splitMultiple == true))
			&& (v != null)
			&& (v.size() != 0)) {

			// Relies on vRes having been filled by Show_Complete(true) for the current non-empty
			// TAX list.
			int center = ((Integer) vRes.get(0)).intValue() - 2;

			g2d.setPaint(this.linePaintRed);

			int i = 0;
			int value = 0;
			
			// For right-to-left text each edge is mirrored around x 1200: an edge at 228 with
			// space 5 is drawn at 1200 - 223 = 977.
			if (!Util.isLeftToRight(Fld_DetDes.getDrawComponent())) {
				for(; i < vRes.size(); i++){
					if(i==0){
						center = 1200 - (((Integer) vRes.get(0)).intValue() - this.space);
					}
					value = 1200 - (((Integer) vRes.get(i)).intValue() - this.space);
					line.setLine(
						value,
						495 + yOff,
						value,
						585 + yOff);
					g2d.draw(line);	
				}
			}else{
				for (; i < vRes.size(); i++) {
					// Left-to-right edges are drawn 2 px left of each recorded column start.
					value = ((Integer) vRes.get(i)).intValue() - 2;
					line.setLine(
						value,
						495 + yOff,
						value,
						585 + yOff);
					g2d.draw(line);
				}
				
			}

			//HL
			line.setLine(
				center,
				495 + yOff,
				value,
				495 + yOff);
			// Four horizontal lines run from the first edge to the last, at y 495, 525, 555 and
			// 585 plus yOff.
			g2d.draw(line);
			//HL
			line.setLine(
				center,
				525 + yOff,
				value,
				525 + yOff);
			g2d.draw(line);
			
			line.setLine(
				center,
				555 + yOff,
				value,
				555 + yOff);
			g2d.draw(line);
			//HL
			line.setLine(
				center,
				585 + yOff,
				value,
				585 + yOff);
			g2d.draw(line);

			g2d.setPaint(this.linePaint);
		}

		//depasser taxs
		int ymax = 0;

		// Without a tax grid the frame stops at 359; otherwise it closes at 620, or at 900 for the
		// multiple split, where the table sits below.
		if ((flag_10 == false && splitMultiple == false) || (v == null) || (v.size() == 0)) // sans taxe 
			{
			//default taxes
			ymax = 359;
		} else {
			if (splitMultiple) {
				ymax = 900;
			} else {
				ymax = 620;
			}
			g2d.setPaint(this.linePaint);
			g2d.setStroke(this.lineStroke3);
			//HL
			line.setLine(40 + lngOff, ymax + yOff, 1480 + lngOff, ymax + yOff);
			g2d.draw(line);
		}

		//vertical
		g2d.setPaint(this.linePaint);
		g2d.setStroke(this.lineStroke3);
		// The left and right borders run from the top rule down to the bottom chosen above.
		line.setLine(40 + lngOff, 75 + yOff, 40 + lngOff, ymax + yOff);
		g2d.draw(line);
		line.setLine(1480 + lngOff, 75 + yOff, 1480 + lngOff, ymax + yOff);
		g2d.draw(line);
		
		// Restores the offset raised at the start of paint.
		yOff -= 60;
	}

	/**
	 * Shows or hides the tracking captions, the three tracking fields and the full history button
	 * together.
	 */
	private void gcfDisplay(boolean bool) {
		userNameLabel.setVisible(bool);
		opNameLabel.setVisible(bool);
		opDateLabel.setVisible(bool);
		Fld_UserName.setVisible(bool);
		Fld_OperationName.setVisible(bool);
		Fld_OperationDate.setVisible(bool);
		titleLabel.setVisible(bool);
		Btn_DisplayEntireGcf.setVisible(bool);
	}

	/**
	 * Finds the history entry covering the query date and, when it has an end, proposes that end
	 * minus one day as SUG.DTV and sets DFR to its start.
	 */
	private void prepare_DateEnd() {
		showEndDate(false);
		D_Tar doc = (D_Tar) getDocument();
		Date d = (Date) doc.ds("IDE").de("DAT").getContent();
		Vector v = (Vector) doc.ds("HST").de("VEC").getContent();
		int i = 0;
		boolean stop = false;
		if (v != null) {
			DataSet data = null;
			for (; !stop && i < v.size(); i++) {
				data = (DataSet) v.get(i);
				Date d1 = (Date) data.de("DT1").getContent();
				Date d2 = (Date) data.de("DT2").getContent();
				if (DateisBetween(d1, d, d2)) {
					stop = true;
					if (d2 != null) {
						Calendar myCal = Calendar.getInstance();
						myCal.setTime(d2);
						// Entries store an exclusive end, so one day is taken off to get the last
						// valid day.
						myCal.add(Calendar.DATE, -1);
						d2 = myCal.getTime();
						doc.ds("IDE").ds("SUG").de("DTV").tryToSetContent(d2);
						doc.ds("IDE").de("DFR").tryToSetContent(d1);
					}
				}
			}
		}
	}
	
	/**
	 * Finds the first HST entry whose range holds IDE.DAT, copies its start into DFR, clears the
	 * proposed start and puts the inclusive end into DTV and DTO. Without a match or without HST,
	 * no date changes.
	 */
	private void prepare_Validity() {
		showEndDate(false);
		D_Tar doc = (D_Tar) getDocument();
		Date d = (Date) doc.ds("IDE").de("DAT").getContent();
		Vector v = (Vector) doc.ds("HST").de("VEC").getContent();
		int i = 0;
		boolean stop = false;
		if (v != null) {
			DataSet data = null;
			// stop ends the loop at the first matching entry, so later overlapping entries are
			// ignored.
			for (; !stop && i < v.size(); i++) {
				data = (DataSet) v.get(i);
				Date d1 = (Date) data.de("DT1").getContent();
				Date d2 = (Date) data.de("DT2").getContent();
				if (DateisBetween(d1, d, d2)) {
					stop = true;
					doc.ds("IDE").de("DFR").tryToSetContent(d1);
					
					doc.ds("IDE").ds("SUG").de("DTF").setEnabled(true);
					// The proposed start is enabled and emptied so the user enters a new one.
					doc.ds("IDE").ds("SUG").de("DTF").tryToSetContentNull();
					
					if (d2 != null) {
						Calendar myCal = Calendar.getInstance();
						myCal.setTime(d2);
						// An exclusive end is turned into the last valid day by subtracting one
						// day.
						myCal.add(Calendar.DATE, -1);
						d2 = myCal.getTime();
						doc.ds("IDE").de("DTV").tryToSetContent(d2);

						doc.ds("IDE").de("DTO").tryToSetContent(d2);
					}else{
						// An open-ended entry sets DTO to null and leaves DTV unchanged.
						doc.ds("IDE").de("DTO").tryToSetContent(d2);
					}
					
				}
			}
		}
	}
	/**
	 * true shows only the End date caption and hides the Valid From and Valid To captions and the
	 * editable end date; false does the opposite.
	 */
	public void showEndDate(boolean flag) {
		label_EndDate.setVisible(flag);
		label_ValidFrom.setVisible(!flag);
		label_ValidTo.setVisible(!flag);
		Fld_ToDate.setVisible(!flag);
	}

	/**
	 * True when d is on or after d1 and before d2, with a null d2 meaning no end; d and d1 must
	 * not be null.
	 */
	private boolean DateisBetween(Date d1, Date d, Date d2) {
		return (!d.before(d1)) && ((d2 == null) || (d2.after(d)));
	}
    
	/**
	 * Static so field initialisers can use it; messages come from the un.asytar bundle.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asytar", property);

	}
	/**
	 * Moves and resizes the field, then sets visibility and enabled state together; hidden fields
	 * are passed zero bounds.
	 */
	private void setvisible(
		ElfField elf,
		boolean visible,
		int x,
		int y,
		int width,
		int height) {
		elf.set(x, y, width, height, elf.getToolTipText());
		elf.setVisible(visible);
		elf.setEnabled(visible);
	}

}
