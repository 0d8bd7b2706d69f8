package onyx.cutters.xml;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

import onyx.cutfile.ICutFile;
import onyx.cutfile.ICutLayer;
import onyx.cutfile.ICutPath;
import onyx.cutter.ICutterDriver;
import onyx.cutter.OutputFormat;
import onyx.cutter.exceptions.CutterException;
import onyx.framework.ui.UIProperty;
import onyx.framework.ui.UIType;

/**
 * Writes each cut file, whole, as cut-list XML into an output folder when it is opened. The file
 * is named after the cut file's name (its job name when it has none), with the extension "xml".
 */
public class XMLCutterDriver implements ICutterDriver {
  private final File outputFolder;
  private File outputFile;

  public XMLCutterDriver(File outputFolder) {
    this.outputFolder = outputFolder;
  }

  @Override
  public void open(ICutFile file) throws IOException, CutterException {
    outputFolder.mkdirs();
    // Only the last path element is kept, and the extension is cut at the last dot: "jobs/a.b.prt"
    // gives "a.b", then "a.b.xml".
    String name = new File(file.getFileName().isEmpty() ? file.getJobName() : file.getFileName()).getName();
    int dot = name.lastIndexOf('.');
    // dot > 0 leaves a name starting with a dot whole, so ".prt" stays ".prt" instead of becoming
    // empty.
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    // Falls back to "cut" when both names give an empty base name.
    if (name.isEmpty()) {
      name = "cut";
    }
    File destination = new File(outputFolder, name + '.' + OutputFormat.XML.getExtension());
    if (!file.save(OutputFormat.XML, destination)) {
      throw new CutterException("cannot write " + destination);
    }
    // Set only after a successful save, so a failed open leaves the earlier file reported.
    outputFile = destination;
  }

  /**
   * @return the file the last open wrote, null before
   */
  public File getOutputFile() {
    return outputFile;
  }

  /**
   * Nothing to do here: open already wrote the whole file.
   */
  @Override
  public void cut(ICutFile file) {
  }

  @Override
  public void cut(ICutLayer layer) {
  }

  @Override
  public void cut(ICutPath path) {
  }

  @Override
  public void close() {
  }

  @Override
  public boolean hasUI() {
    return false;
  }

  @Override
  public boolean driverSupports(SupportedFeature feature) {
    return feature == SupportedFeature.CURVES;
  }

  @Override
  public void setRotation(Rotate rotate) {
  }

  @Override
  public JComponent createProxy(UIProperty property, UIType type) {
    return null;
  }
}
