/*
 * Turns a cut file into output for the CWT APEX cutter. open rotates the file, shifts it so the
 * registration marks sit at the origin, copies the job metadata, ensures a barcode, names the
 * output file when the port is a folder, and then writes according to the job setting's output
 * format. XML and OXF are written completely inside open. For DXF, open leaves a DXFWriter in
 * output and sets usingOF, so the later cut(layer), cut(path) and close calls stream into it,
 * which means open must run before them.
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
import onyx.comm.PortType;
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
import onyx.cutter.impl.basic.BasicCutterDriver;
import onyx.cutters.languages.DXFDevice;
import onyx.cutters.languages.DXFWriter;
import onyx.cutters.languages.OXFWriter;
import onyx.cutters.languages.xml.CutFileJingweiXMLUtils;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.ErrorLog;
import onyx.framework.utils.FileNameCreator;

public class CwtAPEXCutterDriver extends BasicCutterDriver {
    /**
     * Writer created by open for DXF and OXF; the later calls use it only while usingOF is set.
     */
    private ICutWriter	output;
    /**
     * usingOF is set only for DXF; the XML and OXF paths write everything inside open, so the cut
     * and close calls do nothing then.
     */
    private boolean usingOF = false;

    public CwtAPEXCutterDriver(IPort port, Collection<ICutterSetting> settings, boolean autoCutEnabled) {
	super(port, settings, autoCutEnabled);
    }

    @Override
    public void open(ICutFile file) throws IOException, CutterException, InterruptedException {
	// Both casts require the settings given to the constructor to include APEX job and cutter
	// settings; any other type raises ClassCastException here.
	CwtAPEXCutJobSetting jobSetting = (CwtAPEXCutJobSetting) getJobSetting();
	CwtAPEXCutterSetting cutterSetting = (CwtAPEXCutterSetting) getCutterSetting();
	// Stays XML unless the job setting supplies a format.
	OutputFormat outputFormat = OutputFormat.XML;
	ICutJobSetting jobSettings;
	if ((jobSettings = getJobSetting()) instanceof CwtAPEXCutJobSetting) {
	    outputFormat = ((CwtAPEXCutJobSetting) jobSettings).getOutputFormat();
	}
	AffineTransform rotationTransform = new AffineTransform();
	AffineTransform translation = new AffineTransform();
	// With rotate180 set, the angle is 0 radians, an identity turn, so the file keeps its
	// orientation; when it is clear, the file turns by pi and a point (x, y) becomes (-x, -y).
	if (cutterSetting.rotate180)
	    rotationTransform.rotate(Math.PI*0.0);
	else
	    rotationTransform.rotate(Math.PI);

	ICutFile tempCutFile = file.createTransformedCutFile(rotationTransform);
		
	// The marks are found on the rotated copy, so the shift below is measured in rotated
	// coordinates.
	ICutRegMark regMarkTopLeft = CutFileUtils.getTopLeftMark(tempCutFile);
	
	ICutRegMark regMarkTopRight = CutFileUtils.getTopRightMark(tempCutFile);

	// Move the registration marks to the origin
	translation.translate(-regMarkTopLeft.x(), -regMarkTopRight.y());
	
	// Applies the shift: with the top-left mark at x = 120 and the top-right mark at y = 35, every
	// point moves by (-120, -35), which puts those two coordinates at zero.
	ICutFile transformedFile = tempCutFile.createTransformedCutFile(translation);
	
	// Copies the job metadata onto the transformed file, since the writers receive only that file.
	transformedFile.setMediaName(file.getMediaName());
	transformedFile.setJobName(file.getJobName());
	transformedFile.setFileName(file.getFileName());
	transformedFile.setApplicationName(file.getApplicationName());
	transformedFile.setHeight_mm(file.getHeight_mm());
	transformedFile.setWidth_mm(file.getWidth_mm());
	transformedFile.setDeviceName(file.getDeviceName());
	// An empty barcode is replaced on the input file, and transformedFile, which the writers use,
	// takes the input file's barcode.
	if ("".equals(file.getBarcode()))
	    file.setBarcode(FileNameCreator.getUniqueID(new File(file.getJobName())));
	transformedFile.setBarcode(file.getBarcode());

	if (port.type() == PortType.Folder) {
	    String fileName = file.getFileName(), jobName, outputFileName;
	    int len;
	    // lastIndexOf cuts at the last ".xml" anywhere in the name, not only at its end:
	    // "page1.xml" becomes "page1" and "a.xml.bak" becomes "a".
	    if ((len = fileName.lastIndexOf(".xml")) >= 0) {
		fileName = fileName.substring(0, len);
	    }

	    jobName = file.getJobName();
	    if ((len = jobName.lastIndexOf(".xml")) >= 0) {
		jobName = jobName.substring(0, len);
	    }

	    // Checked after the ".xml" removal, so "Order.Printing.xml" becomes "Order.Printing" and
	    // then "Order".
	    if ((len = jobName.lastIndexOf(".Printing")) >= 0) {
		jobName = jobName.substring(0, len);
	    }

	    // With those names the file is "Order_page1." plus the format's extension; both parts come
	    // from the input file, not from the barcode.
	    outputFileName = jobName + "_" + fileName + "." + outputFormat.getExtension();

	    ((FolderPort) port).setFile(outputFileName);
	}
	// Reset on each open so that a DXF run does not leave a later non-DXF run streaming into the
	// old writer.
	usingOF = false;
	switch (outputFormat) {
	    case DXF:
		usingOF = true;
		// The writer stays open after this call; layers and paths arrive through the cut methods,
		// and close finishes it.
		output = new DXFWriter(this, port, 100.0d, true, DXFDevice.Generic);
		output.open(transformedFile);
		break;
	    case XML:
		// The XML path opens and closes the port itself and passes the job setting's
		// useRailFiducials flag; the cutter and layer flags of the same name are not read here.
		port.open();
		CutFileJingweiXMLUtils.writeiECHOXML(transformedFile, port, jobSetting.useRailFiducials, true);
		port.close();
		break;
	    case OXF:
		// The layers given to cut later are not transformed, so the whole file is written here.
		output = new OXFWriter(this, port);
		output.open(transformedFile);
		for (ICutLayer layer : transformedFile.getLayers())
		    output.cut(layer, null);
		output.close();
		break;
	    // Any other format writes nothing, and the cut and close calls stay no-ops.
	    default:
		ErrorLog.getInstance().logDebug("NUL output selected for cut.");
		break;
	}
	if (outputFormat != OutputFormat.XML) {
	    outputFormat = OutputFormat.DXF;
	}
    }

    /**
     * Writes nothing, because open already handles the whole file.
     */
    @Override
    public void cut(ICutFile file) throws IOException, CutterException, InterruptedException {
    }

    /**
     * Only DXF output receives layers here; XML and OXF already wrote theirs in open.
     */
    @Override
    public void cut(ICutLayer layer) throws IOException, CutterException, InterruptedException {
	if(usingOF)
	    output.cut(layer, null);
    }

    @Override
    public void cut(ICutPath path) throws IOException, CutterException, InterruptedException {
	if(usingOF)
	    output.cut(path);
    }

    /**
     * Finishes the DXF writer; for the other formats, open already closed everything.
     */
    @Override
    public void close() throws IOException, CutterException, InterruptedException {
	if(usingOF)
	    output.close();
    }

    @Override
    public boolean hasUI() {
	return false;
    }

    /**
     * Reports curves as unsupported, job and device options as supported, and false for any other
     * feature.
     */
    @Override
    public boolean driverSupports(ICutterDriver.SupportedFeature feature) {
	if (feature.equals(ICutterDriver.SupportedFeature.CURVES))
	    return false;
	if (feature.equals(ICutterDriver.SupportedFeature.JOBOPTIONS))
	    return true;
	if (feature.equals(ICutterDriver.SupportedFeature.DEVICEOPTIONS))
	    return true;
	return false;
    }

    /**
     * Ignored; open takes its rotation only from the cutter setting's rotate180 flag.
     */
    @Override
    public void setRotation(ICutterDriver.Rotate rotate) {
    }

    /**
     * Returns an empty panel on every call, in line with hasUI returning false.
     */
    @Override
    public JComponent createProxy(UIProperty prop, UIType type) {
	return new JPanel();
    }
}
