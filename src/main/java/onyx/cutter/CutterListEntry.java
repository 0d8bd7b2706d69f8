/*
 * Pairs a cutter with its type so the management list shows its description, then its model name
 * in parentheses.
 */
package onyx.cutter;

/**
 * One cutter in the management panel's list.
 */
class CutterListEntry {

  final ICutter cutter;
  final ICutterType cutterType;

  CutterListEntry(ICutter cutter, ICutterType cutterType) {
    this.cutter = cutter;
    this.cutterType = cutterType;
  }

  public String toString() {
    return cutter.getDescription() + " (" + cutterType.getModelName() + ")";
  }
}
