/*
 * Writes a cut file out as XML in one step inside open: the file is rotated, shifted so its
 * registration marks sit at the origin, given the input's metadata and barcode, and written
 * through the port between open and close. The cut, close and setRotation overrides return without
 * doing anything, so all output happens in open. The driver reports no UI and answers feature
 * queries from a fixed set.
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
import onyx.cutter.ICutRegMark;
import onyx.cutter.ICutterDriver;
import onyx.cutter.ICutterSetting;
import onyx.cutter.exceptions.CutterException;
import onyx.cutter.impl.basic.BasicCutterDriver;
import onyx.cutters.languages.xml.CutFileJingweiXMLUtils;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;
import onyx.framework.utils.FileNameCreator;

public class SinajetCutterDriver extends BasicCutterDriver {

	public SinajetCutterDriver(IPort port, Collection<ICutterSetting> cutterSettings, boolean cutEnabled) {
		super(port, cutterSettings, cutEnabled);
	}
	
	@Override
	public void open(ICutFile cutFile) throws IOException, CutterException, InterruptedException {
		// getJobSetting and getCutterSetting must return the Jingwei setting classes here,
		// otherwise these casts throw ClassCastException.
		JingweiCutJobSetting jobSetting = (JingweiCutJobSetting)getJobSetting();
		JingweiCutterSetting cutterSetting = (JingweiCutterSetting)getCutterSetting();
		AffineTransform rotMat = new AffineTransform();
		AffineTransform shiftMat = new AffineTransform();
		// The rotation is chosen from cutterSetting.rotate180: zero radians when the flag is set,
		// pi radians (half a turn) when it is not.
		if(cutterSetting.rotate180) {
			rotMat.rotate(0);
		} else {
			rotMat.rotate(Math.PI);
		}
		ICutFile newCutFile = cutFile.createTransformedCutFile(rotMat);
		
		// The marks are read from the rotated file, so the shift below is measured after rotation.
		ICutRegMark topLeftMark = CutFileUtils.getTopLeftMark(newCutFile);
		ICutRegMark topRightMark = CutFileUtils.getTopRightMark(newCutFile);
		// Moves the top-left mark's x and the top-right mark's y to zero; for example marks at
		// (120, 40) and (900, 35) end up at (0, 5) and (780, 0).
		shiftMat.translate(-topLeftMark.x(), -topRightMark.y());
		ICutFile finalCutFile = newCutFile.createTransformedCutFile(shiftMat);
		// The output file takes the input file's names, size and device name.
		finalCutFile.setMediaName(cutFile.getMediaName());
		finalCutFile.setJobName(cutFile.getJobName());
		finalCutFile.setFileName(cutFile.getFileName());
		finalCutFile.setApplicationName(cutFile.getApplicationName());
		finalCutFile.setHeight_mm(cutFile.getHeight_mm());
		finalCutFile.setWidth_mm(cutFile.getWidth_mm());
		finalCutFile.setDeviceName(cutFile.getDeviceName());
		
		// Only an empty barcode is replaced. The new barcode is set on the input cutFile, and
		// finalCutFile, which is the one written out, takes the input's barcode.
		if("".equals(cutFile.getBarcode())) {
			cutFile.setBarcode(FileNameCreator.getUniqueID(new File(cutFile.getJobName())));
		}
		finalCutFile.setBarcode(cutFile.getBarcode());
		
		// Folder ports are given a file name before the port is opened: job "A" with file "B"
		// becomes A_B.xml.
		if (port.type() == PortType.Folder) {
			String fileName = cutFile.getFileName();
			((FolderPort) port).setFile(cutFile.getJobName() + "_" + fileName + ".xml");
		}
		
		// Open, write and close run in this order on the same port, after any folder file name has
		// been set.
		port.open();
		CutFileJingweiXMLUtils.writeJingweiXML(finalCutFile, port,jobSetting.useRailFiducials, true, "Sinajet", "sinajet");
		port.close();
	}

	@Override
	public void cut(ICutFile cutFile) throws IOException, CutterException,
			InterruptedException {
		
		return;
		
	}

	@Override
	public void cut(ICutLayer cutLayer) throws IOException, CutterException,
			InterruptedException {
		
		return;
		
	}

	@Override
	public void cut(ICutPath cutPath) throws IOException, CutterException,
			InterruptedException {
		
		return;
		
	}

	@Override
	public void close() throws IOException, CutterException,
			InterruptedException {
		
		return;
		
	}

	@Override
	public boolean hasUI() {
		
		return false;
		
	}

	@Override
	public boolean driverSupports(SupportedFeature feature) {
		// True only for CURVES, JOBOPTIONS and DEVICEOPTIONS; any other feature is reported as
		// unsupported.
		if(feature.equals(SupportedFeature.CURVES))
			return true;
		if(feature.equals(SupportedFeature.JOBOPTIONS))
			return true;
		if(feature.equals(SupportedFeature.DEVICEOPTIONS))
			return true;
		return false;
	}

	@Override
	public void setRotation(Rotate rotation)
	{
		return;
	}

	@Override
	public JComponent createProxy(UIProperty option, UIType type) {
		// A new, empty panel is returned on every call, whatever the option or type.
		return new JPanel();
	}
	
	

}
