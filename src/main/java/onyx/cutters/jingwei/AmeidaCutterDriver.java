/*
 * Drives the cutter by writing the cut file to a port in one of two formats. open reads rotate180
 * from an AmeidaCutterSetting, and the rail-fiducial flag and format from an AmeidaCutJobSetting.
 * It then moves the file so its registration marks set the origin and names the output when the
 * port is a FolderPort. Finally it either writes the whole XML at once or opens a DXF writer. For
 * DXF, the later layer, path and close calls are forwarded to that writer; for XML they do
 * nothing.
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
import onyx.cutter.OutputFormat;
import onyx.cutter.exceptions.CutterException;
import onyx.cutter.impl.AbstractCutterDriver;
import onyx.cutters.languages.DXFDevice;
import onyx.cutters.languages.DXFWriter;
import onyx.cutters.languages.xml.CutFileJingweiXMLUtils;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.FileNameCreator;

public class AmeidaCutterDriver extends AbstractCutterDriver {
	/**
	 * Created in open for DXF only, and used by cut and close while usingOF is true.
	 */
	private ICutWriter output;
	private boolean usingOF = false;
	
	public AmeidaCutterDriver(IPort port, Collection<ICutterSetting> settings, boolean rotate180) {
		super(port, settings);
	}

	@Override
	public void open(ICutFile file) throws IOException, CutterException, InterruptedException {
		ICutterSetting set = this.getCutterSetting();
		
		// Without an AmeidaCutterSetting the file is rotated by Pi. Without an AmeidaCutJobSetting
		// it is written as XML without rail fiducials.
		boolean rotate180 = false;
		if(set instanceof AmeidaCutterSetting){
			rotate180 = ((AmeidaCutterSetting) set).rotate180;
		}
		
		ICutJobSetting setJob = this.getJobSetting();
		
		OutputFormat format = OutputFormat.XML;
		boolean useRailFiducials = false;
		if(setJob instanceof AmeidaCutJobSetting){
			useRailFiducials = ((AmeidaCutJobSetting) setJob).useRailFiducials;
			format = ((AmeidaCutJobSetting) setJob).getOutputFormat();
		}
		
		AffineTransform flip = new AffineTransform();
		AffineTransform shift = new AffineTransform();
		//If NOT rotate 180, then still rotate by default (flip top/bottom)
		//otherwise rotate 0 for rotate 180
		if(rotate180) {
			flip.rotate(0.0);
		}else{
			// A rotation by Pi maps the point (10, 20) to about (-10, -20). rotate(0.0) leaves
			// flip as the identity.
			flip.rotate(Math.PI);
		}
		ICutFile rotated = file.createTransformedCutFile(flip);
		ICutRegMark tl = CutFileUtils.getTopLeftMark(rotated);
        ICutRegMark tr = CutFileUtils.getTopRightMark(rotated);
        //The rotated tl and tr are actually rotated by Pi
        //So using the horizontal values, but vertical from opposite Corner
        shift.translate(-tl.x(), -tr.y());
        // Example: with a top-left x of -200 and a top-right y of -5, this shift adds (200, 5), so
        // the point (-10, -20) lands at (190, -15).
        ICutFile transformed = rotated.createTransformedCutFile(shift); 
		// The name, size and device fields are set on the output file from the source, so the
		// writer sees the source's values.
		transformed.setMediaName(file.getMediaName());
		transformed.setJobName(file.getJobName());
		transformed.setFileName(file.getFileName());
		transformed.setApplicationName(file.getApplicationName());
		transformed.setHeight_mm(file.getHeight_mm());
		transformed.setWidth_mm(file.getWidth_mm());
		transformed.setDeviceName(file.getDeviceName());
		
		// An empty barcode gets a unique ID built from the job name; the transformed copy that is
		// written out takes the barcode of the source file.
		if("".equals(file.getBarcode())){
			File f = new File(file.getJobName());
			file.setBarcode(FileNameCreator.getUniqueID(f));
		}
		transformed.setBarcode(file.getBarcode());

		if(this.port instanceof FolderPort) {
			// For job Poster and file Front, the output file is named Poster_Front followed by a
			// dot and the format's extension.
			String base = file.getFileName();
			((FolderPort)port).setFile(file.getJobName() + "_" + base +"." + format.getExtension());
		}

		// Cleared before the format is chosen, so an XML job that follows a DXF job does not
		// forward cuts to the old writer.
		usingOF = false;
		if(format == OutputFormat.XML) {
			this.port.open();
			// The XML path writes the whole transformed file here and closes the port, so the
			// later cut and close calls have nothing to do.
			CutFileJingweiXMLUtils.writeJingweiXML(transformed, this.port, useRailFiducials, true);
			this.port.close();
		}else if(format == OutputFormat.DXF) {
			usingOF = true;
			output = new DXFWriter(this, port, 100.0, true, DXFDevice.Generic);
			output.open(transformed);
		}
	}

	@Override
	public void cut(ICutFile file) throws IOException, CutterException, InterruptedException {
		
	}

	@Override
	public void cut(ICutLayer layer) throws IOException, CutterException, InterruptedException {
		if(usingOF) {
			output.cut(layer, null);
		}
	}

	@Override
	public void cut(ICutPath path) throws IOException, CutterException, InterruptedException {
		if(usingOF) {
			output.cut(path);
		}
	}

	@Override
	public void close() throws IOException, CutterException, InterruptedException {
		if(usingOF) {
			output.close();
		}
	}

	@Override
	public boolean hasUI() {
		return false;
	}

	public void setRotation(Rotate rotation) {
	}
	
	public JComponent createProxy(UIProperty property, UIType type) {return new JPanel();}

	@Override
	public boolean driverSupports(SupportedFeature feature) {
		if(feature.equals(ICutterDriver.SupportedFeature.CURVES)) return true;		
		if(feature.equals(ICutterDriver.SupportedFeature.JOBOPTIONS)) return true;
		if(feature.equals(ICutterDriver.SupportedFeature.DEVICEOPTIONS)) return true;
		return false;
	}

}
