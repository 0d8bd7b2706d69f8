package onyx.cutters.xml;

import java.io.File;

import onyx.cutter.CutterConstraints;
import onyx.cutter.ICutter;
import onyx.cutter.impl.AbstractCutterType;

/**
 * The type of the XML cutter, which writes each cut file as a cut-list XML file.
 */
public class XMLCutterType extends AbstractCutterType {

  public XMLCutterType() {
    super("XML");
  }

  @Override
  public String getModelName() {
    return "XML Cutter";
  }

  @Override
  public String getPShopID() {
    // Also names the output subfolder under onyx_home_dir/cutter, so it must stay a valid folder
    // name.
    return "XML Cutter";
  }

  /** An XML cutter places no marks. */
  @Override
  public CutterConstraints createCutterConstraints(String deviceName) {
    return null;
  }

  @Override
  public boolean isJingwei() {
    return false;
  }

  @Override
  protected ICutter createNewCutter(String description, File store) {
    return new XMLCutter(description, store, this);
  }
}
