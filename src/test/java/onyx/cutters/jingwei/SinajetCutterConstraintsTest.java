/*
 * Tests SinajetCutterConstraints: where it places Jingwei marks and its two barcodes around a
 * material rectangle, how its barcode ID joins a stored counter to a date code, and how its Swing
 * panel changes placement and mark type and publishes a hand-placed mark. Before each test the
 * onyx_home_dir property is pointed at that test's own temporary directory, and the first test
 * expects the counter there to start at 1000000. Helpers walk a component tree, click buttons by
 * label, filter marks by their mark class and read a gutter field by reflection.
 */
package onyx.cutters.jingwei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.core.cutter.AddCustomMarkMessage;
import onyx.cutter.CutterConstraints;
import onyx.cutters.languages.zcc.MarkTypes;
import onyx.framework.messenger.ISubscriber;
import onyx.framework.messenger.Message;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.OnyxApp;

class SinajetCutterConstraintsTest {

    /**
     * Spans x 10000 to 60000 and y 10000 to 40000, so a barcode above it has y below 10000 and one
     * below it has y above 40000.
     */
    static final Rectangle MATERIAL = new Rectangle(10000, 10000, 50000, 30000);

    @TempDir
    Path home;

    @BeforeEach
    void setHome() {
        // Set before each test, since JUnit creates a new temporary directory for every test
        // method.
        System.setProperty("onyx_home_dir", home.toString());
    }

    /** Constraints as a cutter type builds them, one object per device name. */
    static SinajetCutterConstraints constraints(String deviceName) {
        // The two tests use different device names, so they never share the one object kept per
        // name.
        return (SinajetCutterConstraints) new SinajetCutterType().createCutterConstraints(deviceName);
    }

    static String code(int n) {
        // Month or day as one character: 0 to 9 as digits, then letters counting from 'A' for 10,
        // so 12 gives 'C' and 31 gives 'V'.
        return n < 10 ? Integer.toString(n) : Character.toString('A' + n - 10);
    }

    /**
     * Depth-first search in child order that tests each component before its children and returns
     * the first match, or null when nothing matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && p.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(JComponent panel, String text) {
        // A label that no button carries makes find return null, so the click throws and the test
        // fails.
        find(panel, AbstractButton.class, b -> text.equals(b.getText())).doClick();
    }

    /**
     * Keeps the marks whose getMark() is an instance of type, subclasses included, in the
     * collection's order.
     */
    static List<CutterMarkToPlace> of(Collection<CutterMarkToPlace> marks, Class<?> type) {
        List<CutterMarkToPlace> list = new ArrayList<CutterMarkToPlace>();
        for (CutterMarkToPlace m : marks) {
            if (type.isInstance(m.getMark())) {
                list.add(m);
            }
        }
        return list;
    }

    static int topGutter(CutterConstraints c) throws Exception {
        // getDeclaredField only sees fields declared on the class it is called on, so the lookup
        // names CutterConstraints, where topMarkGutter is declared, not the subclass;
        // setAccessible lifts the language access check.
        Field field = CutterConstraints.class.getDeclaredField("topMarkGutter");
        field.setAccessible(true);
        return field.getInt(c);
    }

    static List<String> locations(Collection<CutterMarkToPlace> marks) {
        List<String> list = new ArrayList<String>();
        // Each location becomes an "x,y" string, so two placements, order included, compare with
        // one equals.
        marks.forEach(m -> list.add(m.getLocation().x + "," + m.getLocation().y));
        return list;
    }

    @Test
    void placesMarksAndBarcodesAroundTheMaterialAndKeepsTheCounter() throws Exception {
        SinajetCutterConstraints c = constraints("marks");
        assertSame(c, constraints("marks"));
        LocalDate d = LocalDate.now();
        // Two-digit year, then month and day as single characters from code, so month 12
        // contributes "C".
        String date = String.format("%02d", d.getYear() % 100) + code(d.getMonthValue()) + code(d.getDayOfMonth());
        // The seven-digit counter followed by the date code.
        assertEquals("1000000" + date, c.getBarcodeID());

        Collection<CutterMarkToPlace> marks = c.getMarks(MATERIAL, new Rectangle(0, 0, 100000, 100000), null);
        List<CutterMarkToPlace> barcodes = of(marks, JingweiBarcode.class);
        // The two barcodes come in order: first the one above the material, then the one below it.
        assertEquals(2, barcodes.size());
        assertTrue(barcodes.get(0).getLocation().y < MATERIAL.y);
        assertTrue(barcodes.get(1).getLocation().y > MATERIAL.y + MATERIAL.height);
        for (CutterMarkToPlace m : of(marks, JingweiMark.class)) {
            // Rectangle.contains counts the top and left edges as inside, so a mark on those edges
            // fails too; the message names the point.
            assertTrue(!MATERIAL.contains(m.getLocation()), m.getLocation().toString());
        }
        assertTrue(of(marks, JingweiMark.class).size() > 8);

        // the gutters, and so the marks, stay where they are at every zoom of the view
        int topGutter = topGutter(c);
        c.setZoom(2);
        c.updateMarkGutters(); // as every change of a setting does
        assertEquals(topGutter, topGutter(c));
        // The marks are placed again after the zoom change and must land on the same points in the
        // same order.
        assertEquals(locations(marks), locations(c.getMarks(MATERIAL, new Rectangle(0, 0, 100000, 100000), null)));

        // each ID takes the counter's number, which then moves on
        c.incrementBarcodeID();
        assertEquals("1000001" + date, c.getBarcodeID());
        // A second object gets 1000002, so the counter is kept outside the instance.
        assertEquals("1000002" + date, new SinajetCutterConstraints(false, false).getBarcodeID());

        // The counter sits in the SinajetBarcode property; storing 10000005 makes the next ID
        // begin with 1000005.
        OnyxApp.setProperty("SinajetBarcode", "10000005");
        assertEquals("1000005" + date, new SinajetCutterConstraints(false, false).getBarcodeID());
    }

    @Test
    void thePanelChangesSpacingPlacementAndMarkTypeAndPlacesAMarkByHand() {
        SinajetCutterConstraints c = constraints("panel");
        // The clone must be equal and hash equally, so equals compares settings rather than
        // identity.
        SinajetCutterConstraints before = c.clone();
        assertEquals(before, c);
        assertEquals(before.hashCode(), c.hashCode());
        List<CutterConstraints> previous = new ArrayList<CutterConstraints>();
        // Each change reports the constraints as they were before it, collected here in order.
        c.addListener((p, now) -> previous.add(p));
        JComponent panel = c.createProxy(null, null);

        // Barcodes off, marks only on the left: one column at a fixed x, one spacing apart.
        JComboBox<?> placement = find(panel, JComboBox.class, b -> b.getItemCount() == 3);
        placement.setSelectedIndex(0);
        // The first change reports the state from before it, which equals the clone.
        assertEquals(before, previous.get(0));
        // Each click flips one side's toggle, leaving only the left side described above.
        click(panel, "Top");
        click(panel, "Right");
        click(panel, "Bottom");
        List<CutterMarkToPlace> marks = new ArrayList<CutterMarkToPlace>(c.getMarks(MATERIAL, null, null));
        assertEquals(2, marks.size());
        assertEquals(marks.get(0).getLocation().x, marks.get(1).getLocation().x);
        assertEquals(20000, marks.get(1).getLocation().y - marks.get(0).getLocation().y);
        assertNotEquals(before, c);

        // The mark type box holds one item per MarkTypes constant, and index 1 must map to
        // OPEN_CIRCLE.
        JComboBox<?> type = find(panel, JComboBox.class, b -> b.getItemCount() == MarkTypes.values().length);
        type.setSelectedIndex(1);
        assertEquals(MarkTypes.OPEN_CIRCLE, c.getMarkType().getType());

        List<Message> published = new ArrayList<Message>();
        ISubscriber s = (sender, m) -> published.add(m);
        // Collects every message published under the add-custom-mark topic.
        Messenger.subscribe(s, AddCustomMarkMessage.MESSAGE_ADD_CUSTOM_MARK);
        click(panel, "Place Mark Manually");
        // Checked right after the click, so the message is delivered before click returns, and it
        // carries the constraints' own mark object.
        assertSame(c.getMark(), ((AddCustomMarkMessage) published.get(0)).getMark());
    }
}
