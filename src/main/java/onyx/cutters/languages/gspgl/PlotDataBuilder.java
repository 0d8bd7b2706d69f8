package onyx.cutters.languages.gspgl;

import onyx.cutters.languages.hpgl2.HPGL2CommandBuilder;
import onyx.framework.utils.ByteString;

/**
 * Builds the HPGL-like commands carried as plot data (command 50). Each builder returns a new
 * ByteString holding one command with its terminator; coordinates are device units, y first.
 */
public class PlotDataBuilder
{
	/** "PUa,b;" moves with the tool up. */
	public static ByteString ToolUpAbsolute(int a, int b)
	{
		// PenUpNS returns a new ByteString, so adding the shared Terminator to it leaves
		// Terminator unchanged.
		return HPGL2CommandBuilder.PenUpNS(a, b).add(HPGL2CommandBuilder.Terminator);
	}

	/** "MAa,b;" moves with the tool up, outside the contour the device is cutting. */
	public static ByteString ToolUpAbsoluteNotContoured(int a, int b)
	{
		// Built directly as text, with its own terminator.
		return new ByteString("MA" + a + "," + b + ";");
	}

	/** "PDa,b;" cuts to the point. */
	public static ByteString ToolDownAbsolute(int a, int b)
	{
		// Like ToolUpAbsolute, this appends the shared Terminator without modifying it.
		return HPGL2CommandBuilder.PenDownNS(a, b).add(HPGL2CommandBuilder.Terminator);
	}

	/** "IA;" makes the current position the origin. */
	public static ByteString InitializeAxis()
	{
		return new ByteString("IA;");
	}

	/** "SPn;" selects the tool of the holder n. */
	public static ByteString ToolSelect(GSPGLTool tool)
	{
		// The holder number is the ordinal plus one: PEN_TYPE gives SP1 and BOMB_TYPE gives SP4.
		return HPGL2CommandBuilder.SelectPen(tool.type.ordinal() + 1).add(HPGL2CommandBuilder.Terminator);
	}

	/** "WD<text>ETX" shows the text until the operator presses a key; the device answers 27. */
	public static ByteString MessageWithKeypress(String message)
	{
		// Ends with ETX (byte 3) instead of the ';' terminator.
		return new ByteString("WD" + message).add((byte) 3);
	}

	/** "OA;" asks for the tool position; the device answers 23. */
	public static ByteString RequestPosition()
	{
		return new ByteString("OA;");
	}

	/** "PG;" ends the job; the device reports it by setting job aborted. */
	public static ByteString EndOfJob()
	{
		return new ByteString("PG;");
	}
}
