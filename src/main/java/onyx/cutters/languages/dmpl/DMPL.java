package onyx.cutters.languages.dmpl;

import java.awt.Point;
import java.util.Collection;

import lombok.SneakyThrows;
import onyx.comm.IPort;
import onyx.cutters.languages.hpgl2.HPGL2CommandBuilder;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.utils.ByteString;
import onyx.framework.utils.ErrorLog;

@LanguageResourceKey("cutters/languages/dmpl")
public class DMPL
{
	/**
	 * Raw bytes appended verbatim by startCutData between two spaces, so the unit selection
	 * precedes the addressing mode in every job.
	 */
	private static final byte[] UNIT_COMMAND = {0x45, 0x43, 0x4E};
	/**
	 * Divisor used by convertToUnits and convertFromUnits; with 2.5, an input of 100 becomes 40
	 * device units and 40 becomes 100 again.
	 */
	private static final double UNIT_FACTOR = 2.5;
	private boolean isPenUP=true;
	private IPort port;
	private ByteString buffer;
	/**
	 * Threshold in bytes at which writeToBuffer sends the pending data before appending more; it
	 * only controls when flushing happens, not the initial ByteString capacity.
	 */
	private int bufferSize = 1024;
	/**
	 * Set on construction and again by stopCutData; while true, moveTo never sends a pen-up, so
	 * the first move of a job goes out without a leading " U".
	 */
	private boolean firstMoveTo = true;
	
	
	
	public DMPL()
	{
		// The buffer is sized once here from the default; a later setBufferSize changes only the
		// flush threshold.
		buffer = new ByteString(bufferSize);
		this.firstMoveTo = true;
		this.isPenUP=true;
	}
	
	/******************************************************************************************
	 *
	 *													
	 *	Command ID:	N/A
	 *	Parameters:	The port.
	 *	Comment:	Sets the port the buffered data is written to.
	 *
	 *****************************************************************************************/
	public void setPort(IPort port)
	{
		this.port = port;
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	;:	
	 *	Parameters:	None.
	 *	Comment:	Used after powerup to wake the device.
	 *
	 *****************************************************************************************/
	public void selectDevice()
	{
		//;: selects device (machine) must be used after powerup to activate
		writeToBuffer(new ByteString(";:"));
	}

	/******************************************************************************************
	 *
	 *	Command ID:	@
	 *	Parameters:	None.
	 *	Comment:	N/A
	 *
	 *****************************************************************************************/
	public void deselectDevice()
	{
		// deselects device
		writeToBuffer(new ByteString("@"));
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	Z
	 *	Parameters:	None.
	 *	Comment:	N/A
	 *
	 *****************************************************************************************/
	public void deselectAndResetDevice()
	{
		// reverses the initial state, i.e. sleep the system.
		writeToBuffer(new ByteString("Z"));
	}

	/******************************************************************************************
	 *
	 *	Command ID:	e	
	 *	Parameters:	None.
	 *	Comment:	Use this when finished with print job, do not use in-between head lifts
	 *
	 *****************************************************************************************/
	public void endOfPlot()
	{
		//e returns tool to home position.
		writeToBuffer(new ByteString(" e "));
		// Sent immediately so the end-of-plot command is not held back behind a partly filled
		// buffer.
		flush();
	}

	/******************************************************************************************
	 *
	 *	Command ID:	c
	 *	Parameters:	None.
	 *	Comment:	This will cut the media.
	 *
	 *****************************************************************************************/
	public void cutOffMedia()
	{
		// Reselects the device before the cut command, so this works even after stopCutData has
		// sent "@", and flushes so the cut happens at once.
		writeToBuffer(new ByteString(" ;: c "));
		flush();
	}

	/******************************************************************************************
	 *
	 *	Command ID:	;:
	 *	Parameters:	None.
	 *	Comment:	Selects the device, sets the units and enables absolute addressing.
	 *
	 *****************************************************************************************/
	public void startCutData()
	{
		ErrorLog.getInstance().logDebug("Starting cut data");
		ErrorLog.getInstance().logDebug("Selecting device");
		//must select device
		selectDevice();
		ErrorLog.getInstance().logDebug("Writing to buffer");
		// Unit selection must come after device selection and before any coordinates, since every
		// coordinate passes through convertToUnits.
		writeToBuffer(new ByteString(" ").add(UNIT_COMMAND).add(" "));
		//enable absolute coordinates by default
		setAddressingMode(true);
		ErrorLog.getInstance().logDebug("Successfully started Cut Data");
	}

	/******************************************************************************************
	 *
	 *	Command ID:	B
	 *	Parameters:	Force in grams.
	 *	Comment:	N/A
	 *
	 *****************************************************************************************/
	public void setForce(int amt)
	{
		this.writeToBuffer(new ByteString(" BP").add(String.valueOf(amt)));
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	V
	 *	Parameters:	Velocity in mm/sec.
	 *	Comment:	N/A
	 *
	 *****************************************************************************************/
	public void setVelocity(int amtMMPerSecond)
	{
		// The value sent is the argument divided by ten with integer division: 250 gives " V25"
		// and values under 10 give " V0".
		this.writeToBuffer(new ByteString(" V").add(String.valueOf(amtMMPerSecond/10)));
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	P
	 *	Parameters:	Pen At 1
	 *	Comment:	N/A
	 *
	 *****************************************************************************************/
	public void setCut(int tool)
	{
		// The tool number is written as-is with no range check.
		this.writeToBuffer(new ByteString(" P"+tool));
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	@
	 *	Parameters:	None.
	 *	Comment:	Deselects the device, sends the buffer and resets the pen state.
	 *
	 *****************************************************************************************/
	public void stopCutData()
	{
		ErrorLog.getInstance().logDebug("Stopping Cut Data...");
		ErrorLog.getInstance().logDebug("Deselecting Device");
		// Deselect is queued before the flush so it leaves in the same write as any remaining cut
		// data.
		this.deselectDevice();
		ErrorLog.getInstance().logDebug("Flushing data");
		this.flush();
		ErrorLog.getInstance().logDebug("Stop Cut Data complete");
		// set to default values
		this.firstMoveTo=true;
		this.isPenUP=true;
	}

	/******************************************************************************************
	 *
	 *	Command ID:	A / R
	 *	Parameters:	Whether to use absolute addressing.
	 *	Comment:	Sets absolute or relative addressing.
	 *
	 *****************************************************************************************/
	private void setAddressingMode(boolean isAbsolute)
	{
		// Only absolute mode is ever requested in this class, from startCutData; moveTo and cutTo
		// send absolute positions.
		if(isAbsolute)
		{
			// A Sets device to absolute addressing.
			writeToBuffer(new ByteString("A"));
		}
		else
		{
			// R Sets device to relative addressing, use in limited cases only.
			writeToBuffer(new ByteString("R"));
		}	
	}
	
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	Horizontal Pos, Vertical Pos, flush
	 *	Comment:	Moves to a position.
	 *
	 *****************************************************************************************/
	public void moveTo(int x, int y, boolean flush)
	{
		// A pen-up is needed only when the pen is down and a move has already been sent; the first
		// move of a job skips it even if isPenUP is false.
		if(!this.isPenUP&&!this.firstMoveTo)
			penUp();
		ByteString temp = new ByteString((int)'0');
		// The coordinate pair is written y first, then x, each scaled by convertToUnits; x=250,
		// y=100 gives " 40,100".
		temp.add(new StringBuilder()
		.append(" ")
		.append(convertToUnits(y))
		.append(',')
		.append(convertToUnits(x))
		.toString());
			
		writeToBuffer(temp);

		// Cleared after the first coordinate so later moves raise the pen when needed.
		if(this.firstMoveTo)
			firstMoveTo=false;

		// Callers pass true to push a move out immediately, for example to position the head
		// before waiting.
		if(flush)
		{
			flush();
		}
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	Horizontal Pos, Vertical Pos
	 *	Comment:	Draws from current position to new position.
	 *
	 *****************************************************************************************/
	public void cutTo(int x, int y)
	{
		// The pen is lowered only on a change of state, so consecutive cuts send no extra " D".
		if(this.isPenUP)
			penDown();
		ByteString temp = new ByteString((int)'0');

		// Same y,x order and unit conversion as moveTo, so a cut ends where a matching move would
		// land.
		temp.add(new StringBuilder()
		.append(" ")
		.append(convertToUnits(y))
		.append(',')
		.append(convertToUnits(x))
		.toString());
			
		writeToBuffer(temp);
	}
	
	
	/******************************************************************************************
	 *
	 *	Command ID:	BZ
	 *	Parameters:	Control point 1, Control point 2, Destination point
	 *	Comment:	Cuts a bezier curve; the three points are sent in device units, each y
	 *				first, as cutTo sends its point.
	 *
	 *****************************************************************************************/
	public void bezierCurveCutTo(Point controlPoint1, Point controlPoint2, Point destPoint)
	{
		if(this.isPenUP)
			penDown();

		ByteString temp = new ByteString((int)'0');
		temp.add(new StringBuilder()
		.append(" ")
		.append(HPGL2CommandBuilder.BezierAbsolute(convertToUnits(controlPoint1), convertToUnits(controlPoint2),
				convertToUnits(destPoint)))
		.toString());
			
		writeToBuffer(temp);
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	U
	 *	Parameters:	None.
	 *	Comment:	Raises the pen.
	 *
	 *****************************************************************************************/
	public void penUp()
	{
		//raise pen
		writeToBuffer((byte)0x20);
		// Space then "U"; the leading space separates it from the previous command in the stream.
		writeToBuffer((byte)0x55);
		this.isPenUP=true;
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	D
	 *	Parameters:	None.
	 *	Comment:	Lowers the pen.
	 *
	 *****************************************************************************************/
	public void penDown()
	{
		//lower pen
		writeToBuffer((byte)0x20);
		// Space then "D", sent the same way as the pen-up pair.
		writeToBuffer((byte)0x44);
		this.isPenUP=false;
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:
	 *	Parameters:	
	 *	Comment:	Puts the device in to the command interpreter state from whatever state the
	 *				device is in.
	 *
	 *****************************************************************************************/
	public void startCommandInterpreter()
	{
		// set command interpreter in all machines state (should do nothing if in another mode)
		this.writeToBuffer(new ByteString(4).add((byte)0x1B).add((byte)0x3B).add((byte)0x40).add((byte)0x3A));
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Takes the job from the buffer and returns to the main state of the device.
	 *
	 *****************************************************************************************/
	public void stopCommandInterpreter()
	{
		//select job from buffer
		this.writeToBuffer(new ByteString(4).add("END."));
		// Flushed so the end marker reaches the device without waiting for more data.
		this.flush();
	}
	
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Loads all settings from the collection
	 *
	 *****************************************************************************************/
	public void loadSettings(Collection<DMPLSetting> settings)
	{
		// set all the settings
		for(DMPLSetting setting : settings)
		{
			this.sendSetting(setting);
		}
		
		// One flush after all settings, so the whole batch goes out together, and an empty
		// collection still flushes any pending data.
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Loads only the EMULATION and SPECIAL_LOAD settings from the collection
	 *
	 *****************************************************************************************/
	public void loadBasicSettings(Collection<DMPLSetting> settings)
	{
		// set only SPECIAL_LOAD and EMULATION settings
		for(DMPLSetting setting : settings)
		{
			// Any other setting IDs in the collection are skipped without error.
			if (setting.settingID == DMPLSetting$ID.EMULATION || setting.settingID == DMPLSetting$ID.SPECIAL_LOAD)
			{
				this.sendSetting(setting);
			}
		}
		
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sends a setting to change a machine behavior
	 *
	 *****************************************************************************************/
	public void sendSetting(DMPLSetting setting)
	{
		// send the setting to the machine
		this.writeToBuffer(setting.toByteString());	
	}
	
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets the values on the machine in regards to the registration marks.  Use
	 *	this method if you will be setting the values for loading Registration Marks
	 *	as well.
	 *
	 *****************************************************************************************/
	public void setRegistrationMarks(String loadType, int markerXSize, int markerYSize, double markerXDis, double markerYDis, int markerXN)
	{
		this.writeToBuffer(new ByteString("SET SPECIAL_LOAD = "+loadType+"."));
		// Sizes and distances are divided by 2.5 and truncated toward zero: 10 becomes 4, 12
		// becomes 4.
		this.writeToBuffer(new ByteString("SET MARKER_X_SIZE "+(int)(markerXSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_SIZE "+(int)(markerYSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_DIS "+(int)(markerXDis/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_DIS "+(int)(markerYDis/2.5)+"."));
		// The marker count is sent unscaled.
		this.writeToBuffer(new ByteString("SET MARKER_X_N "+markerXN+"."));
		this.flush();
	}	
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets the values on the machine in regards to the registration marks.  Use
	 *	this method if you will be setting the values for loading Registration Marks
	 *	as well.
	 *
	 *****************************************************************************************/
	public void setRegistrationMarks(String loadType, int markerXSize, int markerYSize, int markerXDis, int markerYDis, int markerXN)
	{
		// Same output as the double overload; here the int arguments are promoted to double before
		// dividing by 2.5.
		this.writeToBuffer(new ByteString("SET SPECIAL_LOAD = "+loadType+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_SIZE "+(int)(markerXSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_SIZE "+(int)(markerYSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_DIS "+(int)(markerXDis/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_DIS "+(int)(markerYDis/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_N "+markerXN+"."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets up Flex cut to cut
	 *
	 *****************************************************************************************/
	public void setFlexValues(int cutLength, int flexLength, int fullPressure, int flexPressure)
	{
		// Unlike the marker methods, flex values are sent without unit conversion.
		this.writeToBuffer(new ByteString(" SET FULL_PRESSURE="+fullPressure+"."));
		this.writeToBuffer(new ByteString(" SET CUT_LENGTH="+cutLength+"."));
		this.writeToBuffer(new ByteString(" SET FLEX_PRESSURE="+flexPressure+"."));
		this.writeToBuffer(new ByteString(" SET FLEX_LENGTH="+flexLength+"."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets panel settings
	 *
	 *****************************************************************************************/
	public void enablePanelling(int numPanels)
	{
		// The panel count is written unscaled and sorting is enabled along with panelling.
		this.writeToBuffer(new ByteString("SET PANELLING_SIZE="+numPanels+"."));
		this.writeToBuffer(new ByteString("SET SORTING_ENABLE=ON."));
		this.writeToBuffer(new ByteString("SET PANELLING=ON."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets panel settings
	 *
	 *****************************************************************************************/
	public void disablePanelling()
	{
		this.writeToBuffer(new ByteString("SET SORTING_ENABLE=OFF."));
		this.writeToBuffer(new ByteString("SET PANELLING=OFF."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command
	 *	Parameters:	
	 *	Comment:	Enables MODE2 FLEX CUT
	 *
	 *****************************************************************************************/
	public void enableFlexCut()
	{
		this.writeToBuffer(new ByteString("SET FLEX_CUT=MODE2."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command
	 *	Parameters:	
	 *	Comment:	Disables MODE2 FLEX CUT
	 *
	 *****************************************************************************************/
	public void disableFlexCut()
	{
		this.writeToBuffer(new ByteString("SET FLEX_CUT=OFF."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Loads the registration marks.
	 *
	 *****************************************************************************************/
	public void loadRegistrationMarks()
	{
		this.writeToBuffer(new ByteString(" LOAD_MARKERS."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Sets the marker values and loads the registration marks
	 *
	 *****************************************************************************************/
	public void loadRegistrationMarks(int markerXSize, int markerYSize, int markerXDis, int markerYDis, int markerXN)
	{
		// The special load type is fixed here; the marker values are set before the LOAD_MARKERS
		// command that uses them.
		this.writeToBuffer(new ByteString("SET SPECIAL_LOAD = OPOS_XY."));
		this.writeToBuffer(new ByteString("SET MARKER_X_SIZE "+(int)(markerXSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_SIZE "+(int)(markerYSize/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_DIS "+(int)(markerXDis/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_Y_DIS "+(int)(markerYDis/2.5)+"."));
		this.writeToBuffer(new ByteString("SET MARKER_X_N "+markerXN+"."));
		this.writeToBuffer(new ByteString("LOAD_MARKERS."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	
	 *	Parameters:	
	 *	Comment:	Activates the barcode system allowing it to read the barcodes.
	 *
	 *****************************************************************************************/
	public void activateBarcodeSystem()
	{
		// Selecting the barcode special load must come before LOAD_MARKERS in the same flush.
		this.writeToBuffer(new ByteString("SET SPECIAL_LOAD = OPOS_BARCODE."));
		this.writeToBuffer(new ByteString("LOAD_MARKERS."));
		this.flush();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	Data Chunk
	 *	Comment:	Writes a ByteString to the buffer.
	 *
	 *****************************************************************************************/
	private void writeToBuffer(ByteString data)
	{
		// Null data is ignored without error. A chunk that would reach the threshold first sends
		// what is pending, so the chunk itself is never split; a chunk larger than the threshold
		// is appended whole.
		if(this.buffer == null)
			return;
		if(data == null)
			return;			
		if(this.buffer.length() + data.length() >= this.bufferSize)
		{
			flush();
		}
		this.buffer.add(data);
	}	
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	Data Chunk
	 *	Comment:	Writes a byte to the buffer.
	 *
	 *****************************************************************************************/
	private void writeToBuffer(byte data)
	{
		if(this.buffer == null)
			return;
		// Sends pending data once the buffer would reach bufferSize: with the default 1024, the
		// buffer is flushed when it holds 1023 bytes.
		if(this.buffer.length() + 1 >= this.bufferSize)
		{
			flush();
		}
		this.buffer.add(data);
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	N/A
	 *	Comment:	Sends the buffer and clears it.
	 *
	 *****************************************************************************************/
	@SneakyThrows
	private void flush()
	{			
		// With no port set, pending data is thrown away, because the buffer is cleared either way.
		if(this.port != null)
		{
			this.port.write(this.buffer.getBytes());
		}
		this.buffer.clear();
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	N/A
	 *	Comment:	Sets the size at which the buffer is sent before more data is added
	 *
	 *****************************************************************************************/
	public void setBufferSize(int bufferSize)
	{
		// Values of 1 or less make every write flush the previous data first.
		this.bufferSize = bufferSize;
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	N/A
	 *	Comment:	converts from device units
	 *
	 *****************************************************************************************/	
	private static int convertFromUnits(int val)
	{
		// Inverse of convertToUnits apart from truncation: 40 gives 100, but 41 becomes 102.
		return (int)(val*UNIT_FACTOR);
	}
	
	/******************************************************************************************
	 *
	 *	Command ID:	N/A
	 *	Parameters:	N/A
	 *	Comment:	converts to device units
	 *
	 *****************************************************************************************/	
	private static int convertToUnits(int val)
	{
		// Truncates toward zero: 7 gives 2, and -7 gives -2.
		return (int)(val/UNIT_FACTOR);
	}

	/**
	 * @return the point in device units, y first, as moveTo and cutTo write it
	 */
	private static Point convertToUnits(Point p)
	{
		return new Point(convertToUnits(p.y), convertToUnits(p.x));
	}
	
	/**
	 * Shortcut for retrieving a localized string for this class
	 * from the resource provider.
	 * 
	 * @param key The resource key to retrieve
	 * @return The String value corresponding to the resource key,
	 * retrieved from the resource file.
	 */
	public static String getString(String key)
	{
		// Looks strings up under the resource key given on this class.
		return ResourceProvider.Factory.getInstance().getString(
				DMPL.class, key);
	}
}
