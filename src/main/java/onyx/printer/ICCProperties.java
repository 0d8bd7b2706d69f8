package onyx.printer;

import java.io.InputStream;
import java.util.Properties;

import onyx.framework.utils.ErrorLog;

/**
 * The properties stored in an ICC chart's table file as "key=value" lines. "revised=true" marks a
 * two-stage (AccuBoost) profile. A table that cannot be read has no properties.
 */
public class ICCProperties {

    private final Properties properties = new Properties();

    public ICCProperties(IModeData data) {
        TableFile table = data.getTable();
        // A missing or empty table leaves the properties empty, so isRevised returns false.
        if (table == null || !table.isValid()) {
            return;
        }
        try (InputStream in = table.getFile().getContent().getInputStream()) {
            properties.load(in);
        } catch (Exception e) {
            ErrorLog.getInstance().logError("cannot read ICC properties: " + e);
        }
    }

    public boolean isRevised() {
        // parseBoolean ignores case and returns false for a missing key.
        return Boolean.parseBoolean(properties.getProperty("revised"));
    }
}
