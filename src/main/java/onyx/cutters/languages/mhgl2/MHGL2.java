package onyx.cutters.languages.mhgl2;

import java.awt.Point;

import lombok.SneakyThrows;
import onyx.comm.IPort;
import onyx.cutters.languages.hpgl2.HPGL2CommandBuilder;
import onyx.framework.localization.LanguageResourceKey;
import onyx.framework.localization.ResourceProvider;
import onyx.framework.utils.ByteString;

/**
 * based on HPGL-2 with cutter-specific extensions
 */
@LanguageResourceKey("cutters/languages/mhgl2")
public class MHGL2
{
  /**
   * A command longer than this still goes into the buffer after a flush; this limit only sets when
   * the buffer is flushed early.
   */
  private static final int MAX_BUFFER_SIZE = 2048;
  private ByteString writeBuffer;
  private IPort port;

  private double conversionFactor;

  public MHGL2()
  {
    // Creates the empty write buffer, sized to MAX_BUFFER_SIZE.
    writeBuffer = new ByteString(MAX_BUFFER_SIZE);
    // 1.0 makes both unit conversions the identity until something else sets the factor.
    conversionFactor = 1.0;
  }

  /**
   * Sends initialization sequence to cutter
   *
   * @param port io-device
   */
  public void init(IPort port)
  {
    this.port = port;
    // These steps are buffered, not flushed, so they go out with the first command sent with now
    // set.
    sendCommand(MHGL2CommandBuilder.Initialize(), false);
    sendCommand(HPGL2CommandBuilder.PlotAbsolute(), false);
    sendCommand(HPGL2CommandBuilder.Terminator, false);
  }

  /**
   * Sends initialization sequence to cutter for multiframe
   *
   * @param port io-device
   */
  public void initMultiframe(IPort port, boolean auto)
  {
    this.port = port;
    if (auto)
    {
      // Sent and flushed right away, before the initialization that follows.
      sendCommand(new ByteString("AL5,0;"), true);
    }
    sendCommand(MHGL2CommandBuilder.InitializeCRLF(), false);
    sendCommand(HPGL2CommandBuilder.PlotAbsolute(), false);
    sendCommand(HPGL2CommandBuilder.Terminator, false);
  }

  /**
   * Ends the current Drawing session
   */
  public void endJob()
  {
    sendCommand(HPGL2CommandBuilder.PenUp(0, 0), false);
    // Flushing here pushes out everything still buffered for the job.
    sendCommand(HPGL2CommandBuilder.Terminator, true);
  }

  /**
   * Ends the current MultiframeDrawing session
   */
  public void endMultiframeJob()
  {
    sendCommand(HPGL2CommandBuilder.PenUp(0, 0), false);
    sendCommand(HPGL2CommandBuilder.Terminator, true);
  }


  /**
   * moves pen to x,y position with pen up command
   *
   * @param position coordinates to move to in program space
   */
  public void moveTo(Point position, boolean now)
  {
    // Y is passed to PenUp ahead of x, so the cutter's first axis is program y.
    int y = convertToUnits(position.y);
    int x = convertToUnits(position.x);
    ByteString command = new ByteString(10);
    command.add(HPGL2CommandBuilder.PenUp(y, x));
    command.add(HPGL2CommandBuilder.Terminator);
    sendCommand(command, now);
  }

  /**
   * moves pen to x,y position with pen up command
   *
   * @param position coordinates to move to in program space
   */
  public void moveToCRLF(Point position, boolean now)
  {
    int y = convertToUnits(position.y);
    int x = convertToUnits(position.x);
    ByteString command = new ByteString(10);
    command.add(HPGL2CommandBuilder.PenUpNS(y, x));
    command.add(HPGL2CommandBuilder.Terminator);
    // CR (13) and LF (10) follow the terminator.
    command.add(13);
    command.add(10);
    sendCommand(command, now);
  }

  /**
   * cuts from current position to x,y position with pen down command
   *
   * @param position coordinates to move to in program space
   */
  public void cutTo(Point position, boolean now)
  {
    int y = convertToUnits(position.y);
    int x = convertToUnits(position.x);
    ByteString command = new ByteString(10);
    command.add(HPGL2CommandBuilder.PenDown(y, x));
    command.add(HPGL2CommandBuilder.Terminator);
    sendCommand(command, now);
  }

  /**
   * cuts from current position to x,y position with pen down command
   *
   * @param position coordinates to move to in program space
   */
  public void cutToCRLF(Point position, boolean now)
  {
    int y = convertToUnits(position.y);
    int x = convertToUnits(position.x);
    ByteString command = new ByteString(10);
    command.add(HPGL2CommandBuilder.PenDownNS(y, x));
    command.add(HPGL2CommandBuilder.Terminator);
    command.add(13);
    command.add(10);
    sendCommand(command, now);
  }

  /**
   * enables the laser for multiframe vision correct jobs
   */
  public void enableLaser()
  {
    sendCommand(MHGL2CommandBuilder.LaserSetting(true), false);
  }

  /**
   * disables the laser for multiframe vision correct jobs
   */
  public void disableLaser()
  {
    sendCommand(MHGL2CommandBuilder.LaserSetting(false), false);
  }

  /**
   * sends the program step setting and resets the conversion factor.
   */
  public void sendProgramStepSetting()
  {
    sendCommand(MHGL2CommandBuilder.ProgramStep(true), false);
    conversionFactor = 1.0;
  }

  /**
   * sets the cutting speed of the knife
   *
   * @param value =speed
   */
  public void sendSpeedSetting(int value)
  {
    sendCommand(MHGL2CommandBuilder.VelocitySelect(value, null), false);
  }

  /**
   * sets the cutting speed of the knife
   */
  public void sendSpeedSetting()
  {
    sendCommand(MHGL2CommandBuilder.VelocitySelect(), false);
  }

  /**
   * sets the cutting force of the knife
   *
   * @param value =force
   */
  public void sendForceSetting(int value)
  {
    sendCommand(MHGL2CommandBuilder.ForceSelect(value, null), false);
  }

  /**
   * sets the cutting force of the knife
   */
  public void sendForceSetting()
  {
    sendCommand(MHGL2CommandBuilder.ForceSelect(), false);
  }

  /**
   * sets the cutting forcefs of the knife
   *
   * @param value =force
   */
  public void sendForceFSSetting(int value)
  {
    sendCommand(MHGL2CommandBuilder.ForceFSSelect(value, null), false);
  }

  /**
   * sets the cutting forcefs of the knife
   */
  public void sendForceFSSetting()
  {
    sendCommand(MHGL2CommandBuilder.ForceFSSelect(), false);
  }

  /**
   * sets the Tool Offset setting
   *
   * @param value =offset
   */
  public void sendToolOffset(double value)
  {
    sendCommand(MHGL2CommandBuilder.ToolOffsetSelect(value), false);
  }

  /**
   * sets the Tool Offset setting
   */
  public void sendToolOffset()
  {
    sendCommand(MHGL2CommandBuilder.ToolOffsetSelect(), false);
  }

  /**
   * sets the acceleration setting
   *
   * @param value =acceleration
   */
  public void sendAccelerationSetting(int value)
  {
    sendCommand(MHGL2CommandBuilder.AccelerationSelect(value, null), false);
  }

  /**
   * sets the acceleration setting
   *
   * @param value =acceleration
   */
  public void sendAccelerationSetting(double value)
  {
    sendCommand(MHGL2CommandBuilder.AccelerationSelect(value, null), false);
  }

  /**
   * sets the acceleration setting
   */
  public void sendAccelerationSetting()
  {
    sendCommand(MHGL2CommandBuilder.AccelerationSelect(), false);
  }

  /**
   * starts the aquisition of a vision corrected alignment usings the specified targets
   *
   * @param origin = the alignment origin to send to the cutter
   * @param scale=the     alignment scale to send to the cutter
   */
  public void useAutomaticAlignment(Point origin, Point scale)
  {
    // Alignment points use convertFromUnits, dividing by the factor, while moves use
    // convertToUnits, which multiplies by it.
    int x1 = convertFromUnits(origin.x);
    int y1 = convertFromUnits(origin.y);
    int x2 = convertFromUnits(scale.x);
    int y2 = convertFromUnits(scale.y);
    // The order is y before x for each point, as in the move commands.
    sendCommand(MHGL2CommandBuilder.AutomaticTargeting(y1, x1, y2, x2), true);
  }

  /**
   * starts the automatic multiframe alignment
   */
  public void beginAutomaticMultiframeAlignment()
  {
    sendCommand(new ByteString("AL5,0;"), true);
  }

  /**
   * starts the acquisition of the A6 vision corrected alignment
   */
  public void beginA6MultiframeAlignment(int numberOfFrames)
  {
    ByteString b = new ByteString("AL6,");
    // No terminator is added; later segments append to this command.
    b.add(String.valueOf(numberOfFrames));
    sendCommand(b, true);
  }

  /**
   * sends the absolute position followed by the switch to relative data
   */
  public void specifyRelativeData(int minY, int minX)
  {
    // The names are swapped: x1 comes from minY and is written second, so the output is "PA
    // minX,minY;PR;".
    int x1 = convertFromUnits(minY);
    int y1 = convertFromUnits(minX);
    ByteString b = new ByteString("PA ");
    b.add(y1 + "," + x1 + ";PR;");
    sendCommand(b, true);
  }

  /**
   * switches back to absolute data, followed by CR LF
   */
  public void specifyAbsoluteData()
  {
    // This method appends CR LF, while specifyAbsoluteDataCRLF does not.
    ByteString b = new ByteString("PA;");
    b.add(13);
    b.add(10);
    sendCommand(b, true);
  }

  /**
   * switches back to absolute data
   */
  public void specifyAbsoluteDataCRLF()
  {
    ByteString b = new ByteString("PA;");
    sendCommand(b, true);
  }

  /**
   * for knife test prior to multiframe adjust the blades direction
   */
  public void sendAdjustBladeDirection()
  {
    ByteString b = new ByteString("AB;");
    sendCommand(b, true);
  }

  /**
   * sends the target positions of a multiframe segment
   */
  public void addMultiFrameSegment(int minY, int minX, int maxY, int maxX)
  {
    // As in specifyRelativeData, minX is written before minY for each corner.
    int x1 = convertFromUnits(minY);
    int y1 = convertFromUnits(minX);
    int x2 = convertFromUnits(maxY);
    int y2 = convertFromUnits(maxX);
    ByteString b = new ByteString("");
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y1, x1);
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y2, x2);
    b.add(";");
    sendCommand(b, true);
  }

  /**
   * sends the target positions of a multiframe segment, followed by CR LF
   */
  public void addMultiFrameSegmentVC(int minY, int minX, int maxY, int maxX)
  {
    int x1 = convertFromUnits(minY);
    int y1 = convertFromUnits(minX);
    int x2 = convertFromUnits(maxY);
    int y2 = convertFromUnits(maxX);
    ByteString b = new ByteString("");
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y1, x1);
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y2, x2);
    b.add(";");
    b.add(13);
    b.add(10);
    sendCommand(b, true);
  }

  /**
   * sends the target positions of an A6 multiframe segment
   */
  public void addA6MultiFrameSegment(int minY, int minX, int maxY, int maxX)
  {
    int x1 = convertFromUnits(minY);
    int y1 = convertFromUnits(minX);
    int x2 = convertFromUnits(maxY);
    int y2 = convertFromUnits(maxX);
    ByteString b = new ByteString("");
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y1, x1);
    MHGL2CommandBuilder.addMultiframeTargetPositions(b, y2, x2);
    // Unlike the other segment methods, no ";" is appended; endA6MultiFrame sends it.
    sendCommand(b, true);
  }

  /**
   * starts the aquisition of a vision corrected alignment using the specified targets from the previous job.
   */
  public void useAutomaticMultiframeAlignment(int number)
  {
    sendCommand(MHGL2CommandBuilder.AutomaticMultiframeTargeting(number), true);
  }

  /**
   * ends the aquisition of a vision corrected alignment using the specified targets from the previous job.
   */
  public void endAutomaticMultiframeAlignment(int number)
  {
    sendCommand(MHGL2CommandBuilder.endAutomaticMultiframeTargeting(number), true);
    // The end command is already flushed by sendCommand; this second flush writes an empty buffer.
    flush();
  }

  /**
   * ends the aquisition of a vision corrected alignment using the specified targets from the previous job.
   */
  public void endAutomaticMultiframeAlignmentVC()
  {
    sendCommand(MHGL2CommandBuilder.endAutomaticMultiframeTargetingVC(), true);
    flush();
  }

  /**
   * initializes a new multiframe segment
   */
  public void startMultiFrame()
  {
    sendCommand(MHGL2CommandBuilder.MultiframeStartSegment(), true);
  }

  /**
   * initializes a new multiframe segment in Vision Correct Mode
   */
  public void startMultiFrameVC()
  {
    sendCommand(MHGL2CommandBuilder.MultiframeStartSegmentVC(), true);
  }

  /**
   * starts a new multiframe segment
   */
  public void normalMultiFrame(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeNormalSegment(number), true);
  }

  /**
   * starts a new multiframe segment in Vision Correct Mode
   */
  public void normalMultiFrameVC(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeNormalSegmentVC(number), true);
  }

  /**
   * stops the old multiframe segment
   */
  public void stopMultiFrame(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeStopSegment(number), true);
  }

  /**
   * stops the old multiframe segment in Vision Correct Mode
   */
  public void stopMultiFrameVC(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeStopSegmentVC(number), true);
  }

  /**
   * ends the multiframe segment
   */
  public void endMultiFrame(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeSegmentEnd(number), true);
    flush();
  }

  /**
   * ends the multiframe segment in Vision Correct Mode
   */
  public void endMultiFrameVC(int number)
  {
    sendCommand(MHGL2CommandBuilder.MultiframeSegmentEnd(number), true);
    flush();
  }

  /**
   * stops the old A6MultiFrameSegment
   */
  public void endA6MultiFrame()
  {
    sendCommand(new ByteString(";"), true);
  }

  /**
   * ends the multiframe job
   */
  public void MultiframeJobEnd()
  {
    ByteString b = MHGL2CommandBuilder.Page(100);
    b.add(MHGL2CommandBuilder.Page(null));
    b.add("PU0,0;");
    sendCommand(b, true);
  }

  /**
   * sets the alignment targets for vision correct jobs
   *
   * @param origin =the alignment origin to send to the cutter
   * @param scale  =the alignment scale to send to the cutter
   */
  public void useManualAlignment(Point origin, Point scale)
  {
    int x1 = convertFromUnits(origin.x);
    int y1 = convertFromUnits(origin.y);
    int x2 = convertFromUnits(scale.x);
    int y2 = convertFromUnits(scale.y);
    sendCommand(MHGL2CommandBuilder.ManualTargeting(y1, x1, y2, x2), true);
  }

  /**
   * select the cutting tool
   *
   * @param tool =the cutting tool number to use
   */
  public void setCuttingTool(int tool)
  {
    ByteString b = new ByteString("");
    b.add("SP" + tool + ";");
    sendCommand(b, true);
  }

  /**
   * starts a new userline
   *
   * @param value
   */
  public void startUserLine(int value)
  {
    ByteString b = new ByteString("");
    b.add("UL" + value);
    sendCommand(b, true);
  }

  /**
   * adds gaps to the current userline
   *
   * @param accelDistance, distance for the acceleration of the cutter
   * @param retractLength, length of the retract of the cutter
   */

  public void addUserLineGaps(double accelDistance, double retractLength)
  {
    ByteString b = new ByteString("");
    // Doubles are written with Java formatting, so 2 becomes "2.0".
    b.add("," + accelDistance + "," + retractLength);
    sendCommand(b, true);
  }

  /**
   * ends the userline and selects it as line type
   *
   * @param number corresponding so the Userline you want to recall
   * @param rpt    pattern length
   * @param cycle  negates the userline number when set
   */
  public void endUserLine(int number, double rpt, boolean cycle)
  {
    ByteString b = new ByteString("");
    // cycle sends the pattern number negated, for example 3 becomes "LT-3,...".
    if (cycle)
    {
      number = 0 - number;
    }
    // The leading ";" closes the UL command that startUserLine and addUserLineGaps left open.
    b.add(";LT" + number + "," + rpt + "," + 1 + ";");
    sendCommand(b, true);
  }

  public void resetUserLine()
  {
    ByteString b = new ByteString("LT;");
    sendCommand(b, true);
  }

  /**
   * adds the command to the write buffer, flushing first when it would overflow and afterwards when now is set
   */
  public void sendCommand(ByteString command, boolean now)
  {
    // Flush first when the new command would push the buffer past MAX_BUFFER_SIZE, so one write is
    // not bigger than the limit unless the command alone is.
    if (command.length() + writeBuffer.length() > MAX_BUFFER_SIZE)
    {
      flush();
    }
    writeBuffer.add(command);
    if (now)
    {
      flush();
    }
  }

  @SneakyThrows
  public void flush()
  {
    // With no port, the buffered bytes are thrown away, not kept.
    if (port != null)
    { port.write(writeBuffer.getBytes());}
    writeBuffer.clear();
  }

  private int convertToUnits(int value)
  {
    // Casting to int truncates toward zero, for example 7 * 1.5 = 10.5 becomes 10.
    return (int) (value * conversionFactor);
  }

  private int convertFromUnits(int value)
  {
    // Truncates as well; a zero factor gives infinity, which the int cast turns into
    // Integer.MAX_VALUE.
    return (int) (value / conversionFactor);
  }

  protected static String getString(String key)
  {
    return ResourceProvider.Factory.getInstance().getString(MHGL2.class, key);
  }

  public void checkMedia(IPort port)
  {
    // Replaces the current port; the MEDIA query is flushed at once along with anything already
    // buffered.
    this.port = port;
    sendCommand(new ByteString("MEDIA;"), true);
  }

  public void sendCRLF()
  {
    ByteString b = new ByteString("");
    b.add(13);
    b.add(10);
    sendCommand(b, true);
  }

  public void PenUp(boolean now)
  {
    /* sends a pen up command without coordinates */
    ByteString command = new ByteString(10);
    command.add(HPGL2CommandBuilder.PenUp());
    command.add(HPGL2CommandBuilder.Terminator);
    sendCommand(command, now);
  }
}
