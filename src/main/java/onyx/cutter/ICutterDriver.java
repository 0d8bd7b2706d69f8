package onyx.cutter;

import java.io.IOException;

import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutter.exceptions.CutterException;
import onyx.framework.ui.IVisualProxyProvider;

/**
 * Sends cut files to a cutter: open a file, cut its layers, close.
 */
public interface ICutterDriver extends IVisualProxyProvider {

    /**
     * Features a driver may support.
     */
    public enum SupportedFeature {
        CURVES, JOBOPTIONS, DEVICEOPTIONS
    }

    /**
     * Rotations a driver may apply.
     */
    public enum Rotate {
        ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
    }

    /**
     * Each step may throw InterruptedException, so a cut can end part way between open and close.
     */
    public void open(ICutFile file) throws IOException, CutterException, InterruptedException;

    /**
     * The layer and path overloads cut parts of a file; this one cuts a whole file.
     */
    public void cut(ICutFile file) throws IOException, CutterException, InterruptedException;

    public void cut(ICutLayer layer) throws IOException, CutterException, InterruptedException;

    public void cut(ICutPath path) throws IOException, CutterException, InterruptedException;

    public void close() throws IOException, CutterException, InterruptedException;

    public boolean hasUI();

    public boolean driverSupports(SupportedFeature feature);

    public void setRotation(Rotate rotate);
}
