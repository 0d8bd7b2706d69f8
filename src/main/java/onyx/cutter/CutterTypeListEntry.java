package onyx.cutter;

/**
 * One cutter type in the add dialog's combo, shown and ordered by its model name.
 */
class CutterTypeListEntry implements Comparable<CutterTypeListEntry> {

  final ICutterType cutterType;

  CutterTypeListEntry(ICutterType cutterType) {
    this.cutterType = cutterType;
  }

  /**
   * Orders by model name, which must not be null; equal names compare as 0.
   */
  public int compareTo(CutterTypeListEntry other) {
    return toString().compareTo(other.toString());
  }

  public String toString() {
    return cutterType.getModelName();
  }
}
