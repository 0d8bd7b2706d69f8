/*
 * Tests how a printer mode is saved, renamed, read back, cloned and copied, how its charts are
 * chosen, copied and shared, when it counts as editable, and which ink units and curves it keeps.
 * Every test builds modes on the "Vinyl" medium from setUp, and saved modes land in a fresh
 * temporary folder. The helper chart() gives a mode a chart whose table holds the given text. The
 * helper only() checks that a printer read back from the repository holds exactly one group,
 * medium and mode.
 */
package onyx.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs.FileObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.framework.utils.Resolution;
import onyx.printer.impl.basic.BasicMedia;
import onyx.printer.impl.basic.BasicMediaGroup;
import onyx.printer.impl.basic.BasicMode;
import onyx.printer.impl.basic.BasicPrinter;
import onyx.printer.modedata.BasicModeData;
import onyx.printer.modedata.ICCModeData;
import onyx.printer.modedata.ICCRevisedModeData;
import onyx.printer.modedata.ModeDataFactory;
import onyx.repository.ModeRepository;
import onyx.repository.PrinterRepository;

class PrinterModeTest {

    @TempDir
    Path dir;

    BasicMedia media;

    @BeforeEach
    void setUp() {
        // Points the mode repository at this test's temporary folder, so every saved path below
        // resolves under dir. This must run before any mode is saved or read.
        System.setProperty(ModeRepository.MODES_DIR, dir.toString());
        // This printer's ink, dot pattern and resolution lists are null; the "Any" mode below
        // shows that with these nulls any resolution passes, but a set ink config does not.
        media = media(new BasicPrinter("Printer A", null, null, null));
    }

    static BasicMedia media(BasicPrinter printer) {
        // The group name keeps its '<' and '>', and the saved folder path "Printer A/Gloss
        // <Roll>/Vinyl/Slow" shows it is used unchanged.
        return new BasicMedia("Vinyl", new BasicMediaGroup("Gloss <Roll>", printer));
    }

    static void write(FileObject file, String text) throws Exception {
        try (OutputStream out = file.getContent().getOutputStream()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The table gets the given text and the swatch gets "swatch" before the chart joins the mode.
     * Text "revised=true" in an ICC table is what the type tests below read back.
     */
    static IModeData chart(BasicMode mode, CMSType type, String content) throws Exception {
        IModeData data = mode.createModeData(type, "720x720");
        write(data.getTable().getFile(), content);
        write(data.getSwatch().getFile(), "swatch");
        mode.addModeData(data);
        return data;
    }

    /**
     * The names are checked together so that a wrong group or medium shows up in one failure.
     */
    static IMode only(IPrinter printer) {
        IMediaGroup group = printer.getMediaGroups().iterator().next();
        IMedia media = group.getAllMedias().iterator().next();
        assertEquals(List.of("Gloss <Roll>", "Vinyl"), List.of(group.getName(), media.getName()));
        assertEquals(1, media.getAllModes().size());
        return media.getAllModes().iterator().next();
    }

    @Test
    void modeIsSavedRenamedReadBackAndItsChartCopiedAndShared() throws Exception {
        BasicMode mode = new BasicMode("Fast", media);
        IModeData lin = chart(mode, CMSType.LINEAR, "lin");
        // The table text "revised=true" is why this chart is read back as an ICCRevisedModeData.
        IModeData icc = chart(mode, CMSType.ICC2STEP, "revised=true");
        mode.setDefaultModeData(icc);
        mode.setProfileInformation(new ProfileInformation());
        assertTrue(mode.save());
        // a name with '/' cannot name a folder: refused, nothing written
        assertFalse(new BasicMode("Fast", new BasicMedia("3M IJ180/8518", (BasicMediaGroup) media.getMediaGroup())).save());
        assertFalse(Files.exists(dir.resolve("Printer A/Gloss <Roll>/3M IJ180")));
        assertTrue(mode.rename("Fast 100%"));
        assertEquals("Fast 100%", mode.getName());
        // After the rename the linearization table file still exists, so the rename carries the
        // mode's chart files along.
        assertTrue(lin.getTable().getFile().exists());

        BasicMode read = (BasicMode) only(new PrinterRepository("Printer A").createPrinter());
        assertEquals("Fast 100%", read.getName());
        assertNotNull(read.getProfileInformation());
        IModeData readIcc = read.getModeData(CMSType.ICC2STEP).iterator().next();
        assertTrue(readIcc instanceof ICCRevisedModeData && readIcc.isDefault());
        IModeData readLin = read.getModeData(CMSType.LINEAR).iterator().next();
        assertTrue(((BasicModeData) readLin).isValid());

        // Changing the clone's resolution leaves the original at 720x720, and the clone has its
        // own chart objects, not the original's.
        BasicMode clone = read.clone();
        clone.setResolution(new Resolution(1440, 720));
        assertNotSame(readLin, clone.getModeData(CMSType.LINEAR).iterator().next());
        assertEquals(new Resolution(720, 720), read.getResolution());
        read.setCustomVardot(true);
        read.setCustomVardotFile("Fine.vdt");
        // An anonymous subclass is used to reach the copy constructor; the custom vardot flag and
        // file name must carry over.
        BasicMode copy = new BasicMode(read) { };
        assertTrue(copy.hasCustomVardot());
        assertEquals("Fine.vdt", copy.getCustomVardotFile());

        BasicMode other = new BasicMode("Slow", media);
        // Each unique name is computed before its chart is added. The first copy gets
        // "Linearization Table" and the second "Linearization Table1", which are the files checked
        // below.
        other.addModeData(ModeDataFactory.copyFrom(readLin, other, CMSType.LINEAR.getDefaultUniqueName(other)));
        other.addModeData(ModeDataFactory.copyFrom(readLin, other, CMSType.LINEAR.getDefaultUniqueName(other)));
        // Sharing leaves a linked chart in "Slow", marks the original as shared, and moves its
        // table into "Shared Charts" under the type's display name.
        IModeData link = other.shareModeData(readIcc);
        assertTrue(other.save());
        Path slow = dir.resolve("Printer A/Gloss <Roll>/Vinyl/Slow");
        assertEquals("lin", Files.readString(slow.resolve("Linearization Table1.Lin")));
        assertEquals("swatch", Files.readString(slow.resolve("Linearization Table.LinSwa")));
        assertTrue(link.isLinked() && readIcc.isShared());
        assertEquals("revised=true", Files.readString(dir.resolve("Shared Charts/AccuBoost ICC Profile Table.Icc")));

        // Removing "Slow" deletes its folder but not the shared table, so "Fast 100%" still reads
        // a valid shared ICC chart.
        assertTrue(other.remove());
        assertFalse(Files.exists(slow));
        IMode again = only(new PrinterRepository("Printer A").createPrinter());
        IModeData shared = again.getModeData(CMSType.ICC2STEP).iterator().next();
        assertTrue(shared.isShared() && ((BasicModeData) shared).isValid());
    }

    @Test
    void oneDefaultChartPerTypeWithIccAndTwoStageIccTogether() throws Exception {
        BasicMode mode = new BasicMode("Fast", media);
        IModeData icc = chart(mode, CMSType.ICC, "");
        // This chart gets no table or swatch text; only its default flag is tested.
        IModeData icc2 = mode.createModeData(CMSType.ICC2STEP, "720x720");
        mode.addModeData(icc2);
        IModeData lin = chart(mode, CMSType.LINEAR, "lin");
        mode.setDefaultModeData(lin);
        // Making the two-stage ICC chart the default keeps the linearization default, because each
        // type has its own default.
        mode.setDefaultModeData(icc2);
        assertTrue(icc2.isDefault() && lin.isDefault());
        // ICC and two-stage ICC share one default: choosing icc clears icc2, while lin is
        // untouched.
        mode.setDefaultModeData(icc);
        assertTrue(icc.isDefault() && lin.isDefault());
        assertFalse(icc2.isDefault());
    }

    @Test
    void chartTypesFollowExtensionsAndStoredIccPropertiesAndGetUniqueNames() throws Exception {
        // The type follows the file extension: "Icc" gives the two-stage type, "Icm" plain ICC,
        // and "lin" none.
        assertSame(CMSType.ICC2STEP, CMSType.getType("Icc"));
        assertSame(CMSType.ICC, CMSType.getType("Icm"));
        assertNull(CMSType.getType("lin"));
        assertEquals("AccuBoost ICC Profile Table", CMSType.ICC2STEP.getDisplayName());
        assertEquals("ICC|Icc|Icm|", CMSType.ICC.toString());

        BasicMode mode = new BasicMode("Fast", media);
        assertTrue(mode.createModeData(CMSType.ICC, "") instanceof ICCModeData);
        assertTrue(mode.createModeData(CMSType.ICC2STEP, "") instanceof ICCRevisedModeData);
        IModeData plain = chart(mode, CMSType.ICC2STEP, "profile");
        IModeData revised = chart(mode, CMSType.ICC, "revised=true");
        // When a chart is rebuilt, the stored table text wins over the type asked for. "profile"
        // gives ICC even when the two-stage type is requested, and "revised=true" gives the
        // two-stage type when ICC is requested.
        assertSame(CMSType.ICC, ModeDataFactory.build(CMSType.getType("Icc"), "P", plain.getTable(), plain.getSwatch(), mode).getType());
        assertSame(CMSType.ICC2STEP, ModeDataFactory.build(CMSType.ICC, "R", revised.getTable(), revised.getSwatch(), mode).getType());

        chart(mode, CMSType.INKLIMIT, "");
        chart(mode, CMSType.INKLIMIT, "");
        // Two ink limit charts already exist, so the next free name has the suffix 2. With no mode
        // there is nothing to clash with, so the plain name is returned.
        assertEquals("Ink Limit Table2", CMSType.INKLIMIT.getDefaultUniqueName(mode));
        assertEquals("Ink Limit Table", CMSType.INKLIMIT.getDefaultUniqueName(null));
    }

    @Test
    void modeIsEditableOnlyWithInksDotPatternAndResolutionThePrinterEnables() {
        // Printer B allows one ink config, one dot pattern and one resolution, and the checks
        // below change one of them at a time.
        ArrayList<IDotPattern> patterns = new ArrayList<IDotPattern>(List.of(new DotPattern(DotPattern.ENHANCED_STOCH)));
        BasicPrinter printer = new BasicPrinter("Printer B", List.of("CMYK"), patterns,
                List.of(new ResData(new Resolution(720, 720))));
        BasicMode mode = new BasicMode("Fast", media(printer));
        mode.setInkConfig(new InkConfig("CMYK", List.of(), null));
        assertTrue(mode.isEditable(true));
        mode.setInkConfig(new InkConfig("CMYKLcLm", List.of(), null));
        assertFalse(mode.isEditable(true));
        // With false, an ink config the printer lacks does not stop the mode from being editable.
        assertTrue(mode.isEditable(false));

        mode.setInkConfig(new InkConfig("CMYK", List.of(), null));
        mode.setDotPattern("Halftone");
        assertFalse(mode.isEditable(true));
        // The escaped name "Enhanced%20Stochastic" matches the printer's pattern, where "Halftone"
        // does not.
        mode.setDotPattern("Enhanced%20Stochastic");
        assertTrue(mode.isEditable(true));
        mode.setResolution(new Resolution(1440, 720));
        assertFalse(mode.isEditable(true));

        BasicMode any = new BasicMode("Any", media);
        any.setResolution(new Resolution(1440, 720));
        assertTrue(any.isEditable(true));
        any.setInkConfig(new InkConfig("CMYK", List.of(), null));
        assertFalse(any.isEditable(true));
        // A mode with no medium is never editable, whatever the flag.
        assertFalse(new BasicMode("Orphan", null).isEditable(false));
        assertTrue(mode.isSupported(IMode.SupportedOperation.MODE_DATA));
    }

    @Test
    void modeKeepsTheInkUnitsAndCurvesOfItsResolution() {
        double[][] fine = {{0.5}};
        InkConfig config = new InkConfig("CMYK", List.of(new InkUnit(""), new InkUnit("720x720"), new InkUnit("1440x720")),
                List.of(new VarDotResCurve("1440x720", fine), new VarDotResCurve("720x720", new double[][] {{1}})));
        BasicMode mode = new BasicMode("Fast", media);
        // The resolution is set before the ink config.
        mode.setResolution(new Resolution(1440, 720));
        mode.setInkConfig(config);
        List<String> kept = new ArrayList<String>();
        for (InkUnit unit : mode.getInkConfig().getInkUnits()) {
            kept.add(unit.getRes());
        }
        // Of the three units, only the one with no resolution and the one for 1440x720 are kept.
        // The 720x720 curve is dropped and the 1440x720 curve is used.
        assertEquals(List.of("", "1440x720"), kept);
        assertEquals(0.5, mode.getInkConfig().getVarDotCurves()[0][0]);
        // The mode gets a copy of the curve array, not the caller's array.
        assertNotSame(fine, mode.getInkConfig().getVarDotCurves());
        // The config that was passed in keeps all three units, and its own getVarDotCurves stays
        // null.
        assertEquals(3, config.getInkUnits().size());
        assertNull(config.getVarDotCurves());
    }
}
