package nLogo.agent;

import nLogo.util.FastVector;

/**
 * Keeps track, for the renderer, of which patches have changed since they were last drawn.
 */
final class PatchCustodian {
  private final FastVector dirtyPatches = new FastVector();
  private boolean allDirty = false;
  /**
   * Turns false at the first change and turns true again only in markAllPatchesClear.
   */
  private boolean allClear = true;

  final boolean anyPatchesDirty() {
    return allDirty || !dirtyPatches.isEmpty();
  }

  final boolean allPatchesDirty() {
    return allDirty;
  }

  final boolean allPatchesClear() {
    return allClear;
  }

  final void markPatchDirty(Patch patch) {
    allClear = false;
    // The dirty flag keeps a patch from being queued twice.
    if (!patch.dirty) {
      patch.dirty = true;
      dirtyPatches.addElement(patch);
    }
  }

  final void markAllPatchesDirty() {
    allDirty = true;
  }

  /**
   * Clears the flag of every queued patch too, so that each one can be queued again.
   */
  final void markAllPatchesNotDirty() {
    allDirty = false;
    for (int i = 0; i < dirtyPatches.size(); i++)
      ((Patch) dirtyPatches.elementAt(i)).dirty = false;
    dirtyPatches.removeAllElements();
  }

  final void markAllPatchesClear() {
    allClear = true;
  }

  /**
   * The next patch waiting to be drawn, or null when none is.
   */
  final Patch nextDirtyPatch() {
    if (dirtyPatches.isEmpty())
      return null;
    // Oldest first: patches come out in the order they were first marked.
    Patch patch = (Patch) dirtyPatches.elementAt(0);
    dirtyPatches.removeElement(patch);
    patch.dirty = false;
    return patch;
  }
}
