package onyx.cutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import onyx.core.cutfile.CutFileDxfTest;
import onyx.cutter.impl.AbstractCutter;
import onyx.cutters.jingwei.KarvCutJobSetting;
import onyx.cutters.jingwei.KarvCutterSetting;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.UIType;

/**
 * The Jingwei-family cutters as the program runs them: added through their type, set up, and
 * cutting a cut-list file with the `cut` command's code into their folder port.
 */
class JingweiFamilyCuttersTest {

    /** The marks and the Outline path of CutCommandTest.JOB turned by 180 degrees and moved to the marks, in mm. */
    static final String MARKS = "marks 287.000,200.000 287.000,0.000 0.000,200.000 0.000,0.000";

    /**
     * Each test gets a fresh home folder, so cutters, settings and cut files from one test never
     * reach another.
     */
    @TempDir
    Path home;

    @BeforeEach
    void homeAndJob() throws Exception {
        // Set before any provider is built, since the cutters' folders and settings live under
        // this home.
        System.setProperty("onyx_home_dir", home.toString());
        // System properties outlive a test in the same JVM. The parameterized test turns debug
        // mode on, and the format lists the tests expect assume it is off.
        System.clearProperty("debug_mode");
        // Written anew each time because theUsersRotationAndFormatAreSavedAndCutWith overwrites
        // it.
        Files.writeString(home.resolve("job.xml"), CutCommandTest.JOB);
    }

    /** Adds a cutter of the model through its type, as the setup window does. */
    static ICutter add(String model) {
        CutProvider provider = new CutProvider();
        for (ICutterType type : provider.getAllCutterTypes()) {
            if (type.getModelName().equals(model)) {
                provider.addCutter("My " + model, type);
                // The type's first instance is the one just added, as long as the home folder
                // starts empty.
                return type.getCutterInstances().iterator().next();
            }
        }
        // Names the model when no type has it.
        throw new AssertionError(model);
    }

    /** Cuts job.xml with the `cut` command's code; the file named <job>_<file>.<ext> in the cutter's folder port. */
    Path cut(ICutter cutter, String name) {
        // The command must return 0. The file name follows the job's name, so "Sheet & co" gives
        // "Sheet & co_sheet.xml".
        assertEquals(0, CutProvider.cut(cutter.getDescription(), home.resolve("job.xml").toString()));
        return home.resolve("cutter/" + cutter.getCutterType().getPShopID() + "/" + name);
    }

    /**
     * Picks the output format in the default job setting's panel and saves, as the dialog's OK does.
     *
     * @return the formats the panel offers
     */
    static String pickFormat(ICutter cutter, OutputFormat format) throws Exception {
        CutJobSettingManager jobs = jobs(cutter);
        List<Object> offered = new ArrayList<Object>();
        // On the Swing thread, where the settings' queued updates refresh the same panel.
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<?> combo = combo(jobs.getDefaultJobSetting().createProxy(ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL));
            for (int i = 0; i < combo.getItemCount(); i++) {
                offered.add(combo.getItemAt(i));
            }
            combo.setSelectedItem(format);
            // Saves the pick so the next cut reads it.
            jobs.activeSave();
        });
        // The formats as the list's text, e.g. "[XML, DXF]".
        return offered.toString();
    }

    static CutJobSettingManager jobs(ICutter cutter) throws Exception {
        // Reads a private field by name, so renaming it in AbstractCutter breaks every test here.
        Field field = AbstractCutter.class.getDeclaredField("jobSettingManager");
        field.setAccessible(true);
        return (CutJobSettingManager) field.get(cutter);
    }

    /** What the action prints on the standard output and error streams. */
    static String printed(Runnable action) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Errors go to the same buffer, so both streams keep their order in one text.
        System.setErr(System.out);
        try {
            action.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    static JComboBox<?> combo(Component c) {
        return find(c, JComboBox.class);
    }

    /** The first component of the type in the tree, null when there is none. */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        // Depth-first, each node before its children, so the first match in that order wins.
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The root, the first contour (Outline) with its first shape, and the marks of a cutter's XML file. */
    static String readXml(Path file) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
        // Only the first contour and its first shape are read. Attributes come back as written,
        // with three decimals.
        Element contour = (Element) root.getElementsByTagName("contour").item(0);
        Element shape = (Element) contour.getElementsByTagName("shape").item(0);
        StringBuilder sb = new StringBuilder(root.getTagName() + " " + contour.getAttribute("name") + " "
            + shape.getAttribute("x1") + "," + shape.getAttribute("y1") + " " + shape.getAttribute("x2") + "," + shape.getAttribute("y2") + " marks");
        // Every position element in document order, which is the order of MARKS.
        NodeList marks = root.getElementsByTagName("position");
        for (int i = 0; i < marks.getLength(); i++) {
            sb.append(' ').append(((Element) marks.item(i)).getAttribute("x")).append(',').append(((Element) marks.item(i)).getAttribute("y"));
        }
        return sb.toString();
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "Karv Cutter     | jingwei_cut_job Thick   | [XML, DXF]",
        "CWT APEX Cutter | jingwei_cut_job Outline | [XML, NUL, OXF, DXF]",
        "Sinajet Cutter  | sinajet_cut_job Thick   | ",
        "iECHO Cutter    | jingwei_cut_job Outline | [XML, NUL, OXF, DXF]",
        "Ameida Cutter   | jingwei_cut_job Thick   | [XML, DXF]" })
    void eachModelCutsTheJobIntoItsFolderPort(String model, String xml, String formatsInDebugMode) throws Exception {
        ICutter cutter = add(model);
        // The expected text is the root tag, the contour name, the Outline's first line, then the
        // marks.
        assertEquals(xml + " 272.000,185.000 272.000,115.000 " + MARKS, readXml(cut(cutter, "Sheet & co_sheet.xml")));
        // An empty third column arrives as null. Sinajet offers no format choice, so only its XML
        // is checked.
        if (formatsInDebugMode == null) {
            return;
        }
        // Without debug mode only XML and DXF are offered.
        assertEquals("[XML, DXF]", pickFormat(cutter, OutputFormat.DXF));
        List<String> dxf = CutFileDxfTest.entities(cut(cutter, "Sheet & co_sheet.dxf"));
        // Entity 0 is the first mark's circle, radius 3. Entity 4 is the Outline's first line,
        // after the marks' circles.
        assertEquals("CIRCLE MARKER_REFERENCE 287.0000 200.0000 3.0000", dxf.get(0));
        assertEquals("LINE Outline 272.0000 185.0000 272.0000 115.0000", dxf.get(4));

        // Debug mode adds NUL and OXF for the models listing them. For the others the list stays
        // [XML, DXF].
        System.setProperty("debug_mode", "true");
        assertEquals(formatsInDebugMode, pickFormat(cutter, OutputFormat.OXF));
        if (formatsInDebugMode.contains("OXF")) {
            // the Outline path where OXF places the paths, 5 mm from its origin, with the marks
            String oxf = Files.readString(cut(cutter, "Sheet & co_sheet.oxf"));
            assertTrue(oxf.startsWith(";OptiSCOUT;") && oxf.contains("PU -20450,-11000;PD;AA-20700,-11000,-90;"), oxf);
            assertTrue(oxf.contains("PU 6500,7500;PD 6500,500;PD 500,500;PD 6500,7500;"), oxf);
            // NUL writes nothing, so nothing is reported written
            pickFormat(cutter, OutputFormat.NUL);
            // An empty name, since only the printed report matters here.
            String report = printed(() -> cut(cutter, ""));
            assertTrue(report.contains("Cut " + home.resolve("job.xml") + " on \"My " + model + "\""), report);
            assertFalse(report.contains("Wrote"), report);
        }
    }

    @Test
    void everyPanelOfAJobSettingShowsItsValuesAfterARefresh() throws Exception {
        for (String model : new String[] {"Karv Cutter", "CWT APEX Cutter", "Sinajet Cutter", "iECHO Cutter", "Ameida Cutter"}) {
            ICutJobSetting setting = jobs(add(model)).getDefaultJobSetting();
            SwingUtilities.invokeAndWait(() -> {
                Component first = setting.createProxy(ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
                Component second = setting.createProxy(ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL);
                // The click turns the box on, and the first panel is then checked for that state.
                find(second, JCheckBox.class).doClick();
                // Sinajet's panel has no format combo box.
                if (combo(second) != null) {
                    combo(second).setSelectedItem(OutputFormat.DXF);
                }
                // changed in the second panel; a refresh shows it in the first
                setting.setName("Renamed");
                assertTrue(find(first, JCheckBox.class).isSelected(), model);
                assertTrue(combo(first) == null || combo(first).getSelectedItem() == OutputFormat.DXF, model);
            });
        }
    }

    @Test
    void theUsersRotationAndFormatAreSavedAndCutWith() throws Exception {
        ICutter karv = add("Karv Cutter");
        KarvCutJobSetting fast = (KarvCutJobSetting) karv.createCutJobSetting();
        fast.setName("Fast");
        fast.format = OutputFormat.DXF;
        jobs(karv).addCutJobSetting(fast);
        ((KarvCutterSetting) karv.getCutterSetting()).rotate180 = true;
        // a deleted cutter saves nothing on close, though it is still held
        ICutter deleted = karv.getCutterType().addCutter("Deleted");
        // Deleted through a new provider, while the test still holds the cutter object.
        new CutProvider().deleteCutter(deleted, karv.getCutterType());
        // Closing makes the cutters save and print what they write. The deleted one's folder must
        // not show up.
        String closing = printed(() -> Messenger.publish(this, new CutProviderClosedMessage()));
        assertFalse(closing.contains(deleted.getCutterSettingsRoot().toString()), closing);
        assertFalse(deleted.getCutterSettingsRoot().exists());
        // Lets the Swing thread run the updates queued by the saves before cutting.
        SwingUtilities.invokeAndWait(() -> { });

        // the job setting the cut file names; not turned: the marks' top left corner is moved to 0,0
        Files.writeString(home.resolve("job.xml"), CutCommandTest.JOB.replace("<cut-list ", "<cut-list defaultsetting=\"Fast\" "));
        // The DXF format of Fast is used because the file names that setting.
        List<String> dxf = CutFileDxfTest.entities(cut(karv, "Sheet & co_sheet.dxf"));
        assertEquals("CIRCLE MARKER_REFERENCE 0.0000 0.0000 3.0000", dxf.get(0));
        // Unturned, each point is mirrored within the marks: 287 - 272 = 15 and 200 - 185 = 15,
        // against 272,185 in the turned cut.
        assertEquals("LINE Outline 15.0000 15.0000 15.0000 85.0000", dxf.get(4));

        // iECHO and CWT APEX drop ".xml" and ".Printing" from the job name
        Files.writeString(home.resolve("job.xml"), CutCommandTest.JOB.replace("Sheet &amp; co", "Poster.Printing"));
        // "Poster.Printing" becomes "Poster".
        assertTrue(Files.exists(cut(add("iECHO Cutter"), "Poster_sheet.xml")));
        // a file that names no job setting is cut with the default one
        assertTrue(Files.exists(cut(karv, "Poster.Printing_sheet.xml")));
    }
}
