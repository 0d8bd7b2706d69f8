/*
 * Drives a cutting or plotting device over an IPort using framed protocol commands. Moves and cuts
 * are converted to device units and buffered, and the buffer goes out as command 50 frames; other
 * operations send their own command bytes. Each Command frame flips the shared toggle bit.
 * sendCommand checks replies against that bit, retries with probes and resends after a buffer-full
 * NAK. It also turns a job-aborted flag into an InterruptedException. initialize must run first
 * because it stores the port that every other method writes to; on a one-way port nothing is read
 * and queries fall back to defaults.
 */
package onyx.cutters.languages.gspgl;

import java.awt.Point;
import java.util.Collection;

import lombok.SneakyThrows;
import onyx.comm.IPort;
import onyx.cutters.languages.gspgl.commands.InvalidProtocolCommandException;
import onyx.cutters.languages.gspgl.commands.PositionResponse;
import onyx.cutters.languages.gspgl.commands.SupportedFeatureResponse;
import onyx.cutters.languages.gspgl.exceptions.CommandToggleException;
import onyx.cutters.languages.gspgl.exceptions.DeviceTimeOutException;
import onyx.cutters.languages.gspgl.exceptions.EmptyResponseException;
import onyx.cutters.languages.gspgl.exceptions.NAKBufferFullException;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.utils.ByteString;

/**
 * The resource key here is what getString uses, via this class, to look up localized text.
 */
@LanguageResourceKey("cutters/languages/gspgl")
public class GSPGL {

	/**
	 * Buffered plot data is flushed before it would grow past this many bytes.
	 */
	private static final int MAX_PLOT_DATA_LENGTH = 2000;

	private IPort port;

	/**
	 * Flipped before every Command frame is built; when checkToggle is set, a reply must carry
	 * this same value or it is treated as stale.
	 */
	private boolean currentToggle = false;
	private ByteString plotDataBuffer = new ByteString(MAX_PLOT_DATA_LENGTH + 1000);

	/**
	 * Sends the reset plot string and the ESC "%-12345X" sequence, then queues a move to the
	 * origin and flushes it so it goes out now. On a two-way port it then polls with command 20
	 * until the device reports a running job. A device timeout is rethrown as
	 * InterruptedException.
	 */
	@SneakyThrows
	public void initialize(IPort port) {
		this.port = port;
		try {
			ByteString initCommand;
			initCommand = new ByteString("PA0,0;IN;PU;");
			this.port.write(initCommand.getBytes());

			ByteString universalLanguageCommand;
			universalLanguageCommand = new ByteString((byte) 27);
			universalLanguageCommand.add("%-12345X");
			this.port.write(universalLanguageCommand.getBytes());
			this.moveToNotContoured(new Point(0, 0));
			this.flushPlotData();

			if (!this.port.isBiDirectional()) {
				return;
			}

			ProtocolCommand noOp;
			do {
				LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
				noOp = new ProtocolCommand(lcb, (byte) 20, null);
				// The port is two-way here, so sendCommand returns a parsed reply rather than
				// null. A reply flagged as aborted throws in verifyResponse before the loop
				// condition is checked.
				noOp = this.sendCommand(noOp, true);
			} while (!noOp.linkControlByte.jobRunning && !noOp.linkControlByte.jobAborted);

		} catch (DeviceTimeOutException e) {
			throw new InterruptedException();
		}
	}

	/**
	 * PlotDataBuilder takes y before x, so the arguments are deliberately swapped. The move is
	 * only buffered and is sent on the next flush.
	 */
	public void moveTo(Point point) {
		int x = GSPGLUtils.convertToUnits(point.x);
		ByteString moveCommand = PlotDataBuilder.ToolUpAbsolute(GSPGLUtils.convertToUnits(point.y), x);
		this.bufferPlotData(moveCommand);
	}

	public void moveToNotContoured(Point point) {
		int x = GSPGLUtils.convertToUnits(point.x);
		ByteString moveCommand = PlotDataBuilder.ToolUpAbsoluteNotContoured(GSPGLUtils.convertToUnits(point.y), x);
		this.bufferPlotData(moveCommand);
	}

	public void cutTo(Point point) {
		int x = GSPGLUtils.convertToUnits(point.x);
		ByteString cutToCommand = PlotDataBuilder.ToolDownAbsolute(GSPGLUtils.convertToUnits(point.y), x);
		this.bufferPlotData(cutToCommand);
	}

	/**
	 * sendPlotData flushes the buffered move first, so the axis is initialised at the new point.
	 */
	public void setOrigin(Point point) {
		this.moveTo(point);
		this.sendPlotData(PlotDataBuilder.InitializeAxis());
	}

	/**
	 * Returns to the origin and waits for the operator to acknowledge the tool message before the
	 * tool-select frame is sent.
	 */
	public void selectTool(GSPGLTool tool) {
		this.moveTo(new Point(0, 0));
		this.displayMessageWithKeypress(tool.getToolMessage());
		this.sendPlotData(PlotDataBuilder.ToolSelect(tool));
	}

	/**
	 * All settings are joined into one plot-data frame, so they reach the device in collection
	 * order.
	 */
	public void loadSettings(Collection<GSPGLSetting> setting){
		ByteString settings = new ByteString(32);
		for ( GSPGLSetting s : setting)
			settings.add(s.toByteString());
		this.sendPlotData(settings);
	}

	/**
	 * A feature is enabled with command 36 only if it is flagged enabled and the device confirms
	 * it. Each confirmation is its own query round trip.
	 */
	public void loadFeatures(Collection<GSPGLFeature> features) {
		for (GSPGLFeature f : features)
			if (f.isEnabled() && this.isFeatureSupported(f)) {
				LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
				ProtocolCommand enable = new ProtocolCommand(lcb, (byte) 36, f.enableCommand().getBytes());
				this.sendCommand(enable, true);
			}
	}

	/**
	 * A one-way port cannot answer, so every feature counts as supported. Otherwise command 34 is
	 * sent. If the immediate reply is not a feature response, the device is polled until one with
	 * command byte 35 arrives. A reply that fails to parse means unsupported.
	 */
	private boolean isFeatureSupported(GSPGLFeature feature) {
		if (!this.port.isBiDirectional())
			return true;
		LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
		ProtocolCommand query = new ProtocolCommand(lcb, (byte) 34, feature.enableCommand().getBytes());
		ProtocolCommand response = this.sendCommand(query, true);
		if (response != null && !response.isSupportedFeatureResponse())
			response = this.waitForResponse((byte) 35);
		try {
			SupportedFeatureResponse featureCommand = new SupportedFeatureResponse(response);
			if (featureCommand.isSupported() && featureCommand.isAvailable())
				return true;
		} catch (InvalidProtocolCommandException e) {
			return false;
		}
		return false;
	}

	/**
	 * Moves without contouring to the expected mark and waits for the operator's Enter before
	 * reading the device position.
	 */
	public Point findMark(int markNumber, Point point) {
		this.moveToNotContoured(point);
		this.displayMessageWithKeypress("Locate Mark " + markNumber + "       Then Press Enter");
		return this.getDevicePosition();
	}

	/**
	 * On a one-way port the reply is null and this returns without waiting. Otherwise it polls for
	 * command byte 27 unless the first reply was already the keypress.
	 */
	public void displayMessageWithKeypress(String message) {
		ProtocolCommand response = this.sendPlotData(PlotDataBuilder.MessageWithKeypress(message));
		if (response != null && !response.isKeypressResponse())
			this.waitForResponse((byte) 27);

	}

	@SneakyThrows
	private ProtocolCommand waitForResponse(byte commandByte) {
		ProtocolCommand response;
		do {
			Thread.sleep(200);
			LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
			response = new ProtocolCommand(lcb, (byte) 20, null);
			response = this.sendCommand(response, false);
		} while (response.commandByte != commandByte);
		return response;
	}

	/**
	 * Both the one-way case and a reply that fails to parse give (0,0).
	 */
	private Point getDevicePosition() {
		ProtocolCommand response;
		if (!this.port.isBiDirectional())
			return new Point(0, 0);

		response = this.sendPlotData(PlotDataBuilder.RequestPosition());
		if (!response.isPositionResponse())
			response = this.waitForResponse((byte) 23);
		try {
			PositionResponse position = new PositionResponse(response);
			return position.getPosition();
		} catch (InvalidProtocolCommandException e) {
			return new Point();
		}

	}

	/**
	 * On a two-way port the polling loop ends only by an exception. An abort, which arrives as
	 * InterruptedException, counts as a normal end; a timeout or any other failure propagates.
	 */
	public void endOfJob() {
		try {
			this.moveToNotContoured(new Point(0, 0));
			this.sendPlotData(PlotDataBuilder.EndOfJob());
			if (this.port.isBiDirectional()) {
				while (true) {
					LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
					ProtocolCommand command = new ProtocolCommand(lcb, (byte) 20, null);
					this.sendCommand(command, true);
				}

			}
		} catch (Exception e) {
			// the aborted job ends the polling loop; anything else propagates
			if (e instanceof InterruptedException)
				return;
			throw e;
		}
	}

	// ----------------------------------------------
	// Private Methods
	// ----------------------------------------------
	private ProtocolCommand sendPlotData(ByteString plotData) {
		// Pending buffered moves are flushed first so they reach the device before this frame.
		if (this.plotDataBuffer.length() > 0)
			this.flushPlotData();
		LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
		ProtocolCommand command = new ProtocolCommand(lcb, (byte) 50, plotData.getBytes());

		return this.sendCommand(command, true);

	}

	/**
	 * Example: with 1990 bytes buffered and 20 more, 2010 exceeds 2000, so the 1990 are sent and
	 * the buffer then holds the 20. Data longer than the limit is still appended to the emptied
	 * buffer whole.
	 */
	private void bufferPlotData(ByteString data) {
		if (plotDataBuffer.length() + data.length() > MAX_PLOT_DATA_LENGTH) {
			this.flushPlotData();
		}
		plotDataBuffer.add(data);
	}

	/**
	 * The buffer is cleared only after sendCommand returns. If it throws, the data stays buffered.
	 */
	public void flushPlotData() {
		if (plotDataBuffer.length() > 0) {
			LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
			ProtocolCommand plotCommand = new ProtocolCommand(lcb, (byte) 50, plotDataBuffer.getBytes());
			this.sendCommand(plotCommand, true);
			plotDataBuffer.clear();
		}
	}

	@SneakyThrows
	private ProtocolCommand sendCommand(ProtocolCommand command, boolean checkToggle) {
		this.port.write(command.getBytes());

		ProtocolCommand response = null;
		if (!this.port.isBiDirectional())
			return null;

		byte[] responseData = this.port.read();

		if (responseData != null) {
			try {
				if ( responseData.length  ==  0)
					throw new EmptyResponseException();
				response = new ProtocolCommand(responseData);
				this.verifyResponse(response, checkToggle);
				return response;
			} catch (NAKBufferFullException e) {

				return this.handleFullBuffer(command, checkToggle);

			} catch (CommandToggleException e) {

			} catch ( EmptyResponseException e) {
				//command failed, so fall down to continue
			}
		}

		// A probe carries no new toggle, so it asks the device to repeat its last reply instead of
		// starting a new exchange. After five failed probes the device is considered timed out.
		LinkControlByte lcb = LinkControlByte.Probe();

		ProtocolCommand probe = new ProtocolCommand(lcb);

		for (int i = 0; i < 5; i++) {
			this.port.write(probe.getBytes());

			responseData = this.port.read();
			if (responseData != null) {
				try {
					if ( responseData.length  ==  0)
						throw new EmptyResponseException();
					response = new ProtocolCommand(responseData);
					this.verifyResponse(response, checkToggle);
					return response;

				} catch (NAKBufferFullException e) {

					return this.handleFullBuffer(command, checkToggle);
				} catch (CommandToggleException e) {

				} catch ( EmptyResponseException e) {
					//command failed, so fall down to continue
				}
			}

		}
		// command failed
		throw new DeviceTimeOutException();
	}

	/**
	 * This recurses through sendCommand, so repeated buffer-full NAKs nest another call each time.
	 */
	private ProtocolCommand handleFullBuffer( ProtocolCommand command, boolean checkToggle) throws InterruptedException {
		Thread.sleep(200); //give the device 200 milliseconds to handle the commands
		return this.sendCommand(command, checkToggle);
	}

	@SneakyThrows
	private void verifyResponse( ProtocolCommand response, boolean checkToggle)  {
		LinkControlByte linkControlByte = response.linkControlByte;
		if (linkControlByte.isNAK() && linkControlByte.bufferFull)
			throw new NAKBufferFullException();
		if (linkControlByte.jobAborted) {
			// Send the abort command to the device
			LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());
			ProtocolCommand abort = new ProtocolCommand(lcb, (byte) 22, null);
			this.port.write(abort.getBytes());

			// Throw Exception
			throw new InterruptedException("The Job was Aborted.");
		}
		if ( checkToggle)
			if (linkControlByte.toggleValue != this.currentToggle)
				throw new CommandToggleException();
	}

	/**
	 * Sends command 22 as a toggled command and checks the reply like any other.
	 */
	private void abortJob() {
		LinkControlByte lcb = LinkControlByte.Command(this.getNextToggleValue());

		ProtocolCommand command = new ProtocolCommand(lcb, (byte) 22, null);

		this.sendCommand(command, true);
	}

	/**
	 * Flips first and returns the new value, so the first command on a new instance carries true.
	 */
	private boolean getNextToggleValue() {
		this.currentToggle = !this.currentToggle;
		return this.currentToggle;
	}

	
	
	
	/**
	 * Resolves a localized string for this class through the shared ResourceProvider.
	 */
	protected static String getString(String key){
		return ResourceProvider.Factory.getInstance().getString(GSPGL.class, key);
	}

	/**
	 * Each method wraps one GSPGLFeature.ID with the caller's enabled and available flags.
	 */
	public static class FeatureFactory {
		
		public static GSPGLFeature AUTO_TARGET(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.AUTO_TARGET, enabled, available);
		}
		
		public static GSPGLFeature COVER_OPEN_SENSOR(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.COVER_OPEN_SENSOR, enabled, available);
		}
		
		public static GSPGLFeature JOB_SCALING(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.JOB_SCALING, enabled, available);
		}
		
		public static GSPGLFeature MATERIAL_PRESENT_DETECTOR(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.MATERIAL_PRESENT_DETECTOR, enabled, available);
		}
		
		public static GSPGLFeature MULTI_JOB_RUN_MODE(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.MULTI_JOB_RUN_MODE, enabled, available);
		}
		
		public static GSPGLFeature MULTI_TARGET(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.MULTI_TARGET, enabled, available);
		}
		
		public static GSPGLFeature SKEW_CONTROL(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.SKEW_CONTROL, enabled, available);
		}
		
		public static GSPGLFeature SKEW_CONTROL_METHOD(boolean enabled, boolean available){
			return new GSPGLFeature(GSPGLFeature.ID.SKEW_CONTROL_METHOD, enabled, available);
		}
		
	
	}

	/**
	 * Each method builds a GSPGLSetting for one ID, passing the value, bounds, default and units
	 * flag unchanged.
	 */
	public static class SettingFactory {
		
		
		public static GSPGLSetting SPEED(float value, float min, float max, float defaultVal, boolean units){
			return new GSPGLSetting(GSPGLSetting.ID.SPEED, value, min, max, defaultVal, units);
		}
		
		public static GSPGLSetting ACCELERATION(float value, float min, float max, float defaultVal, boolean units){
			return new GSPGLSetting(GSPGLSetting.ID.ACCELERATION, value, min, max, defaultVal, units);
		}
		
		public static GSPGLSetting FORCE(float value, float min, float max, float defaultVal, boolean units){
			return new GSPGLSetting(GSPGLSetting.ID.FORCE, value, min, max, defaultVal, units);
		}
		
		public static GSPGLSetting OFFSET(float value, float min, float max, float defaultVal, boolean units){
			return new GSPGLSetting(GSPGLSetting.ID.OFFSET, value, min, max, defaultVal, units);
		}
		
		public static GSPGLSetting POUNCE(float value, float min, float max, float defaultVal, boolean units){
			return new GSPGLSetting(GSPGLSetting.ID.POUNCE, value, min, max, defaultVal, units);
		}
	
	}

	/**
	 * Each method builds a GSPGLTool of one fixed type.
	 */
	public static class ToolFactory {
		
		public static GSPGLTool PEN(){
			return new GSPGLTool(GSPGLTool.Type.PEN_TYPE);
		}
		
		public static GSPGLTool KNIFE(){
			return new GSPGLTool(GSPGLTool.Type.KNIFE_TYPE);
		}
		
		public static GSPGLTool POUNCE(){
			return new GSPGLTool(GSPGLTool.Type.POUNCE_TYPE);
		}
		
		public static GSPGLTool BOMB(){
			return new GSPGLTool(GSPGLTool.Type.BOMB_TYPE);
		}
	
	}
}
