package onyx.cutfile;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.Collection;

import onyx.cutter.ICutOption;
import onyx.cutter.ICutRegMark;
import onyx.cutter.OutputFormat;
import onyx.framework.utils.Resolution;

/**
 * This is the interface exposed by a plugin providing access to a cut file.
 * This interface must be implemented by any plugin that supports .plt files or
 * other cut file types.
 */
public interface ICutFile
{

	/**
	 * Adds a cut layer to the cutfile
	 * 
	 * @param layer The cut layer to add
	 */
	public void addLayer(ICutLayer layer);

	/**
	 * Adds a collection of registration marks to the cutfile
	 * 
	 * @param regMarks - the collection of reg marks to add to the cutfile
	 */
	public void addRegistrationMarks(Collection<ICutRegMark> regMarks);

	/**
	 * Adds a weed border box to the cutfile at the location specified
	 * 
	 * @param x - x coordinate (0,0 is top left of image) of top left corner
	 * @param y - y coordinate (0,0 is top left of image) of top left corner
	 * @param width - width of the box (includes the border)
	 * @param height - height of the box (includes the border)
	 */
	public void addWeedLayer(int x, int y, int width, int height);

	/**
	 * Calculates the bounding box for the shapes in the cutfile
	 * 
	 * @param addWeedBorder - boolean flag indicating whether to add a bounding rectangle for the weedBorder
	 * @return Rectangle representing the calculated bounding box
	 */
	public java.awt.Rectangle calculateBoundingBox(boolean addWeedBorder);

	/**
	 * Creates a new cutfile and transforms it via the given transform.
	 * 
	 * @param transform - transform to apply
	 * @return Cut file created with the specified transform
	 */
	public ICutFile createTransformedCutFile(AffineTransform transform);

	/**
	 * Determines how the cut file should be aligned by the cutter. The most
	 * common is "front trailing" and "front leading".
	 */
	public CutAlignmentMethod getAlignment();

	/**
	 * The barcode will be cut out if the output device has a barcode cutting
	 * tool installed and this string is set for the PLT cut file.
	 */
	public String getBarcode();

	/**
	 * This collection of cut options are used to override any default output
	 * settings chosen by the user. A cutoption can force the device to switch
	 * between single and double-pass cutting, alter the speed or forces.
	 */
	public Collection<ICutOption> getCutOptions();

	/**
	 * Returns the height in mm of the drawing as set by the application
	 * creating the cut file.
	 */
	public int getHeight_mm();

	/**
	 * Returns the job name for the plt file
	 */
	public String getJobName();
	/**
	 * This collection of cut layers defines the vectors used to cut the media.
	 * Each layer will contain its speed/force/dpi settings as well as a
	 * listing of cut shapes. Color is used as the unique layer key.
	 */
	public Collection<ICutLayer> getLayers();
	/**
	 * This collection of reg marks includes two marks used only to define the
	 * initial alignment for the cutter (prior to cutting) as well as any number
	 * of additional ticks to indicate column cut breaks for large jobs. If
	 * instanceof calls defines the reg mark as either a type 1 or 2. The
	 * LebelMark is used only for cutter alignment. The DecimalMark is used to
	 * define the as well as any number of additional ticks to indicate column
	 * cut breaks for large jobs.
	 */
	public Collection<ICutRegMark> getRegistrationMarks();

	/**
	 * Indicates the number of degrees to rotate the drawing (either prior to
	 * scaling, or prior to loading into the cutter) defined by the application
	 * creating the cut file.
	 */
	public CutRotation getRotation();
	
	/**
	 * Returns a collection of ICutShape objects that define the cut drawing for
	 * the ICutFile, less any weed border. The returned shapes will account for
	 * any application rotation, but are NOT modified by scale, cut copies or
	 * scale, since they're used during preview generation (The preview is show
	 * without such multipliers).
	 */
	public Collection<ICutShape> getTransformedShapesWithoutWeedBorder(Resolution deviceDPI, double deviceScale);

	/**
	 * Returns the width in mm of the drawing as set by the application creating
	 * the cut file.
	 */
	public int getWidth_mm();
	/**
	 * Returns the number of copies to cut of the drawing in the X direction
	 * (loading into the cutter).
	 */
	public int getXCopies();

	/**
	 * Returns the spacing between each copy in mils (when multiple copies are
	 * cut with the XCopies parameter).
	 */
	public double getXGap();

	/**
	 * Returns the scalar for horizontal direction as set by the job ticket in
	 * the cutfile
	 */
	public double getXScale();

	/**
	 * Returns the number of copies to cut of the drawing in the Y direction
	 * (transport direction).
	 */
	public int getYCopies();
	/**
	 * Returns the spacing between each copy in mils (when multiple copies are
	 * cut with the YCopies parameter).
	 */
	public double getYGap();

	/**
	 * Returns the scalar for vertical direction as set by the job ticket in the
	 * cutfile
	 */
	public double getYScale();
	/**
	 * Indicates if the cut file has a weed border or not
	 */
	public boolean hasWeedBorder();

	/**
	 * Returns 'true' is mirroring is checked, else 'false'. The meaning of mirroring
	 * differs dependent on the device and cut file type.
	 * 
	 * @return True if mirroring is checked; false otherwise.
	 */
	public boolean isMirrorCut();

	/**
	 * Sets the barcode string in the cut file.
	 * 
	 * @param barcode - the barcode string.
	 */
	public void setBarcode(String barcode);

	/**
	 * Sets the fileNam in the cut file.
	 * 
	 * @param fileName - the file name.
	 */
	public void setFileName(String fileName);
	/**
	 * Sets the height of the cut drawing
	 * 
	 * @param mm - integer representing the height in millimeters
	 */
	public void setHeight_mm(int mm);

	/**
	 * Sets the job name in the cut file.
	 * 
	 * @param name - the job name.
	 */
	public void setJobName(String name);

	/**
	 * When true, the drawing is mirrored.
	 */
	public void setMirrorCut(boolean bIsMirrorCut);

	/**
	 * Sets the width of the cut drawing
	 * 
	 * @param mm - integer representing the width in millimeters
	 */
	public void setWidth_mm(int mm);
	
	/**
	 * Get the name of the application defined in the cut file.
	 * @return name of the application used to create the cut file
	 */
	public String getApplicationName();

	/**
	 * Adds a collection of layers to this cut file.
	 * 
	 * @param layers - layer collection to be added.
	 */
	public void addLayers(Collection<ICutLayer> layers);

	/**
	 * Remove a cut layer from this cut file,
	 * 
	 * @param layer The cut layer to be removed.
	 */
	public boolean removeLayer(ICutLayer layer);

	/**
	 * Removes all cut layers from this cut file.
	 */
	public void removeAllLayers();

	/**
	 * Rearranges the layer order by removing the passed layer from the
	 * collection and then reinserting at the position given
	 */
	public void setLayerIndex(ICutLayer layer, int index);

	/**
	 * Determines if there are any cut paths in the cut file
	 * @return boolean - true if there are cut paths in the file; false if not.
	 */
	public boolean hasCutPaths();

	/**
	 * Adds a preview layer to the cut file.
	 * @param layer - the layer to add
	 */
	public void addPreviewLayer(ICutLayer layer);
	/**
	 * Adds a collection of preview layers to the cut file
	 * @param layers - the collection of layers to add
	 */
	public void addPreviewLayers(Collection<ICutLayer> layers);
	/**
	 * Retrieves the collection of preview layers from the cut file. The preview
	 * layers are used only for preview. These shapes typically include original
	 * artwork prior to fill cut line generation or cut file loading (so it can
	 * show a render of the original artwork and any 50% ignored line shapes to
	 * visually show what render type/clipping option worked best). These
	 * shapes/layers are ignored when saving programs.
	 * 
	 * @return preview layer collection
	 */
	public Collection<ICutLayer> getPreviewLayers();
	
	/**
	 * Adds a single registration mark to the cut file.
	 */
	public void addRegistrationMark(ICutRegMark mark);
	public void addCutOption(ICutOption option);
	public void addCutOptions(Collection<ICutOption> options);
	/**
	 * Differs from getFileName only in letter case; both names are part of this interface.
	 */
	public String getfileName();
	/**
	 * determines if anything has changed on the Properties page
	 * if not and if used in onxy, a recompile is not necessary
	 * @return settingsSaved
	 */
	public boolean getSettingsSaved();
	/**
	 * sets a boolean in the class that determines if the Properties page should be compiled
	 * @param settingsChanged
	 */
	public void setSettingsSaved(boolean settingsChanged);

	/**
	 * Gets the paper width selected in the paper settings dialog
	 * 
	 * @return double width of paper
	 */
	public double getMediaWidth();
	/**
	 * Sets the stored width of the paper in inches
	 * 
	 * @param width Width of the paper
	 */
	public void setMediaWidth(double width);

	/**
	 * The bowing start and amount are stored as doubles.
	 */
	public double getBowingStart();
	public void setBowingStart(double bowingStart);
	public double getBowingAmount();
	public void setBowingAmount(double bowingAmount);
	
	/**
	 * Crop the given cutfile to the given bounding box
	 * 
	 * @param boundingBox the Rectangle the file shall be cropped to
	 * @return the cropped {@link ICutFile}
	 */
	public ICutFile cropToBox(Rectangle boundingBox);
	/**
	 * Appends the given file to this file and shifts the given file by
	 * (xShift,yShift) (Especially it's registration marks / weed border before)
	 * 
	 * @param toAppend the file to append to this file
	 * @param xShift the x shift in cutter coordinates
	 * @param yShift the y shift in cutter coordinates
	 */
	public void append(ICutFile toAppend, int xShift, int yShift);

	/**
	 * Returns the shapes of the cut file as stored, with no device transform applied.
	 */
	public Collection<ICutShape> getShapes();
	/**
	 * Call this method to transform and renderer the cut file for the given
	 * device... transforms shapes according to device resolution and software
	 * settings
	 */
	public Collection<ICutShape> getTransformedShapes(Resolution deviceDPI);
	/**
	 * The preview counterpart of getTransformedShapes, for the given device resolution.
	 */
	public Collection<ICutShape> getTransformedPreviewShapes(Resolution deviceDPI);
	/**
	 * Returns a collection of ICutShape objects that define the cut drawing for
	 * the ICutFile, less any weed border. The returned shapes will account for
	 * any application rotation, cut copies and scale.
	 */
	public Collection<ICutShape> getTransformedShapesWithoutWeedBorder(Resolution deviceDPI);
	/**
	 * The setters below mirror the getters declared above, so a value set here is what the
	 * matching getter is expected to return.
	 */
	public void setApplicationName(String applicationName);
	public void setRotation(CutRotation rotation);
	public void setDeviceName(String deviceName);
	public void setCutJobSetting(String cutJobSetting);
	public void setAlignment(CutAlignmentMethod alignment);
	public String getDeviceName();
	public String getCutJobSetting();
	public void setXScale(double value);
	public void setYScale(double value);
	public void setXCopies(int value);
	public void setYCopies(int value);
	public void setXGap(double value);
	public void setYGap(double value);
	public String getDeviceInstance();
	public void setDeviceInstance(String deviceInstance);
	/**
	 * Reports the same mirroring flag as isMirrorCut.
	 */
	public boolean getMirrorCut();
	public String getLayerSetting();
	public void setLayerSetting(String layerSetting);
	public String getFileName();
	/**
	 * Writes the cut file to destination in the given output format and returns whether saving
	 * succeeded.
	 */
	public boolean save(OutputFormat outputFormat, File destination);
	public String getMediaName();
	public void setPrinterName(String printerName);
	public void setMediaName(String mediaName);
	public String getPrinterName();
}
