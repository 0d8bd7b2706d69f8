/*
 * Exercises CutFile geometry in three parts. Transforming a file moves its path points and
 * registration marks and turns quadratic segments into cubics. The top-left and top-right marks
 * are found and used to shift a file to zero. The bounding box follows curves and adds the weed
 * border only when asked. file builds a one-layer file from a shape and x,y mark pairs.
 */
package onyx.core.cutfile;

import static onyx.cutter.CutCommandTest.describe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import org.junit.jupiter.api.Test;

import onyx.cutfile.ICutFile;
import onyx.cutter.ICutRegMark;

class CutFileTest {

    static CutFile file(GeneralPath shape, int... marks) {
        CutFile file = new CutFile();
        CutLayer layer = new CutLayer("L", null);
        layer.addPath(CutPath.createPath(shape));
        file.addLayer(layer);
        // marks holds x,y pairs, so its length must be even.
        for (int i = 0; i < marks.length; i += 2) {
            file.addRegistrationMark(new CutRegMark(marks[i], marks[i + 1], "file"));
        }
        return file;
    }

    @Test
    void transformMovesEveryPointAndMarkAndQuadsBecomeCubics() {
        GeneralPath shape = new GeneralPath();
        shape.moveTo(0, 0);
        shape.lineTo(1000, 0);
        shape.quadTo(1000, 1000, 0, 1000);
        shape.lineTo(0, 0);
        shape.closePath();
        CutFile file = file(shape, 100, 100, 900, 100);
        file.setJobName("job");
        // The quadratic's control point 1000,1000 becomes two cubic controls, each two thirds of
        // the way from one end: 1000,0 + 2/3·(0,1000) = 1000,667 and 0,1000 + 2/3·(1000,0) =
        // 667,1000.
        assertEquals("job ROTATE_0 FRONT_TRAILING\nlayer L / null\n"
            + "M0,0 L1000,0 C1000,667 667,1000 0,1000 Z0,0 \nmark 100,100\nmark 900,100\n", describe(file));

        // Translating after rotating maps x,y to 50 − x, 20 − y: 1000,0 becomes -950,20 and mark
        // 100,100 becomes -50,-80.
        AffineTransform at = AffineTransform.getTranslateInstance(50, 20);
        at.rotate(Math.PI);
        ICutFile moved = file.createTransformedCutFile(at);
        assertEquals(" ROTATE_0 FRONT_TRAILING\nlayer L / null\n"
            + "M50,20 L-950,20 C-950,-647 -617,-980 50,-980 Z50,20 \nmark -50,-80\nmark -850,-80\n", describe(moved));
        // The third segment starts where the second ends.
        assertEquals(new Point(-950, 20), moved.getLayers().iterator().next().getPaths().iterator().next()
            .getPathSegments().stream().skip(2).findFirst().get().getStartPoint());
    }

    @Test
    void topMarksAreTheCornersTheDriversShiftToZero() {
        CutFile file = file(new GeneralPath(), 500, 500, 20500, 500, 500, 29200, 20500, 29200);
        ICutFile rotated = file.createTransformedCutFile(AffineTransform.getRotateInstance(Math.PI));
        ICutRegMark left = CutFileUtils.getTopLeftMark(rotated), right = CutFileUtils.getTopRightMark(rotated);
        // After the half turn the top-left mark is -20500,-29200 and the top-right's y is -29200.
        // Shifting by 20500,29200 therefore puts that corner mark at 0,0 and the first mark at
        // 20000,28700.
        ICutFile shifted = rotated.createTransformedCutFile(AffineTransform.getTranslateInstance(-left.x(), -right.y()));
        assertTrue(describe(shifted).endsWith("mark 20000,28700\nmark 0,28700\nmark 20000,0\nmark 0,0\n"), describe(shifted));

        CutFile skewed = file(new GeneralPath(), 0, 1000, 1000, 1000, 0, 10, 1000, 0);
        assertEquals(new Point(0, 10), CutFileUtils.getTopLeftMark(skewed).getPoint());
        assertEquals(new Point(1000, 0), CutFileUtils.getTopRightMark(skewed).getPoint());

        GeneralPath line = new GeneralPath();
        line.moveTo(100, 200);
        line.lineTo(300, 400);
        // With no marks, the top-right comes from the path's extent: the largest x, 300, and the
        // smallest y, 200.
        assertEquals(new Point(300, 200), CutFileUtils.getTopRightMark(file(line)).getPoint());
    }

    @Test
    void boundingBoxFollowsTheCurveAndAddsTheWeedBorderWhenAsked() {
        GeneralPath arch = new GeneralPath();
        arch.moveTo(0, 0);
        arch.curveTo(0, 1000, 1000, 1000, 1000, 0);
        CutFile file = file(arch);
        Rectangle box = file.calculateBoundingBox(true);
        assertEquals(new Rectangle(0, 0, 1000, box.height), box);
        // The cubic peaks at 750, three quarters of its control height; the range allows for
        // flattening.
        assertTrue(box.height >= 748 && box.height <= 751, box.toString());

        file.addWeedLayer(-100, -100, 50, 50);
        assertEquals(new Rectangle(-100, -100, 1100, 100 + box.height), file.calculateBoundingBox(true));
        assertEquals(box, file.calculateBoundingBox(false));
        assertEquals(new Rectangle(), new CutFile().calculateBoundingBox(true));
    }
}
