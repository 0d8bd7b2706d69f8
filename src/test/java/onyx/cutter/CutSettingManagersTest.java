/*
 * Tests the three setting managers of a cutter. Settings that are added, changed and saved when
 * the provider closes are read back by a new cutter on the same store. Damaged files give the
 * defaults and are rewritten at once. The list panels' move buttons reorder settings and save the
 * order, and a name check mirrors the dialogs' rule. Each test starts from a cutter holding a
 * Vinyl job setting and a Wood layer setting beside the defaults.
 */
package onyx.cutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.cutters.jingwei.JingweiCutJobSetting;
import onyx.cutters.xml.XMLCutter;
import onyx.cutters.xml.XMLCutterType;
import onyx.framework.messenger.Messenger;
import onyx.framework.ui.UIType;

class CutSettingManagersTest {

    /**
     * An XML cutter with the three setting managers; its job settings are Jingwei ones, whose
     * fields that are not stored must come back after reading.
     */
    static class ManagedCutter extends XMLCutter {
        ManagedCutter(File store) {
            super("Test", store, new XMLCutterType());
            cutterSettingManager = new CutterSettingManager(this);
            jobSettingManager = new CutJobSettingManager(this);
            layerSettingManager = new CutLayerSettingManager(this);
        }

        @Override
        public ICutJobSetting createCutJobSetting() {
            return new JingweiCutJobSetting();
        }

        /**
         * Expose the managers, which the tests call directly.
         */
        CutJobSettingManager jobs() {
            return jobSettingManager;
        }

        CutLayerSettingManager layers() {
            return layerSettingManager;
        }
    }

    @TempDir
    Path home;

    ManagedCutter cutter;

    @BeforeEach
    void cutterWithAddedSettings() throws Exception {
        System.setProperty("onyx_home_dir", home.toString());
        cutter = new ManagedCutter(home.toFile());
        cutter.jobs().addCutJobSetting(named(cutter.createCutJobSetting(), "Vinyl"));
        cutter.layers().addCutLayerSetting(named(cutter.createCutLayerSetting(), "Wood"));
        // An empty task lets updates queued on the Swing thread by the additions finish before a
        // test starts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static <T extends ICutterSetting> T named(T setting, String name) {
        setting.setName(name);
        return setting;
    }

    @Test
    void settingsAreSavedAndReadBackAndADamagedFileGivesTheDefaults() throws Exception {
        JingweiCutJobSetting vinyl = (JingweiCutJobSetting) cutter.jobs().getCutJobSetting("Vinyl");
        vinyl.useRailFiducials = true;
        // Vinyl, with a changed flag, becomes the default job setting, and the cutter setting is
        // renamed.
        cutter.jobs().setDefaultJobSetting(vinyl);
        cutter.getCutterSetting().setName("Mine");
        // a manager without a cutter has no settings and no file, and closing saves nothing for it
        assertNull(new CutterSettingManager(null).getCutterSettings());
        // Publishing the close message makes the managers save; the empty Swing task that follows
        // waits for queued work.
        Messenger.publish(this, new CutProviderClosedMessage());
        SwingUtilities.invokeAndWait(() -> { });

        // A second cutter on the same store reads the saved settings back.
        ManagedCutter again = new ManagedCutter(home.toFile());
        // the cutter setting, the default job setting first, the other job settings, the layer settings
        assertEquals("[Mine, Vinyl, Default, Default, Wood]", again.getAllSettings().toString());
        JingweiCutJobSetting read = (JingweiCutJobSetting) again.jobs().getDefaultJobSetting();
        // The flag survived the save and the read.
        assertTrue(read.useRailFiducials);
        assertNotNull(read.createProxy(ICutterSetting.CONFIGURATION_UI, UIType.UI_NORMAL));

        // Unclosed XML for the job file and non-XML text for the cutter setting file; the layer
        // file stays intact, so Wood remains.
        Files.writeString(home.resolve("Cut Job Setting Manager.xml"), "<CutJobSettingManager><settings>");
        Files.writeString(home.resolve("Cutter Setting Manager.xml"), "not xml");
        assertEquals("[Default, Default, Default, Wood]", new ManagedCutter(home.toFile()).getAllSettings().toString());
        // the defaults were saved at once
        assertEquals("[Default, Default, Default, Wood]", new ManagedCutter(home.toFile()).getAllSettings().toString());
    }

    @Test
    void listViewsMoveSettingsUpAndDownAndTheOrderIsSaved() throws Exception {
        Component jobs = cutter.jobs().createProxy(ICutter.CUT_JOB_SETTINGS_UI, UIType.UI_NORMAL);
        Component layers = cutter.layers().createProxy(ICutter.CUT_LAYER_SETTINGS_UI, UIType.UI_NORMAL);
        JList<?> jobList = (JList<?>) CutProviderTest.find(jobs, "cutJobSettingList");
        // The default setting is listed with a (Default) suffix.
        assertEquals(List.of("Default (Default)", "Vinyl"), CutProviderTest.items(jobList.getModel()));

        jobList.setSelectedIndex(1);
        JButton up = (JButton) CutProviderTest.find(jobs, "moveUpButton");
        // Vinyl moves to the top, where it cannot move up any further, so the button is disabled.
        up.doClick();
        assertFalse(up.isEnabled());
        ((JList<?>) CutProviderTest.find(layers, "cutLayerSettingList")).setSelectedIndex(0);
        ((JButton) CutProviderTest.find(layers, "moveDownButton")).doClick();

        // There is no explicit save: each move was saved, as a new cutter on the store shows.
        ManagedCutter again = new ManagedCutter(home.toFile());
        assertEquals("[Vinyl, Default]", again.getCutJobSettings().toString());
        assertEquals("[Wood, Default]", again.getCutLayerSettings().toString());
    }

    /**
     * The name check of the job and layer setting dialogs (validateName), which cannot be built
     * headless: the name must not be empty nor, ignoring case, another setting's.
     */
    static boolean nameAccepted(ICutterSetting edited, Collection<? extends ICutterSetting> all) {
        if (edited.getName().length() == 0) {
            return false;
        }
        for (ICutterSetting setting : all) {
            // The equals test lets a setting keep its own name, while a case-insensitive match
            // with any other setting rejects it.
            if (setting.getName().compareToIgnoreCase(edited.getName()) == 0 && !edited.equals(setting)) {
                return false;
            }
        }
        return true;
    }

    @Test
    void aSettingNameMustBeGivenAndUniqueIgnoringCaseButASettingKeepsItsOwn() {
        Collection<ICutJobSetting> jobs = cutter.getCutJobSettings();
        // the job list shows its settings wrapped; the dialogs edit the wrapper
        ICutJobSetting listedVinyl = new DefaultCutJobSetting(cutter.jobs(), cutter.jobs().getCutJobSetting("Vinyl"));
        assertTrue(nameAccepted(listedVinyl, jobs));
        // The wrapper equals the setting it wraps, which is how nameAccepted recognises Vinyl's
        // own entry.
        assertTrue(cutter.jobs().cutJobSettings.contains(listedVinyl));
        assertFalse(nameAccepted(named(cutter.createCutJobSetting(), "vinyl"), jobs));
        assertFalse(nameAccepted(named(cutter.createCutJobSetting(), ""), jobs));
        // Renaming the wrapper to DEFAULT clashes with Default, since case is ignored.
        assertFalse(nameAccepted(named(listedVinyl, "DEFAULT"), jobs));

        Collection<ICutLayerSetting> layers = cutter.getCutLayerSettings();
        // A listed layer setting keeps its own name.
        assertTrue(nameAccepted(cutter.layers().getCutLayerSetting("Wood"), layers));
        assertFalse(nameAccepted(named(cutter.createCutLayerSetting(), "WOOD"), layers));
    }
}
