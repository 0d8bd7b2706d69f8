package onyx.cutters.languages.mhgl2;

import onyx.framework.utils.ByteString;

/**
 * Builds the MHGL2 commands that are not plain HPGL/2. Every builder returns a new ByteString
 * holding one whole command with its terminator, except the multiframe segment starts, whose
 * target positions follow (addMultiframeTargetPositions) before MHGL2 ends them with ";".
 * The parameter selects (VS, FS, AS) take an optional pen number, as in HPGL/2.
 */
public class MHGL2CommandBuilder
{
  /**
   * The CRLF variants of the builders append this after the terminator.
   */
  private static final String CRLF = "\r\n";

  public static ByteString Initialize()
  {
    return new ByteString("IN;");
  }

  public static ByteString InitializeCRLF()
  {
    return new ByteString("IN;" + CRLF);
  }

  /** "LA1;" turns the targeting laser on, "LA0;" off. */
  public static ByteString LaserSetting(boolean on)
  {
    return new ByteString(on ? "LA1;" : "LA0;");
  }

  /** "PS1;" makes the cutter take coordinates in program steps. */
  public static ByteString ProgramStep(boolean on)
  {
    return new ByteString(on ? "PS1;" : "PS0;");
  }

  public static ByteString VelocitySelect(int velocity, Integer pen)
  {
    return select("VS", String.valueOf(velocity), pen);
  }

  /** Without a value the cutter goes back to its own default. */
  public static ByteString VelocitySelect()
  {
    return new ByteString("VS;");
  }

  /** "FO": the knife force of the cutter. */
  public static ByteString ForceSelect(int force, Integer pen)
  {
    return select("FO", String.valueOf(force), pen);
  }

  public static ByteString ForceSelect()
  {
    return new ByteString("FO;");
  }

  /** "FS": the HPGL/2 force select. */
  public static ByteString ForceFSSelect(int force, Integer pen)
  {
    return select("FS", String.valueOf(force), pen);
  }

  public static ByteString ForceFSSelect()
  {
    return new ByteString("FS;");
  }

  /** "TO": the knife's offset from the tool axis. */
  public static ByteString ToolOffsetSelect(double offset)
  {
    // Double's string form switches to scientific notation below 0.001, so 0.0005 gives
    // "TO5.0E-4;".
    return new ByteString("TO" + offset + ";");
  }

  public static ByteString ToolOffsetSelect()
  {
    return new ByteString("TO;");
  }

  public static ByteString AccelerationSelect(double acceleration, Integer pen)
  {
    // Whole values are written without a fraction.
    String value = acceleration == Math.rint(acceleration) ? String.valueOf((long) acceleration) : String.valueOf(acceleration);
    return select("AS", value, pen);
  }

  public static ByteString AccelerationSelect()
  {
    return new ByteString("AS;");
  }

  /** "AL1,...;" the cutter finds the origin and scale targets itself. */
  public static ByteString AutomaticTargeting(int originA, int originB, int scaleA, int scaleB)
  {
    return new ByteString("AL1," + originA + "," + originB + "," + scaleA + "," + scaleB + ";");
  }

  /** "AL0,...;" the targets are taken as given. */
  public static ByteString ManualTargeting(int originA, int originB, int scaleA, int scaleB)
  {
    return new ByteString("AL0," + originA + "," + originB + "," + scaleA + "," + scaleB + ";");
  }

  /** "AL5,n;" aligns on the n targets of the previous job ("AL5,0;" starts a new alignment). */
  public static ByteString AutomaticMultiframeTargeting(int number)
  {
    return new ByteString("AL5," + number + ";");
  }

  public static ByteString endAutomaticMultiframeTargeting(int number)
  {
    return new ByteString("AE" + number + ";");
  }

  public static ByteString endAutomaticMultiframeTargetingVC()
  {
    // Unlike endAutomaticMultiframeTargeting, no number is sent.
    return new ByteString("AE;" + CRLF);
  }

  /** "MF0" opens the first frame; its target positions follow. */
  public static ByteString MultiframeStartSegment()
  {
    // There is no terminator. The caller appends the target positions and the closing ";".
    return new ByteString("MF0");
  }

  public static ByteString MultiframeStartSegmentVC()
  {
    return new ByteString("MV0");
  }

  /** "MFn" opens frame n; its target positions follow. */
  public static ByteString MultiframeNormalSegment(int number)
  {
    return new ByteString("MF" + number);
  }

  public static ByteString MultiframeNormalSegmentVC(int number)
  {
    return new ByteString("MV" + number);
  }

  /** "MSn;" the cut data of frame n is complete. */
  public static ByteString MultiframeStopSegment(int number)
  {
    return new ByteString("MS" + number + ";");
  }

  public static ByteString MultiframeStopSegmentVC(int number)
  {
    return new ByteString("MS" + number + ";" + CRLF);
  }

  /** "MEn;" ends the multiframe of n frames. */
  public static ByteString MultiframeSegmentEnd(int number)
  {
    return new ByteString("ME" + number + ";");
  }

  /** "PGn;" feeds the media; without a value, one page. */
  public static ByteString Page(Integer amount)
  {
    // For example, 100 gives "PG100;".
    return new ByteString(amount == null ? "PG;" : "PG" + amount + ";");
  }

  /** Appends one target position ",a,b" to an open multiframe command. */
  public static void addMultiframeTargetPositions(ByteString command, int a, int b)
  {
    // For example, 20 and 10 give ",20,10".
    command.add("," + a + "," + b);
  }

  private static ByteString select(String mnemonic, String value, Integer pen)
  {
    // For example, ("VS", "30", null) gives "VS30;" and ("VS", "30", 2) gives "VS30,2;".
    return new ByteString(mnemonic + value + (pen == null ? "" : "," + pen) + ";");
  }
}
