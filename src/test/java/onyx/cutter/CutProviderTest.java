/*
 * Tests the cutter registry kept under the home directory. Added cutters are listed sorted by
 * description, a deleted cutter loses its settings folder, and a new provider finds the cutters
 * that remain. The management panel, built on the Swing thread, lists each cutter with its model
 * and picks up later additions. find and items are shared by other tests to reach Swing
 * components.
 */
package onyx.cutter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import onyx.framework.ui.UIType;

public class CutProviderTest {

    @TempDir
    Path home;

    @BeforeEach
    void setHome() {
        // Each test gets a fresh home, so cutters saved by one test are not seen by another.
        System.setProperty("onyx_home_dir", home.toString());
    }

    static List<String> names(CutProvider provider) {
        List<String> names = new ArrayList<String>();
        for (ICutter cutter : provider.getAllCutters()) {
            names.add(cutter.getDescription());
        }
        return names;
    }

    static ICutterType xmlType(CutProvider provider) {
        for (ICutterType type : provider.getAllCutterTypes()) {
            if (type.getModelName().equals("XML Cutter")) {
                return type;
            }
        }
        // Fails the test when the registry offers no XML cutter type.
        throw new AssertionError("no XML cutter type");
    }

    @Test
    void cuttersAreAddedDeletedAndFoundAgainAfterARestart() {
        CutProvider provider = new CutProvider();
        ICutterType type = xmlType(provider);
        provider.addCutter("Plotter B", type);
        provider.addCutter("Plotter A", type);
        // Listed by name, not in the order they were added.
        assertEquals(List.of("Plotter A", "Plotter B"), names(provider));
        assertEquals(2, provider.getCutterCount());

        ICutter first = type.getCutterInstances().iterator().next();
        File store = first.getCutterSettingsRoot();
        assertTrue(store.isDirectory());
        // The first instance is Plotter A, as the list after the restart shows.
        provider.deleteCutter(first, type);
        assertFalse(store.exists());

        // A new provider reloads the cutters from the home directory.
        assertEquals(List.of("Plotter B"), names(new CutProvider()));
    }

    @Test
    void managementPanelListsTheCuttersAndFollowsChanges() throws Exception {
        CutProvider provider = new CutProvider();
        provider.addCutter("One", xmlType(provider));
        // built on the Swing thread, as the setup window builds it
        Component[] panel = new Component[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = provider.createProxy(CutProvider.MANAGEMENT_UI, UIType.UI_NORMAL));
        JList<?> list = (JList<?>) find(panel[0], "cutterList");
        assertEquals(List.of("One (XML Cutter)"), items(list.getModel()));

        provider.addCutter("Two", xmlType(provider));
        // An empty task waits for the queued list update to run on the Swing thread.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("One (XML Cutter)", "Two (XML Cutter)"), items(list.getModel()));
    }

    static List<String> items(ListModel<?> model) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i).toString());
        }
        return items;
    }

    /**
     * Searches depth-first for the component with that name and returns null when none has it.
     */
    public static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
