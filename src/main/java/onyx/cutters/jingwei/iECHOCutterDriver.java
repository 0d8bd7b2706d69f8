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

/**
 * This driver for an IECHO cutter. 
 */
public class iECHOCutterDriver extends BasicCutterDriver
{
	private ICutWriter output;
	private boolean usingOF = false;
	
	
	/**
	 *  Constructor.
	 * @param port The port to use for cut communication.
	 * @param settings The cutter settings.
	 */
	public iECHOCutterDriver(IPort port, Collection<ICutterSetting> settings, boolean autoCut)
	{
		super(port, settings, autoCut);
    }
			
	/**
	 * Opens the iECHO cutter for path output.
	 * @param file The file being cut.
	 */
	@Override
    public void open(ICutFile file) throws IOException, CutterException, InterruptedException {
		
		// Both casts throw ClassCastException unless the job and cutter settings are the iECHO
		// types; the instanceof check below is the only guarded one.
		iECHOCutJobSetting cutSetting = (iECHOCutJobSetting)getJobSetting();
		iECHOCutterSetting cutterSetting = (iECHOCutterSetting)this.getCutterSetting();
		//set default output format
		OutputFormat outputFormat = OutputFormat.XML;
		//if overridden by job settings, use it
		ICutJobSetting jobs;
		if((jobs = getJobSetting()) instanceof iECHOCutJobSetting)
			outputFormat = ((iECHOCutJobSetting)jobs).getOutputFormat();
		//rotate, translate prepare to transform file
		AffineTransform rot = new AffineTransform();
		AffineTransform translation = new AffineTransform();
		// When rotate180 is set the rotation is zero, so the page is left as is; otherwise it is
		// turned by pi radians.
		if(cutterSetting.rotate180)
			rot.rotate(0);
		else
			rot.rotate(Math.PI);
				

		ICutFile outfile = file.createTransformedCutFile(rot);
		
		// After rotation the file is shifted so the top-left mark lands on x = 0 and the top-right
		// mark on y = 0. For example, a left mark at x = 12.5 gives an offset of -12.5.
		ICutRegMark left = CutFileUtils.getTopLeftMark(outfile);
		ICutRegMark right = CutFileUtils.getTopRightMark(outfile);
		double offset = -left.x();
		double offsetY = -right.y();
		translation.translate(offset,offsetY);
		outfile = outfile.createTransformedCutFile(translation);
		// The transformed copy does not keep these job details here, so they are copied back from
		// the source file.
		outfile.setMediaName(file.getMediaName());
		outfile.setJobName(file.getJobName());
		outfile.setFileName(file.getFileName());
		outfile.setApplicationName(file.getApplicationName());
		outfile.setHeight_mm(file.getHeight_mm());
		outfile.setWidth_mm(file.getWidth_mm());
		outfile.setDeviceName(file.getDeviceName());
		// Only an empty barcode is replaced; a null barcode is left as is. The barcode is set on
		// the source file, and the transformed copy that gets written takes it.
		if("".equals(file.getBarcode())) {
			file.setBarcode(FileNameCreator.getUniqueID(new File(file.getJobName())));
		}
		outfile.setBarcode(file.getBarcode());
		String filename;
		if(port.type() == PortType.Folder)
		{
			filename = file.getFileName();
			int last = filename.lastIndexOf(".xml");
			if(last >= 0)
				filename = filename.substring(0, last);
			String jobname = file.getJobName();
			last = jobname.lastIndexOf(".xml");
			if(last >= 0)
				jobname = jobname.substring(0, last);
			last = jobname.lastIndexOf(".Printing");
			if(last >= 0)
				jobname = jobname.substring(0, last);
			String ext = outputFormat.getExtension();
			((FolderPort)port).setFile(jobname + "_" + filename + "." + ext);
		}
		// DXF keeps its writer open for the later cut and close calls. OXF and XML write the whole
		// transformed file and close the port here (the layers given to cut later are not
		// transformed), so those later calls do nothing.
		usingOF = false;
		switch(outputFormat)
		{
		case DXF: {
			
			usingOF = true;
			output = new DXFWriter(this, port,100, true, DXFDevice.Generic);
			output.open(outfile);
			break;
		}
		case OXF: {
			output = new OXFWriter(this, port);
			output.open(outfile);
			for(ICutLayer layer : outfile.getLayers())
				output.cut(layer, null);
			output.close();
			break;
		}
		case XML: {
			port.open();
			CutFileJingweiXMLUtils.writeiECHOXML(outfile, port,cutSetting.useRailFiducials,true);
			port.close();
			break;}
		default:
			ErrorLog.getInstance().logDebug("NUL output selected for cut.");
			break;
		}
		// This changes only the local variable, so it has no effect after open returns.
		if(outputFormat != OutputFormat.XML)
			outputFormat = OutputFormat.DXF;
    }

	/**
	 * cuts the data from the queued file in memory
	 */
	public void cut(ICutFile file) throws IOException, CutterException, InterruptedException {
		//unused.
	}

	/**
	 * cuts a queued up layer.
	 */
	public void cut(ICutLayer layer) throws IOException, CutterException, InterruptedException {
		// The flag is set only by DXF output in open, so the writer is never null here.
		if(usingOF) {
			this.output.cut(layer,null);
		}
	}

	/**
	 * cuts a queued up path
	 */
	public void cut(ICutPath path) throws IOException, CutterException, InterruptedException {
		if(usingOF) {
			this.output.cut(path);
		}
	}
	
	/**
	 * closes the iECHO cutter.
	 */
	@Override
    public void close() throws IOException, CutterException,
            InterruptedException {
		if(usingOF) {
			this.output.close();
		}
    }

	@Override
    public boolean hasUI() {return false;} 

	@Override
    public JComponent createProxy(UIProperty key, UIType service) {
	    return new JPanel();
    }

	@Override
    public void setRotation(ICutterDriver.Rotate rotate) {} //ignore.

	@Override
    public boolean driverSupports(ICutterDriver.SupportedFeature softwareFeature) {
		// CURVES is refused, so callers send paths without curves; features not listed here also
		// return false.
		if(softwareFeature.equals(ICutterDriver.SupportedFeature.CURVES))
			return false;
		if(softwareFeature.equals(ICutterDriver.SupportedFeature.JOBOPTIONS))
			return true;
		if(softwareFeature.equals(ICutterDriver.SupportedFeature.DEVICEOPTIONS))
			return true;
		return false;
    }
	
}
