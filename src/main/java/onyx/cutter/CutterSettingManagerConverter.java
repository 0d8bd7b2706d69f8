/*
 * Stores a CutterSettingManager as two optional child nodes and, when reading, fills the single
 * manager given to its constructor instead of creating one. Unmarshal accepts the children in any
 * order; when a node repeats, the last one wins. canConvert matches that exact class only, not
 * subclasses.
 */
package onyx.cutter;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Writes a CutterSettingManager as its default-setting name and its cutter setting, in a node
 * named by the setting's class; the manager's other fields are not stored. Reading fills the
 * manager it was built for. A file without a known cutter setting cannot be read.
 */
class CutterSettingManagerConverter implements Converter {

    private static final String DEFAULT_SETTING = "defaultSetting";

    private final CutterSettingManager manager;

    CutterSettingManagerConverter(CutterSettingManager manager) {
        this.manager = manager;
    }

    public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
        CutterSettingManager saved = (CutterSettingManager) source;
        // A null field writes no node; reading back then gives a null default, or throws when the
        // setting node is missing.
        if (saved.defaultSetting != null) {
            writer.startNode(DEFAULT_SETTING);
            writer.setValue(saved.defaultSetting);
            writer.endNode();
        }
        if (saved.cutterSettings != null) {
            // Named by the setting's fully qualified runtime class, which unmarshal loads back by
            // that name.
            writer.startNode(saved.cutterSettings.getClass().getName());
            context.convertAnother(saved.cutterSettings);
            writer.endNode();
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        String defaultSetting = null;
        ICutterSetting setting = null;
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            if (reader.getNodeName().equals(DEFAULT_SETTING)) {
                defaultSetting = reader.getValue();
            } else {
                Class<?> type;
                try {
                    // Loads without initializing the class, so an unrelated name runs no static
                    // code before the check below.
                    type = Class.forName(reader.getNodeName(), false, CutterSettingManagerConverter.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    throw new ConversionException("unknown cutter setting " + reader.getNodeName(), e);
                }
                if (!ICutterSetting.class.isAssignableFrom(type)) {
                    throw new ConversionException("not a cutter setting: " + reader.getNodeName());
                }
                // The manager is passed as the parent object; the returned value becomes the
                // setting.
                setting = (ICutterSetting) context.convertAnother(manager, type);
            }
            reader.moveUp();
        }
        if (setting == null) {
            throw new ConversionException("no cutter setting");
        }
        // Assigned only once the whole node is read and checked, so a failed read leaves the
        // manager's fields unchanged.
        manager.cutterSettings = setting;
        manager.defaultSetting = defaultSetting;
        return manager;
    }

    public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
        return CutterSettingManager.class.equals(type);
    }
}
