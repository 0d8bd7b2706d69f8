package onyx.cutters.jingwei;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import onyx.core.cutfile.CutFile;
import onyx.core.cutfile.CutRegMark;
import onyx.core.cutter.AddCustomMarkMessage;
import onyx.core.cutter.CustomCutMark;
import onyx.core.source.BufferedSourceImage;
import onyx.core.util.ITool;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutfile.IPathSegment;
import onyx.cutter.CutterConstraints;
import onyx.cutters.languages.zcc.ICutMarkCreator;
import onyx.framework.barcode.BarcodeCreator;
import onyx.framework.color.colorchooser.OnxColorChooserConfigureButton;
import onyx.framework.controls.spinners.InchEdit;
import onyx.framework.controls.spinners.IntegerEdit;
import onyx.framework.controls.spinners.UniformInchEditGroup;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.messages.AdminSettingsChangedMessage;
import onyx.framework.messenger.ISubscriber;
import onyx.framework.messenger.Message;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.IVisualProxy;
import onyx.framework.ui.OnyxApp;
import onyx.framework.ui.ToolPanelUI;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.ui.VisualProxyManager;
import onyx.framework.utils.ImageDimension;
import onyx.framework.utils.ImageUtil;
import onyx.framework.utils.Resolution;

import org.krysalis.barcode4j.BarcodeDimension;

/**
 * This class represents the constraints allowed by the Sinajet cutter.
 * 
 */
@LanguageResourceKey("cutters/jingwei")
public class SinajetCutterConstraints extends CutterConstraints implements
		Cloneable {

	/**
	 * Gap between a mark and the material edge, in hundredths of a millimetre; getMarks also uses
	 * it as the offset between the paired marks beside each barcode.
	 */
	private static final int MARK_GAP_SIZE = 600;
	private static final int BARCODE_GAP_SIZE = 250;
	private static final double DEFAULT_SPACING_SIZE = 20000; //in hmm (200 mm)
	private static final int MARK_SIZE = 600; //hmm 
	private int numberOfMarks = 10;
	
	private BarcodeDimension barDim;

	/** The size of the marks (defaults to 6mm square) */
	private static final ImageDimension markSize = new ImageDimension(
			Resolution.getScreenResolution(),
			new Dimension(Resolution.getScreenResolution().mm2PixelsX(
					MARK_SIZE), Resolution.getScreenResolution().mm2PixelsX(
					MARK_SIZE)));

	/** Manager for visual proxies */
	private transient VisualProxyManager proxyManager;

	/** Placement of barcodes (top, top/bottom or none) */
	private BarcodePlacement barPlacement;

	/** Size of the barcode (small, medium or large) */
	private BarcodeSize barSize;

	/** Color of the barcode */
	private Color barColor;

	/** Type of mark */
	private ICutMarkCreator markType;

	/** Color of the marks */
	private Color markColor;

	/** Specification of how marks are to be spaced */
	private MarkSpacing marksSpacing;

	/** The gap between marks and the material edge */
	private int markGap;

	/** The gap between barcodes and marks */
	private int barcodeGap;

	/** The zoom X value */
	private double zoom;

	/** The scaled version of the mark resolution */
	private Resolution scaledRes;

	/** Barcode object for the top barcode */
	private transient JingweiBarcode barcodeTop;

	/** Barcode object for the bottom barcode */
	private transient JingweiBarcode barcodeBottom;

	/** Scaled size of the barcode */
	private ImageDimension barcodeSize;

	/** Mark object to be placed */
	private transient JingweiMark mark;

	/** Proxy for the current Sinajet cutter */
	private transient IVisualProxy proxy;

	/** Barcode ID for the current document */
	private String barcodeID;
	
	private String barcodeNumber;
	
	private boolean isJingwei;

	/**
	 * Constructor.
	 * Sets up defaults for the marks, gap sizes and others.
	 */
	protected SinajetCutterConstraints(boolean isJingwei, boolean useBarcode) {
		// All eight base constraints start at zero; this class sets the gutters itself in
		// updateMarkGutters.
		super(0,0,0,0,0,0,0,0);
		this.isJingwei = isJingwei;
		barcodeTop = null;
		barcodeBottom = null;
		barcodeSize = null;
		mark = null;
		proxy = null;

		// Set default values for the Sinajet cutter attributes
		barPlacement = BarcodePlacement.TOP_BOTTOM;
		barSize = BarcodeSize.MEDIUM;
		barColor = Color.black;
		markType = new ICutMarkCreator();
		markColor = Color.black;

		// Set up default marksSpcing
		marksSpacing = new MarkSpacing();
		marksSpacing.top.useSpacing = true;
		marksSpacing.top.hmmValue = DEFAULT_SPACING_SIZE;
		marksSpacing.bottom.useSpacing = true;
		marksSpacing.bottom.hmmValue = DEFAULT_SPACING_SIZE;
		marksSpacing.left.useSpacing = true;
		marksSpacing.left.hmmValue = DEFAULT_SPACING_SIZE;
		marksSpacing.right.useSpacing = true;
		marksSpacing.right.hmmValue = DEFAULT_SPACING_SIZE;

		// Set up mark and barcode gaps
		markGap = MARK_GAP_SIZE;
		barcodeGap = BARCODE_GAP_SIZE;

		zoom = 1.0;
		scaledRes = markSize.getResolution();

		// Generate the Sinajet barcode
		createBarcodeID();
		
		//Don't increment unless told to
		if (useBarcode) {
			//And increment the barcode number
			OnyxApp
				.setProperty(
						"SinajetBarcode",
						Integer
								.toString(Integer.parseInt(barcodeNumber) + 1));
		}
		// Draw updated barcode, mark and update mark gutters
		updateBarcodes();
		// The order matters: updateMarkGutters reads barcodeSize, which only updateBarcodes sets,
		// and updateBarcodes needs the barcodeID that createBarcodeID has just built.
		updateMark();
		updateMarkGutters();

		// The proxy manager is created last; readResolve rebuilds it after deserialization because
		// the field is transient.
		proxyManager = new VisualProxyManager();
	}

	/**
	 * Handles the re-creation (deserialization) of the
	 * SinajetCutterConstraints object.
	 * 
	 */
	private Object readResolve() {
		// proxyManager is transient, so it comes back null after deserialization and must be
		// recreated before createProxy can use it.
		if (proxyManager == null) {
			proxyManager = new VisualProxyManager();
		}
		return this;
	}

	public boolean isJingwei() {
		return isJingwei;
	}
	
	/**
	 * Updates the mark gutters based on the currently displayed marks.
	 * 
	 */
	protected void updateMarkGutters() {
		// Set up default values for all the gutters
		topMarkGutter = markSize.getHeightmm() + markGap;
		// Each gutter starts as one mark plus the gap to the material edge, in hundredths of a
		// millimetre.
		bottomMarkGutter = markSize.getHeightmm() + markGap;
		leftMarkGutter = markSize.getWidthmm() + markGap;
		rightMarkGutter = markSize.getWidthmm() + markGap;

		// Account for barcodes (add gap when barcode is present)
		if (barPlacement == BarcodePlacement.TOP
				|| barPlacement == BarcodePlacement.TOP_BOTTOM)
			topMarkGutter += barcodeSize.getHeightmm() + barcodeGap;
		// Only TOP_BOTTOM widens the bottom gutter; TOP widens only the top one, and NONE widens
		// neither.
		if (barPlacement == BarcodePlacement.TOP_BOTTOM)
			bottomMarkGutter += barcodeSize.getHeightmm() + barcodeGap;

		// If no side uses mark spacing, remove the mark parts of the gutters
		if (!marksSpacing.top.useSpacing && !marksSpacing.bottom.useSpacing
				&& !marksSpacing.left.useSpacing
				&& !marksSpacing.right.useSpacing) {
			// With no side marked, only the barcode share of the top and bottom gutters remains,
			// and the side gutters drop to zero.
			topMarkGutter -= markSize.getHeightmm() + markGap;
			bottomMarkGutter -= markSize.getHeightmm() + markGap;
			leftMarkGutter = 0;
			rightMarkGutter = 0;
		} else if (!marksSpacing.bottom.useSpacing
				&& !marksSpacing.left.useSpacing
				&& !marksSpacing.right.useSpacing)
			// Only top marks: remove the mark part of the bottom gutter
			bottomMarkGutter -= markSize.getHeightmm() + markGap;
		else if (!marksSpacing.top.useSpacing && !marksSpacing.left.useSpacing
				&& !marksSpacing.right.useSpacing)
			// Only bottom marks: remove the mark part of the top gutter
			topMarkGutter -= markSize.getHeightmm() + markGap;
		else if (!marksSpacing.top.useSpacing
				&& !marksSpacing.bottom.useSpacing
				&& !marksSpacing.right.useSpacing)
			// Only left marks: no right gutter
			rightMarkGutter = 0;
		else if (!marksSpacing.top.useSpacing
				&& !marksSpacing.bottom.useSpacing
				&& !marksSpacing.left.useSpacing)
			// Only right marks: no left gutter
			leftMarkGutter = 0;
	}

	/**
	 * Sets the placement of the barcodes (above, above and below, etc.)
	 * 
	 * @param barPlacement
	 *            The new placement behavior
	 */
	protected void setBarPlacement(BarcodePlacement barPlacement) {
		// The clone is taken before the change so listeners receive the previous state along with
		// the new one.
		SinajetCutterConstraints s = clone();
		this.barPlacement = barPlacement;

		// Re-draw mark gutters
		updateMarkGutters();
		notifyListeners(s);
	}

	/**
	 * Sets the size of the barcode.
	 * 
	 * @param barSize
	 *            The new barcode size
	 */
	protected void setBarSize(BarcodeSize barSize) {
		// Barcodes are redrawn before the gutters are updated, because the gutters read the new
		// barcodeSize.
		SinajetCutterConstraints s = clone();
		this.barSize = barSize;

		// Update the actual barcodes, mark gutters and notify
		updateBarcodes();
		updateMarkGutters();
		notifyListeners(s);
	}

	/**
	 * Sets the color of the barcode.
	 * 
	 * @param barColor
	 *            The new color of the barcode
	 */
	protected void setBarColor(Color barColor) {
		SinajetCutterConstraints s = clone();
		this.barColor = barColor;

		// Update the barcode itself (e.g. redraw it)
		updateBarcodes();
		notifyListeners(s);
	}

	/**
	 * Redraws the barcodes (the top and bottom barcodes).
	 */
	protected void updateBarcodes() {
		// The unscaled resolution is used for the barcode objects; the images are rendered at
		// scaledRes, which gives their size in hundredths of a millimetre at every zoom.
		Resolution r = markSize.getResolution();

		// Add T/B to the end of the barcodes to distinguish them from each
		// other.
		BarcodeCreator topBar = new BarcodeCreator(BarcodeCreator.BarcodeStandards.CODE39, barcodeID + "T", barSize.getSize(),
				BarcodeCreator.ReadablePlacement.RIGHT, true);
		// Both barcodes encode the same ID; the trailing "T" or "B" is the only difference between
		// them.
		BarcodeCreator botBar = new BarcodeCreator(BarcodeCreator.BarcodeStandards.CODE39, barcodeID + "B", barSize.getSize(),
				BarcodeCreator.ReadablePlacement.RIGHT, true);

		topBar.setColor(barColor);
		botBar.setColor(barColor);

		// Create the images, set up scaled size
		BufferedImage topBi = topBar.getAsBufferedImage(false, scaledRes);
		BufferedImage botBi = botBar.getAsBufferedImage(false, scaledRes);
		// Only the top image sets barcodeSize; the bottom image holds the same length of text, so
		// both share this size.
		Dimension scaled = new Dimension(topBi.getWidth(), topBi.getHeight());
		barcodeSize = new ImageDimension(scaledRes, scaled);
		BufferedSourceImage barTop = new BufferedSourceImage(topBi, barcodeSize);
		BufferedSourceImage barBot = new BufferedSourceImage(botBi, barcodeSize);
		// barDim feeds the quiet-zone border in getMarks, so the barcodes must be built before
		// marks are placed.
		barDim = topBar.getBarcodeDim();
		// Re-draw the barcodes (note the top vs. bottom flag)
		if (barcodeTop == null) {
			barcodeTop = new JingweiBarcode(barTop, topBar, topBar.getSize(), r, false,
					zoom);
		} else {
			barcodeTop.updateData(barTop, topBar, topBar.getSize(), r, false, zoom);
		}

		if (barcodeBottom == null) {
			barcodeBottom = new JingweiBarcode(barBot, botBar, botBar.getSize(), r, true,
					zoom);
		} else {
			barcodeBottom.updateData(barBot, botBar, botBar.getSize(), r, true,
					zoom);
		}
	}

	/**
	 * The method to generate the barcode ID for the current cutting operation.
	 * The ID is the stored barcode number followed by the two-digit year, the
	 * month and the day of month (values from 10 on are written as letters).
	 * 
	 */
	private void createBarcodeID() {
		Calendar calendar = Calendar.getInstance();
		String[] days = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
				"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V" };

		// The counter comes from the application properties and defaults to 1000000, so the ID
		// normally starts with seven digits.
		barcodeNumber = OnyxApp.getProperty("SinajetBarcode", "1000000");
		// Values longer than seven digits are brought back into the seven-digit range. For
		// example, "10000005" has eight digits, so 10000000 is taken off, leaving 5, and the
		// result is "1000005". Negative results are clamped to 0, which gives "1000000".
		if (barcodeNumber.length() > 7) {
			int val = (int) (Long.parseLong(barcodeNumber));
			if (barcodeNumber.length() == 8)
				val -= 10000000;
			else
				val -= 10000000000L;
			if (val < 0)
				val = 0;
			barcodeNumber = Integer.toString(val+1000000);
		}

		barcodeID = barcodeNumber;

		Format formatter = new SimpleDateFormat("yy");

		// Two-digit year from SimpleDateFormat "yy", followed by one character each for the month
		// and the day.
		barcodeID += formatter.format(new Date());
		int monthOrDay;
		// Calendar.MONTH is zero-based, so one is added. Months 1 to 9 are written as digits; 10,
		// 11 and 12 map to "A", "B" and "C".
		if ((monthOrDay = (calendar.get(Calendar.MONTH) + 1)) < 10)
			barcodeID += monthOrDay;
		else
			barcodeID += days[monthOrDay - 10];
		// Days 1 to 9 are written as digits; days 10 to 31 map to letters, for example 25 becomes
		// index 15, which is "P". The table has 22 entries, enough for day 31.
		if ((monthOrDay = (calendar.get(Calendar.DAY_OF_MONTH))) < 10)
			barcodeID += monthOrDay;
		else
			barcodeID += days[monthOrDay - 10];
	}

	/**
	 * Sets the type of cut/crop mark to place on the material.
	 * 
	 * @param markType
	 *            The mark type to place
	 */
	protected void setMarkType(ICutMarkCreator markType) {
		// Unlike the other setters, this does not clone or notify listeners; only the mark image
		// is rebuilt.
		this.markType = markType;
		updateMark();
	}

	/**
	 * Sets the color of the marks.
	 * 
	 * @param markColor
	 *            The new color
	 */
	protected void setMarkColor(Color markColor) {
		this.markColor = markColor;
		updateMark();
	}

	/**
	 * Sets the spacing for the cut marks that should be automatically placed on
	 * the material.
	 * 
	 * @param marksSpacing
	 *            New specification of how the marks should be spaced
	 */
	protected void setMarksSpacing(MarkSpacing marksSpacing) {
		SinajetCutterConstraints s = clone();
		this.marksSpacing = new MarkSpacing(marksSpacing);

		// Update the mark gutters
		updateMarkGutters();
		notifyListeners(s);
	}

	/**
	 * Regenerates the mark.
	 */
	protected void updateMark() {
		// Generate the image for the mark
		Dimension d = new Dimension(markSize.getWidthPixels(), markSize
				.getHeightPixels());

		//Create and add the registration mark for the center of the mark 
		CutFile cf = new CutFile();
		cf.addRegistrationMark(new CutRegMark(markSize.getWidthmm() / 2,
				markSize.getHeightmm() / 2, "Onyx"));		
		
		BufferedImage markImage = markType.getBufferedImage(d, markColor,
				Color.WHITE);
		
		//Create the mark from the mark image (with a registration mark)
		BufferedSourceImage markImageTemp = new BufferedSourceImage(markImage, 
				new ImageDimension(markSize.getResolution(),d),cf);

		// Create or update the mark
		if (mark == null)
			mark = new JingweiMark(markImageTemp, markType, new Dimension(markSize
					.getWidthPixels(), markSize.getHeightPixels()), markSize
					.getResolution(), markColor, zoom);
		else
			mark.updateData(markImageTemp, markType, new Dimension(markSize
					.getWidthPixels(), markSize.getHeightPixels()), markSize
					.getResolution(), markColor, zoom);
	}
	
	/* Accessors */

	protected BarcodePlacement getBarPlacement() {
		return barPlacement;
	}

	protected BarcodeSize getBarSize() {
		return barSize;
	}

	protected Color getBarColor() {
		return barColor;
	}

	protected ICutMarkCreator getMarkType() {
		return markType;
	}

	protected Color getMarkColor() {
		return markColor;
	}

	protected MarkSpacing getMarksSpacing() {
		return marksSpacing;
	}

	protected CustomCutMark getMark() {
		return mark;
	}

	public String getBarcodeID() {
		return barcodeID;
	}

	public void incrementBarcodeID() {
		SinajetCutterConstraints s = clone();
		// The new ID takes the stored counter's number, as in the constructor; the same
		// normalisation as in createBarcodeID is repeated here before the counter is advanced by one.
		createBarcodeID();
		barcodeNumber = OnyxApp.getProperty("SinajetBarcode", "1000000");
		if (barcodeNumber.length() > 7) {
			
			int val = (int) (Long.parseLong(barcodeNumber));
			if (barcodeNumber.length() == 8)
				val -= 10000000;
			else
				val -= 10000000000L;
			if (val < 0)
				val = 0;
			barcodeNumber = Integer.toString(val+1000000);
		}
		OnyxApp.setProperty("SinajetBarcode",
				Integer.toString(Integer.parseInt(barcodeNumber) + 1));
		updateBarcodes();
		notifyListeners(s);
		if (proxy != null) {
			// Refreshes the proxy controls so they reflect the new state.
			proxy.updateProxy(null);
		}
	}

	public void setZoom(double zoom) {
		// Exact comparison skips regenerating the images when the zoom is unchanged.
		if (this.zoom == zoom)
			return;
		this.zoom = zoom;
		// scaledRes must be set before updateBarcodes, which renders the images at that
		// resolution.
		scaledRes = markSize.getResolution()
				.getScaledInstance(zoom, zoom);
		updateMark();
		updateBarcodes();
	}

	public Collection<CutterMarkToPlace> getMarks(Rectangle matBB,
			Rectangle media, ICutFile cutFile) {
		Collection<CutterMarkToPlace> marks = new LinkedList<CutterMarkToPlace>();

		// Get the top-left coordinates of the mark gutters
		double x = matBB.x - markSize.getWidthmm() - markGap;
		double y = matBB.y - markSize.getHeightmm() - markGap;

		// Get bottom right coordinates of the edges of the mark gutters
		int r1 = matBB.x + matBB.width;
		int b1 = matBB.y + matBB.height;

		// A side counts only if it is enabled and has a non-zero spacing; a zero spacing would
		// otherwise make the placement loops never advance.
		boolean usingTop = marksSpacing.top.useSpacing
				&& marksSpacing.top.hmmValue != 0;
		boolean usingBottom = marksSpacing.bottom.useSpacing
				&& marksSpacing.bottom.hmmValue != 0;
		boolean usingLeft = marksSpacing.left.useSpacing
				&& marksSpacing.left.hmmValue != 0;
		boolean usingRight = marksSpacing.right.useSpacing
				&& marksSpacing.right.hmmValue != 0;
		
		// Quiet zone of the barcode
		int border = (int)((barDim.getWidthPlusQuiet()-barDim.getWidth())*100);
		// Calculate top barcode
		if (barcodeTop != null 
				&& (barPlacement == BarcodePlacement.TOP
						|| barPlacement == BarcodePlacement.TOP_BOTTOM)) {
			// Get the barcode for placing
			int h = scaledRes.pixels2mmY(barcodeTop.getISourceImage()
					.getBufferedImage().getHeight());				
			// Get point on top-left of the mark
			Point p = new Point(matBB.x-border, matBB.y - h - barcodeGap 
					- markSize.getHeightmm() - markGap);
			// The barcode is clamped to the media top, so on material near the top edge it can
			// overlap the mark row.
			if (p.y < 0)
				p.y = 0;
			// Two marks sit to the left of the top barcode. The second is half a gap further left
			// and one full gap (600) lower, so the pair is offset diagonally.
			Point m1 = new Point(p.x - MARK_GAP_SIZE - MARK_GAP_SIZE/2 + border, p.y);
			marks.add(new CutterMarkToPlace(mark, m1));
			Point m2 = new Point(m1.x - MARK_GAP_SIZE/2, m1.y + MARK_GAP_SIZE);
			marks.add(new CutterMarkToPlace(mark, m2));
			marks.add(new CutterMarkToPlace(barcodeTop, p));
		}

		// Calculate bottom barcode
		if (barcodeBottom != null
				&& barPlacement == BarcodePlacement.TOP_BOTTOM) {
			// Get the barcode for placing
			int w = scaledRes.pixels2mmX(barcodeBottom
					.getISourceImage().getBufferedImage().getWidth());				
			Point p = null;
			// Get point on bottom-left of the mark
			if ((r1 - w) < 0)
				p = new Point((int) x, b1 + markSize.getHeightmm()
						+ markGap + barcodeGap);
			else
				p = new Point(r1 - w + MARK_GAP_SIZE/2, b1 + markSize.getHeightmm() + markGap
						+ barcodeGap);
			marks.add(new CutterMarkToPlace(barcodeBottom, p));
			// The bottom pair mirrors the top pair but sits just past the barcode's right end,
			// less its quiet zone.
			Point m1 = new Point(p.x + w - border + MARK_GAP_SIZE, p.y);
			marks.add(new CutterMarkToPlace(mark, m1));
			Point m2 = new Point(m1.x - MARK_GAP_SIZE/2, m1.y + MARK_GAP_SIZE);			
			marks.add(new CutterMarkToPlace(mark, m2));
		}

		// Create top marks
		double pnx = x;
		if (usingTop) {
			while (pnx <= r1) {
				Point p = new Point((int) pnx, (int) y);
				marks.add(new CutterMarkToPlace(mark, p));
				pnx += marksSpacing.top.hmmValue;

				// When right-side marks are enabled, the top row stops before it reaches the right
				// column, so the two do not stack at the corner.
				if (usingRight && pnx > r1 - markSize.getWidthmm())
					break;
			}
		}

		// Create bottom marks
		pnx = x;
		double pny = b1 + markGap;
		if (usingBottom) {
			while (pnx <= r1) {
				Point p = new Point((int) pnx, (int) pny);
				marks.add(new CutterMarkToPlace(mark, p));
				pnx += marksSpacing.bottom.hmmValue;
			}

			// If the last bottom mark ended short of the right edge by more than one mark width,
			// an extra corner mark is placed at the right column position.
			if (pnx >= r1 && pnx - marksSpacing.bottom.hmmValue
					+ markSize.getWidthmm() < r1) {
				Point p = new Point(r1 + markGap, (int) pny);
				marks.add(new CutterMarkToPlace(mark, p));
			}
		}

		// Create left marks
		pny = y;
		// When a top row exists, the left column starts one left spacing lower, because the corner
		// is already marked.
		if (usingTop)
			pny += marksSpacing.left.hmmValue;

		// Set up Y value for the last mark
		int by = b1;
		// With a bottom row, the side columns stop one mark height above the bottom edge so they
		// do not overlap that row.
		if (usingBottom)
			by -= markSize.getHeightmm();

		if (usingLeft) {
			while (pny <= by) {
				Point p = new Point((int) x, (int) pny);
				marks.add(new CutterMarkToPlace(mark, p));
				pny += marksSpacing.left.hmmValue;
			}
		}

		// Create right marks
		pny = y;
		if (usingTop)
			pny = y;
		// r1 moves from the material's right edge to the right column's x position; after this
		// line it no longer marks the material edge.
		r1 += markGap;

		if (usingRight) {
			while (pny <= by) {
				Point p = new Point((int) r1, (int) pny);
				marks.add(new CutterMarkToPlace(mark, p));
				pny += marksSpacing.right.hmmValue;
			}
		}

		//If this is a Sinajet machine add marks
		if (isJingwei && cutFile != null && cutFile.hasCutPaths())
			generateSinajetMarks(marks, cutFile, matBB);

		return marks;
	}

	private void generateSinajetMarks(
			Collection<CutterMarkToPlace> marks, ICutFile cutFile, Rectangle matBB) {
		// The decimal separator is fixed to '.' so the output does not depend on the default
		// locale.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		DecimalFormat format = new DecimalFormat("0.000000", symbols);
		
		//Output paths
		for (ICutLayer layer : cutFile.getLayers()) {
			for (ICutPath path : layer.getPaths()) {
				LinkedList<IPathSegment> segs = new LinkedList<IPathSegment>(
						path.getPathSegments());
				Point thisPoint;
				for (IPathSegment seg : segs) {
					switch (seg.getSegmentType()) {
					case MOVE_TO:
						thisPoint = seg.getEndPoint();
						// A subpath counts as closed when its start point equals the end point of
						// the path's final segment.
						if (thisPoint.equals(segs.getLast().getEndPoint()))
							moveTo(thisPoint, "Closed", layer.getName(), format);
						else
							moveTo(thisPoint, "Open", layer.getName(), format);
						break;
					case LINE_TO:
						lineToCorner(seg.getEndPoint(), format);
						break;
					case CUBIC_TO:
						// A cubic segment is sent as both control points followed by the end
						// point.
						lineToBezier(seg.getFirstControlPoint(), format);
						lineToBezier(seg.getSecondControlPoint(), format);
						lineToCorner(seg.getEndPoint(), format);
						break;
					}
				}
			}
		}

		//Get marks (coordinates are stored as y/x pairs)
		double markCoords[] = new double[numberOfMarks << 1];
		for (int i=0;i<numberOfMarks<<1;i++) {
			// The loop counter advances twice per pass: once here and once in the for header.
			double y=markCoords[i++];
			double x=markCoords[i];
			// Coordinates are scaled by 100, then shifted back by 300, which is half of MARK_SIZE,
			// so each mark is centred on its point.
			Point p = new Point((int)(x*100-300),(int)(y*100-300));
			marks.add(new CutterMarkToPlace(mark, p));
		}
	}
	
	private void moveTo(Point thisPoint, String closed, String name,
			DecimalFormat format) {
	}

	private void lineToBezier(Point firstControlPoint, DecimalFormat format) {
	}

	private void lineToCorner(Point endPoint, DecimalFormat format) {
	}

	public JComponent createProxy(UIProperty locality, UIType type) {
		// Each call replaces the stored proxy, so getProxy and incrementBarcodeID only act on the
		// most recent one.
		proxy = new SinajetProxy();
		return proxyManager.addProxy(proxy);
	}

	/**
	 * Returns the proxy for this cutter.
	 * 
	 * @return The proxy, null if one currently does not exist
	 */
	public JComponent getProxy() {
		if (proxy == null)
			return null;
		return proxy.getComponent();
	}

	@Override
	public SinajetCutterConstraints clone() {
		// Passing false means cloning never advances the stored barcode counter. The transient
		// barcodes and mark are rebuilt by that constructor rather than copied.
		SinajetCutterConstraints s = new SinajetCutterConstraints(isJingwei,false);
		s.barPlacement = barPlacement;
		s.barSize = barSize;
		s.barColor = barColor;
		s.markType = markType;
		s.markColor = markColor;
		// The spacing object is shared with the clone, not copied; the setters always assign a
		// fresh MarkSpacing, so the previous state stays intact.
		s.marksSpacing = marksSpacing;
		s.numberOfMarks = numberOfMarks;
		return s;
	}

	@Override
	public boolean equals(Object o) {
		// Equality covers only the user settings and the Jingwei flag, not the barcode ID, zoom or
		// images; hashCode uses the same fields.
		if (o == null || !(o instanceof SinajetCutterConstraints))
			return false;
		if (this == o)
			return true;
		SinajetCutterConstraints sc = (SinajetCutterConstraints) o;

		if (!barPlacement.equals(sc.getBarPlacement()))
			return false;
		if (!barSize.equals(sc.getBarSize()))
			return false;
		if (!barColor.equals(sc.getBarColor()))
			return false;
		if (!markType.equals(sc.getMarkType()))
			return false;
		if (!markColor.equals(sc.getMarkColor()))
			return false;
		if (!marksSpacing.equals(sc.getMarksSpacing()))
			return false;
		if (numberOfMarks != sc.numberOfMarks)
			return false;		
		if (isJingwei != sc.isJingwei)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 7;
		hash = 31 * hash + barPlacement.hashCode();
		hash = 31 * hash + barSize.hashCode();
		hash = 31 * hash + barColor.hashCode();
		hash = 31 * hash + markType.hashCode();
		hash = 31 * hash + markColor.hashCode();
		hash = 31 * hash + marksSpacing.hashCode();
		hash = 31 * hash + numberOfMarks;
		hash = 31 * hash + (isJingwei ? 1 : 0);
		return hash;
	}

	private static String getString(String key) {
		return ResourceProvider.Factory.getInstance().getString(
				SinajetCutterConstraints.class, key);
	}

	/*
	 * Defines the proxy for the Sinajet cutter.
	 * 
	 */
	private class SinajetProxy extends JPanel implements ActionListener,
			ChangeListener, ITool, ISubscriber, IVisualProxy {
		private static final long serialVersionUID = -1918946779907260701L;
		private JComboBox<BarcodePlacement> barPlaceCombo;
		private OnxColorChooserConfigureButton barColorButton;
		private JComboBox<ICutMarkCreator> typeCombo;
		private OnxColorChooserConfigureButton colorButton;
		private IntegerEdit markNumberSpinner;
		private JLabel placeLocation;
		private JLabel placeSpacing;
		private JCheckBox placeTCheck;
		private JCheckBox placeLCheck;
		private JCheckBox placeRCheck;
		private JCheckBox placeBCheck;
		private InchEdit placeTSpinner;
		private InchEdit placeLSpinner;
		private InchEdit placeRSpinner;
		private InchEdit placeBSpinner;
		private JCheckBox placeUniform;
		private UniformInchEditGroup placeGroup;
		private JButton placeManuallyButton;

		/**
		 * Starts out true so that listener callbacks fired while the controls are being built are
		 * ignored.
		 */
		private boolean updating = true;

		/**
		 * Constructor.
		 *  
		 */
		public SinajetProxy() {
			initializeUI();
			updating = false;
			Messenger.subscribe(this,
					AdminSettingsChangedMessage.MESSAGE_ADMIN_SETTINGS_CHANGED);
		}

		public String getToolName() {
			return SinajetCutter.getString("name") + " "
					+ SinajetCutter.getString("marks");
		}

		public ImageIcon getToolIcon() {
			return ImageUtil.createImageIcon(SinajetCutterConstraints.class,
					"images/jingwei_icon.png");
		}

		public JMenu getToolMenu() {
			return null;
		}

		public JComponent getComponent() {
			return this;
		}

		public void updateProxy(Object object) {
			if (typeCombo == null)
				return;

			updating = true;
			// updating suppresses the listener callbacks these setters would fire, so that
			// refreshing the controls does not write the values back.
			typeCombo.setSelectedItem(getMarkType());
			colorButton.setSelectedColor(getMarkColor());
			updateMarkPlacement();
			updating = false;
		}

		private void updateMarkPlacement() {
			MarkSpacing newSpacing = new MarkSpacing(getMarksSpacing());
			placeTSpinner.setmmValue(newSpacing.top.hmmValue);
			placeLSpinner.setmmValue(newSpacing.left.hmmValue);
			placeRSpinner.setmmValue(newSpacing.right.hmmValue);
			placeBSpinner.setmmValue(newSpacing.bottom.hmmValue);

			placeTSpinner.setEnabled(newSpacing.top.useSpacing);
			placeLSpinner.setEnabled(newSpacing.left.useSpacing);
			placeRSpinner.setEnabled(newSpacing.right.useSpacing);
			placeBSpinner.setEnabled(newSpacing.bottom.useSpacing);

			placeTCheck.setSelected(newSpacing.top.useSpacing);
			placeLCheck.setSelected(newSpacing.left.useSpacing);
			placeRCheck.setSelected(newSpacing.right.useSpacing);
			placeBCheck.setSelected(newSpacing.bottom.useSpacing);

			// Re-syncs the uniform group after all four spinners have been set.
			placeGroup.update(placeTSpinner);
		}

		private void initializeUI() {
			ToolPanelUI.setStackedBorderPanel(this);
			this.add(createBarcodePanel(), BorderLayout.NORTH);
			this.add(createCutMarksPanel(), BorderLayout.CENTER);
			setDisplayUnits();
		}

		private JPanel createBarcodePanel() {
			// Create barcode panel
			JPanel barcodePanel = ToolPanelUI
					.getStackedBorderTitledPanel(SinajetCutter
							.getString("barcode"));

			// Create placement label/combo box
			JLabel barcodePlacementLabel = ToolPanelUI
					.getLabel(SinajetCutter.getString("placement"));
			barPlaceCombo = ToolPanelUI.getGenericComboBox();
			barPlaceCombo.addItem(BarcodePlacement.NONE);
			barPlaceCombo.addItem(BarcodePlacement.TOP);
			barPlaceCombo.addItem(BarcodePlacement.TOP_BOTTOM);
			ToolPanelUI.sizeComboBox(barPlaceCombo);
			barPlaceCombo.addActionListener(this);

			barPlaceCombo.setSelectedItem(getBarPlacement());
			barcodePanel.add(ToolPanelUI.getGluePanel(barcodePlacementLabel,
					barPlaceCombo), BorderLayout.NORTH);

			// Create color label/button
			JLabel barcodeColorLabel = ToolPanelUI.getLabel(SinajetCutter
					.getString("color"));
			barColorButton = new OnxColorChooserConfigureButton(getBarColor(),
					false);
			barColorButton.addActionListener(this);

			barcodePanel.add(ToolPanelUI.getGluePanel(barcodeColorLabel,
					barColorButton), BorderLayout.NORTH);

			return barcodePanel;
		}

		private JPanel createCutMarksPanel() {
			// Create marks panel
			JPanel cutMarksPanel = ToolPanelUI
					.getStackedBorderTitledPanel(SinajetCutter
							.getString("cut_marks"));

			// Create type label/combo box
			JLabel cutTypeLabel = ToolPanelUI.getLabel(SinajetCutter
					.getString("type"));
			typeCombo = ICutMarkCreator.getAllTypesCombo(getMarkType());
			typeCombo.addActionListener(this);

			cutMarksPanel.add(ToolPanelUI.getGluePanel(cutTypeLabel, typeCombo),
					BorderLayout.NORTH);

			// Create color label/button
			JLabel cutColorLabel = ToolPanelUI.getLabel(SinajetCutter
					.getString("color"));
			colorButton = new OnxColorChooserConfigureButton(getMarkColor(),
					true);
			colorButton.addActionListener(this);

			cutMarksPanel.add(ToolPanelUI.getGluePanel(cutColorLabel,
					colorButton), BorderLayout.NORTH);

			JLabel cutMarkNumberLabel = ToolPanelUI.getLabel(
					SinajetCutter.getString("mark_number"));
			// The mark count spinner is limited to 5 to 100 in steps of 1, and it is only shown
			// and listened to for Jingwei constraints.
			markNumberSpinner = ToolPanelUI.getIntegerEdit(numberOfMarks,5,100,1);
			if (isJingwei) {
				markNumberSpinner.addChangeListener(this);				
				cutMarksPanel.add(ToolPanelUI.getGluePanel(cutMarkNumberLabel,
						markNumberSpinner), BorderLayout.NORTH);				
			}			
			cutMarksPanel.add(createPlacementPanel(), BorderLayout.SOUTH);

			return cutMarksPanel;
		}

		private JPanel createPlacementPanel() {
			// Create placement panel
			JPanel placement = ToolPanelUI
					.getStackedBorderTitledPanel(SinajetCutter
							.getString("placement"));

			double markWidthInches = markSize.getResolution().pixels2InchesX(
					markSize.getWidthPixels());
			double markHeightInches = markSize.getResolution().pixels2InchesY(
					markSize.getHeightPixels());

			// Create location and spacing labels
			placeLocation = ToolPanelUI
					.getLabel(SinajetCutter.getString("location"));
			placeSpacing = ToolPanelUI
					.getLabel(SinajetCutter.getString("spacing"));

			// Create top placement checkbox and spinner
			placeTCheck = ToolPanelUI.getCheckBox(SinajetCutter
					.getString("placeTop"));
			placeTCheck.addActionListener(this);
			placeTSpinner = ToolPanelUI.getInchEdit(markHeightInches, 100, 1);
			placeTSpinner.addChangeListener(this);

			// Create left placement checkbox and spinner
			placeLCheck = ToolPanelUI.getCheckBox(SinajetCutter
					.getString("placeLeft"));
			placeLCheck.addActionListener(this);
			placeLSpinner = ToolPanelUI.getInchEdit(markWidthInches, 100, 1);
			placeLSpinner.addChangeListener(this);

			// Create right placement checkbox and spinner
			placeRCheck = ToolPanelUI.getCheckBox(SinajetCutter
					.getString("placeRight"));
			placeRCheck.addActionListener(this);
			placeRSpinner = ToolPanelUI.getInchEdit(markWidthInches, 100, 1);
			placeRSpinner.addChangeListener(this);

			// Create bottom placement checkbox and spinner
			placeBCheck = ToolPanelUI.getCheckBox(SinajetCutter
					.getString("placeBottom"));
			placeBCheck.addActionListener(this);
			placeBSpinner = ToolPanelUI.getInchEdit(markHeightInches, 100, 1);
			placeBSpinner.addChangeListener(this);

			// Add components to panel
			placement.add(ToolPanelUI.getGluePanel(placeLocation, placeSpacing),
					BorderLayout.NORTH);
			placement.add(ToolPanelUI.getGluePanel(placeTCheck, placeTSpinner),
					BorderLayout.NORTH);
			placement.add(ToolPanelUI.getGluePanel(placeLCheck, placeLSpinner),
					BorderLayout.NORTH);
			placement.add(ToolPanelUI.getGluePanel(placeRCheck, placeRSpinner),
					BorderLayout.NORTH);
			placement.add(ToolPanelUI.getGluePanel(placeBCheck, placeBSpinner),
					BorderLayout.NORTH);

			placeUniform = ToolPanelUI.getCheckBoxLock(SinajetCutter
					.getString("placeUniform"));
			placeUniform.setAlignmentX(Component.RIGHT_ALIGNMENT);
			placeUniform.addActionListener(this);
			placeUniform.setSelected(false);

			placement.add(ToolPanelUI.getGluePanel(null, placeUniform),
					BorderLayout.SOUTH);

			placeGroup = new UniformInchEditGroup(placeUniform);
			placeGroup.add(placeTSpinner);
			placeGroup.add(placeLSpinner);
			placeGroup.add(placeRSpinner);
			placeGroup.add(placeBSpinner);

			placeManuallyButton = ToolPanelUI.getButton(SinajetCutter
					.getString("placeManual"), null);
			placeManuallyButton.addActionListener(this);

			placement.add(ToolPanelUI.getGlueCenterPanel(placeManuallyButton),
					BorderLayout.SOUTH);

			return placement;
		}

		public void actionPerformed(ActionEvent e) {
			if (updating)
				return;

			if (e.getSource() == barPlaceCombo) {
				BarcodePlacement b = (BarcodePlacement) barPlaceCombo
						.getSelectedItem();
				setBarPlacement(b);
			} else if (e.getSource() == barColorButton) {
				setBarColor(barColorButton.getSelectedColor());
			} else if (e.getSource() == typeCombo) {
				ICutMarkCreator m = (ICutMarkCreator) typeCombo
						.getSelectedItem();
				// A fresh creator of the selected type is stored, so the model never shares the
				// combo box's own item.
				setMarkType(new ICutMarkCreator(m.getType()));
			} else if (e.getSource() == colorButton) {
				setMarkColor(colorButton.getSelectedColor());
			} else if (e.getSource() == placeTCheck) {
				placeTSpinner.setEnabled(placeTCheck.isSelected());
				// A copy is edited and then passed to setMarksSpacing, so listeners can compare
				// against the unchanged previous spacing.
				MarkSpacing newSpacing = new MarkSpacing(getMarksSpacing());
				newSpacing.top.useSpacing = placeTCheck.isSelected();
				setMarksSpacing(newSpacing);
			} else if (e.getSource() == placeLCheck) {
				placeLSpinner.setEnabled(placeLCheck.isSelected());
				MarkSpacing newSpacing = new MarkSpacing(getMarksSpacing());
				newSpacing.left.useSpacing = placeLCheck.isSelected();
				setMarksSpacing(newSpacing);
			} else if (e.getSource() == placeRCheck) {
				placeRSpinner.setEnabled(placeRCheck.isSelected());
				MarkSpacing newSpacing = new MarkSpacing(getMarksSpacing());
				newSpacing.right.useSpacing = placeRCheck.isSelected();
				setMarksSpacing(newSpacing);
			} else if (e.getSource() == placeBCheck) {
				placeBSpinner.setEnabled(placeBCheck.isSelected());
				MarkSpacing newSpacing = new MarkSpacing(getMarksSpacing());
				newSpacing.bottom.useSpacing = placeBCheck.isSelected();
				setMarksSpacing(newSpacing);
			} else if (e.getSource() == placeUniform) {
				placeGroup.update(placeUniform);
			} else if (e.getSource() == placeManuallyButton) {
				/*
				 * Create new cut mark and add it to the current material.
				 */
				updateMark();
				Messenger.publish(this, new AddCustomMarkMessage(getMark()));
			}
		}

		public void stateChanged(ChangeEvent e) {
			if (updating)
				return;

			if (e.getSource().equals(placeTSpinner)) {
				// Intermediate values while the spinner is still changing are ignored; only the
				// settled value is applied.
				if (placeTSpinner.isChanging())
					return;

				// The uniform group may have changed the other spinners, so all four values are
				// read back afterwards.
				placeGroup.update(placeTSpinner);

				MarkSpacing spacing = new MarkSpacing(getMarksSpacing());
				spacing.top.hmmValue = placeTSpinner.getmmValue();
				spacing.left.hmmValue = placeLSpinner.getmmValue();
				spacing.right.hmmValue = placeRSpinner.getmmValue();
				spacing.bottom.hmmValue = placeBSpinner.getmmValue();
				setMarksSpacing(spacing);
			} else if (e.getSource().equals(placeLSpinner)) {
				if (placeLSpinner.isChanging())
					return;

				placeGroup.update(placeLSpinner);

				MarkSpacing spacing = new MarkSpacing(getMarksSpacing());

				spacing.top.hmmValue = placeTSpinner.getmmValue();
				spacing.left.hmmValue = placeLSpinner.getmmValue();
				spacing.right.hmmValue = placeRSpinner.getmmValue();
				spacing.bottom.hmmValue = placeBSpinner.getmmValue();
				setMarksSpacing(spacing);
			} else if (e.getSource().equals(placeRSpinner)) {
				if (placeRSpinner.isChanging())
					return;

				placeGroup.update(placeRSpinner);

				MarkSpacing spacing = new MarkSpacing(getMarksSpacing());
				spacing.top.hmmValue = placeTSpinner.getmmValue();
				spacing.left.hmmValue = placeLSpinner.getmmValue();
				spacing.right.hmmValue = placeRSpinner.getmmValue();
				spacing.bottom.hmmValue = placeBSpinner.getmmValue();
				setMarksSpacing(spacing);
			} else if (e.getSource().equals(placeBSpinner)) {
				if (placeBSpinner.isChanging())
					return;

				placeGroup.update(placeBSpinner);

				MarkSpacing spacing = new MarkSpacing(getMarksSpacing());

				spacing.top.hmmValue = placeTSpinner.getmmValue();
				spacing.left.hmmValue = placeLSpinner.getmmValue();
				spacing.right.hmmValue = placeRSpinner.getmmValue();
				spacing.bottom.hmmValue = placeBSpinner.getmmValue();
				setMarksSpacing(spacing);
			} else if (e.getSource().equals(markNumberSpinner)) {
				// The clone captures the old mark count before the change so listeners can compare
				// the two states.
				SinajetCutterConstraints s = SinajetCutterConstraints.this.clone();
				numberOfMarks = markNumberSpinner.getValue();
				notifyListeners(s);
			}
		}

		public void receiveMessage(Object source, Message m) {
			if (m instanceof AdminSettingsChangedMessage)
				setDisplayUnits();
		}

		// Load the display units
		private void setDisplayUnits() {
			// Uses centimetres when the "metric" property parses as true; any other or missing
			// value falls back to inches.
			if (Boolean.parseBoolean(OnyxApp.getProperty("metric"))) {
				placeTSpinner.setDisplay(InchEdit.DISPLAY_TYPE.CENTIMETERS);
				placeLSpinner.setDisplay(InchEdit.DISPLAY_TYPE.CENTIMETERS);
				placeRSpinner.setDisplay(InchEdit.DISPLAY_TYPE.CENTIMETERS);
				placeBSpinner.setDisplay(InchEdit.DISPLAY_TYPE.CENTIMETERS);
			} else {
				placeTSpinner.setDisplay(InchEdit.DISPLAY_TYPE.INCHES);
				placeLSpinner.setDisplay(InchEdit.DISPLAY_TYPE.INCHES);
				placeRSpinner.setDisplay(InchEdit.DISPLAY_TYPE.INCHES);
				placeBSpinner.setDisplay(InchEdit.DISPLAY_TYPE.INCHES);
			}

			int prec;
			String precT = OnyxApp.getProperty("precision");
			// A missing precision setting is stored as "1" so that later reads find a value.
			if (precT != null)
				prec = Integer.parseInt(precT);
			else {
				OnyxApp.setProperty("precision", "1");
				prec = 1;
			}
			placeTSpinner.setPrecision(prec);
			placeLSpinner.setPrecision(prec);
			placeRSpinner.setPrecision(prec);
			placeBSpinner.setPrecision(prec);

			// Refreshes the look of the panel after the unit and precision changes.
			updateUI();
		}
	}

	/**
	 * Class that specifies how marks should be placed on the Sinajet cutter.
	 * 
	 */
	private static class MarkSpacing {
		/** Spacing between top marks. */
		public Spacing top;
		/** Spacing between left marks. */
		public Spacing left;
		/** Spacing between right marks. */
		public Spacing right;
		/** Spacing between bottom marks. */
		public Spacing bottom;

		/**
		 * Spacing for one side of the material: whether marks are placed there, and their pitch in
		 * hundredths of a millimetre.
		 */
		public static class Spacing {
			/** Whether or not spacing should be used. */
			public boolean useSpacing;
			/** Spacing value (in hmm). */
			public double hmmValue;

			public Spacing() {
				// Enabled by default but with zero spacing, which getMarks treats as unused until
				// a value is set.
				useSpacing = true;
				hmmValue = 0;
			}

			public Spacing(Spacing s) {
				this(s.useSpacing, s.hmmValue);
			}

			public Spacing(boolean useSpacing, double hmmValue) {
				this.useSpacing = useSpacing;
				this.hmmValue = hmmValue;
			}

			@Override
			public boolean equals(Object o) {
				if (o == null || !(o instanceof Spacing))
					return false;
				if (this == o)
					return true;
				Spacing s = (Spacing) o;
				if (useSpacing != s.useSpacing)
					return false;
				if (hmmValue != s.hmmValue)
					return false;
				return true;
			}

			@Override
			public int hashCode() {
				int hash = 7;
				// hmmValue is truncated for hashing, so spacings equal under equals always produce
				// the same hash.
				hash = 31 * hash + (int) hmmValue;
				hash = 31 * hash + (useSpacing ? 1 : 0);
				return hash;
			}
		}

		public MarkSpacing(MarkSpacing s) {
			this(s.top, s.left, s.right, s.bottom);
		}

		public MarkSpacing(Spacing top, Spacing left, Spacing right,
				Spacing bottom) {
			// Every side is copied, so a new MarkSpacing never shares Spacing objects with its
			// source.
			this.top = new Spacing(top);
			this.left = new Spacing(left);
			this.right = new Spacing(right);
			this.bottom = new Spacing(bottom);
		}

		public MarkSpacing() {
			this.top = new Spacing();
			this.left = new Spacing();
			this.right = new Spacing();
			this.bottom = new Spacing();
		}

		@Override
		public boolean equals(Object o) {
			if (o == null || !(o instanceof MarkSpacing))
				return false;
			if (this == o)
				return true;
			MarkSpacing s = (MarkSpacing) o;
			if (!top.equals(s.top))
				return false;
			if (!left.equals(s.left))
				return false;
			if (!right.equals(s.right))
				return false;
			if (!bottom.equals(s.bottom))
				return false;
			return true;
		}

		@Override
		public int hashCode() {
			int hash = 7;
			hash = 31 * hash + top.hashCode();
			hash = 31 * hash + left.hashCode();
			hash = 31 * hash + right.hashCode();
			hash = 31 * hash + bottom.hashCode();
			return hash;
		}

	}

	private enum BarcodeSize {
		/**
		 * Sizes are passed to BarcodeCreator as given; toString returns the localised label shown
		 * in the combo box.
		 */
		SMALL(SinajetCutterConstraints.getString("small"), new Dimension(200,100)), MEDIUM(
				SinajetCutterConstraints.getString("medium"), new Dimension(300,120)), LARGE(SinajetCutterConstraints
				.getString("large"), new Dimension(400,200));
		private String desc;
		private Dimension size;

		private BarcodeSize(String desc, Dimension size) {
			this.desc = desc;
			this.size = size;
		}

		public final Dimension getSize() {
			return size;
		}
		
		@Override
		public final String toString() {
			return desc;
		}
	}

	/**
	 * Enum that defines how the automatic barcode placement on the Sinajet
	 * cutter should behave.
	 * 
	 */
	private enum BarcodePlacement {
		// Don't add barcodes to material
		NONE(SinajetCutterConstraints.getString("none")),
		// Add a barcode above the material
		TOP(SinajetCutterConstraints.getString("top")),
		// Add barcodes above and below
		TOP_BOTTOM(SinajetCutterConstraints.getString("top_bottom"));

		private String description;

		private BarcodePlacement(String description) {
			this.description = description;
		}

		@Override
		public final String toString() {
			return description;
		}
	}

}
