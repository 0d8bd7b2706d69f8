package onyx.cutter;

import java.awt.Point;

/**
 * A registration mark of a cut file, in hundredths of a millimetre.
 */
public interface ICutRegMark {

    public int getX();

    public int getY();

    /**
     * Same as getX.
     */
    public int x();

    /**
     * Same as getY.
     */
    public int y();

    /**
     * The same position as getX and getY, in the same hundredths of a millimetre.
     */
    public Point getPoint();

    /**
     * @return the kind of mark
     */
    public int getType();
}
