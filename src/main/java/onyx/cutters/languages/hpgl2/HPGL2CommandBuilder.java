package onyx.cutters.languages.hpgl2;

import java.awt.Point;

import onyx.framework.utils.ByteString;

/**
 * Builds HPGL/2 commands. Every builder returns a new ByteString that the caller may extend;
 * only Terminator is shared and must not be changed. Callers pass coordinates in the order the
 * device wants them (y first for the cutters).
 */
public class HPGL2CommandBuilder
{
  /** Ends a command. Shared: add it to a buffer, never add to it. */
  public static final ByteString Terminator = new ByteString(";");

  /** "PU a,b": raise the tool and move. */
  public static ByteString PenUp(int a, int b)
  {
    // Has a space after PU; the NS variants omit it.
    return new ByteString("PU " + a + "," + b);
  }

  public static ByteString PenUp()
  {
    // Carries no coordinates and no terminator.
    return new ByteString("PU");
  }

  /** "PD a,b": lower the tool and move. */
  public static ByteString PenDown(int a, int b)
  {
    return new ByteString("PD " + a + "," + b);
  }

  public static ByteString PenDown()
  {
    return new ByteString("PD");
  }

  /** PenUp without the space after the mnemonic: "PUa,b". */
  public static ByteString PenUpNS(int a, int b)
  {
    return new ByteString("PU" + a + "," + b);
  }

  /** PenDown without the space after the mnemonic: "PDa,b". */
  public static ByteString PenDownNS(int a, int b)
  {
    return new ByteString("PD" + a + "," + b);
  }

  public static ByteString PlotAbsolute()
  {
    return new ByteString("PA");
  }

  /** "AAa,b,angle;" an arc around the centre (a,b); it carries its own terminator. */
  public static ByteString ArcAbsolute(int a, int b, int sweepAngle)
  {
    // Already terminated, unlike the other builders, so adding Terminator would double it.
    return new ByteString("AA" + a + "," + b + "," + sweepAngle + ";");
  }

  /** "BZ" a cubic Bezier from the current point through two control points to the end point. */
  public static ByteString BezierAbsolute(Point control1, Point control2, Point end)
  {
    // Writes each Point x before y and adds no terminator.
    return new ByteString("BZ" + control1.x + "," + control1.y + "," + control2.x + ","
        + control2.y + "," + end.x + "," + end.y);
  }

  public static ByteString SelectPen(int pen)
  {
    // The pen number is written as given; GSPGL passes 1 to 4.
    return new ByteString("SP" + pen);
  }
}
