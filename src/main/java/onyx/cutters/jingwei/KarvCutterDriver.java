/*
 * Converts a cut file into a Karv output file on the active port. open reads the rotation flag
 * from the cutter setting, and the rail fiducials flag and output format from the job setting. It
 * then rotates and shifts a copy of the file, copies its metadata, names the folder file, and
 * either writes the whole XML at once or starts a DXF writer. For DXF, the later cut(layer),
 * cut(path) and close calls are forwarded to that writer; for every other format they do nothing.
 */
package onyx.cutters.jingwei;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JPanel;

import onyx.comm.FolderPort;
import onyx.comm.IPort;
import onyx.core.cutfile.CutFileUtils;
import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutter.ICutJobSetting;
import onyx.cutter.ICutRegMark;
import onyx.cutter.ICutWriter;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.cutter.exceptions.CutterException;
import onyx.cutter.impl.AbstractCutterDriver;
import onyx.cutters.languages.DXFDevice;
import onyx.cutters.languages.DXFWriter;
import onyx.cutters.languages.xml.CutFileJingweiXMLUtils;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.FileNameCreator;

public class KarvCutterDriver extends AbstractCutterDriver {

	/**
	 * Created in open only for DXF; cut and close touch it only when usingOF is true.
	 */
	private ICutWriter output = null;	

	/**
	 * Reset on each open and set true only for DXF; decides whether cut and close forward to
	 * output.
	 */
	private boolean usingOF = false;

		
	/**
	 * Construct a Karv cutter driver
	 * @param port The port this driver uses.
	 * @param settings The settings to use.
	 * @param autoCut is auto-cut enabled
	 */
	public KarvCutterDriver(final IPort port, final Collection<ICutterSetting> settings, boolean autoCut) {
		super(port, settings);
	}		

	public void open(ICutFile file) throws IOException, CutterException, InterruptedException {
		
		// get rotated value from cuttersetting
		
		boolean rotate180 = false;
		ICutterSetting cutterSetting = getCutterSetting();
		if (cutterSetting instanceof KarvCutterSetting) {
			rotate180 = ((KarvCutterSetting)cutterSetting).rotate180;
		}
		
		// get jobsetting
		
		boolean useRailFiducials = false;
		ICutJobSetting cutJobSetting = getJobSetting();
		// XML is kept when the job setting is not a KarvCutJobSetting.
		onyx.cutter.OutputFormat outputFormat = onyx.cutter.OutputFormat.XML;
		
		if(cutJobSetting instanceof KarvCutJobSetting) {
			KarvCutJobSetting jingweiCutJobSetting = (KarvCutJobSetting) cutJobSetting;
			useRailFiducials = jingweiCutJobSetting.useRailFiducials;
			outputFormat = ((KarvCutJobSetting)cutJobSetting).getOutputFormat();	
		}
		
		// create rotation transform; the unrotated output is turned by 180 degrees
		
		AffineTransform rotationAt = new AffineTransform();
		AffineTransform translationAt = new AffineTransform();
		
		// true means an angle of 0, so nothing turns. false turns the file by pi about the origin,
		// so a point (10, 5) becomes about (-10, -5).
		if (rotate180) {
			rotationAt.rotate(0);
		} else {
			rotationAt.rotate(Math.PI);
		}

		ICutFile rotated = file.createTransformedCutFile(rotationAt);
		
		// translate rotated cutfile
		
		ICutRegMark topLeft = CutFileUtils.getTopLeftMark(rotated);
		ICutRegMark topRight = CutFileUtils.getTopRightMark(rotated);
		
		// Shifts so the top-left mark's x and the top-right mark's y land at zero; marks at x =
		// -300 and y = -200 move by (300, 200).
		translationAt.translate(-topLeft.x(), -topRight.y());
		
		ICutFile cutfile = rotated.createTransformedCutFile(translationAt);		
		
		cutfile.setMediaName(file.getMediaName());
		cutfile.setJobName(file.getJobName());
		cutfile.setFileName(file.getFileName());
		cutfile.setApplicationName(file.getApplicationName());
		cutfile.setHeight_mm(file.getHeight_mm());
		cutfile.setWidth_mm(file.getWidth_mm());
		cutfile.setDeviceName(file.getDeviceName());
		// An empty barcode is replaced on the source file itself with a unique ID built from the
		// job name. A null barcode fails this equals test and is kept.
		if("".equals(file.getBarcode())) file.setBarcode(FileNameCreator.getUniqueID(new File(file.getJobName())));
		cutfile.setBarcode(file.getBarcode());

		if (port instanceof FolderPort) {		
			// Job A, file B and XML give the folder file name A_B.xml.
			final String name = file.getFileName();
			((FolderPort)port).setFile(file.getJobName()+"_" + name + "."+outputFormat.getExtension());
		}
		/* writes outputformat file*/
		usingOF = false;
		// XML is written whole inside open, with the port opened and closed here, so usingOF stays
		// false and the later cut and close calls do nothing.
		if (outputFormat == onyx.cutter.OutputFormat.XML) {
			this.port.open();
			CutFileJingweiXMLUtils.writeJingweiXML(cutfile,this.port,useRailFiducials, true);
			this.port.close();
		}
		else if (outputFormat == onyx.cutter.OutputFormat.DXF){
			usingOF = true;
			// From here on, cut and close are forwarded to this writer. OXF and NUL reach neither
			// branch, so nothing is written for them.
			output = new DXFWriter(this, port, 100.0, true, DXFDevice.Generic);
			output.open(cutfile);
		}
	}



	public void cut(ICutFile cutfile) throws IOException, CutterException,InterruptedException {

	}

	@Override
	public void cut(ICutLayer layer) throws IOException, CutterException, InterruptedException {
		if (usingOF) output.cut(layer, null);
	}

	@Override
	public void cut(ICutPath path) throws IOException, CutterException, InterruptedException {
		if (usingOF) output.cut(path);
	}

	@Override
	public void close() throws IOException, CutterException, InterruptedException {
		if (usingOF) output.close();
	}

	
	@Override
	public boolean hasUI() {
		return false;
	}

	@Override
	public boolean driverSupports(SupportedFeature feature) {

		// Only curves, job options and device options are reported as supported.
		if (feature.equals(ICutterDriver.SupportedFeature.CURVES))
			return true;
		if (feature.equals(ICutterDriver.SupportedFeature.JOBOPTIONS))
			return true;
		if (feature.equals(ICutterDriver.SupportedFeature.DEVICEOPTIONS))
			return true;
		return false;
	}
	
	

	public void setRotation(Rotate rotate) {
	}

	@Override
	public JComponent createProxy(UIProperty property, UIType type) {
		// hasUI is false, and this returns an empty panel.
		return new JPanel();
	}
}
