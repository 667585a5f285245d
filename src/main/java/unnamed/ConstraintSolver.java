/*
 * Computes extreme positions reachable across a graph of anchor nodes, where each anchor belongs
 * to a layout run that has a start and an end anchor. Two mirror-image recursive walks follow
 * anchor dependencies, adding margins as they go. They cross a run from one anchor to the other by
 * the run's dimension.
 */
package unnamed;

import java.util.ArrayList;

public final class ConstraintSolver {

    public LayoutRun root;
    public final ArrayList pending;

    public ConstraintSolver(LayoutRun run) {
        ArrayList arrayList = new ArrayList();
        this.pending = arrayList;
        this.root = run;
    }

    /**
     * Smallest offset reachable from anchor, starting at currentMin. A reference run stops the
     * walk. Dependent anchors on other runs are visited at currentMin plus their margin. From a
     * run's end anchor the walk steps back by the dimension to the start anchor, also trying one
     * step further by the start margin. Example: end anchor, currentMin 0, dimension 50, start
     * margin 8, no dependencies gives min(0, -50, -58) = -58.
     */
    public static long computeMinPosition(AnchorNode anchor, long currentMin) {
        LayoutRun target = anchor.run;
        ArrayList dependencies = anchor.dependencies;
        if ((target instanceof ReferenceRun)) {
            return currentMin;
        }
        int size = dependencies.size();
        long currentMin3 = currentMin;
        for (int i = 0; i < size; i++) {
            NodeDependency dep = (NodeDependency) dependencies.get(i);
            if (dep instanceof AnchorNode) {
                AnchorNode node = (AnchorNode) dep;
                // Dependencies on the same run are skipped, so movement within a run happens only
                // through the dimension step below.
                if (node.run != target) {
                    currentMin3 = Math.min(currentMin3, ConstraintSolver.computeMinPosition(node, node.margin + currentMin));
                }
            }
        }
        AnchorNode mLeft = target.end;
        AnchorNode parentContainer = target.start;
        if (anchor != mLeft) {
            return currentMin3;
        }
        long newMin = currentMin - target.getDimension();
        return Math.min(Math.min(currentMin3, ConstraintSolver.computeMinPosition(parentContainer, newMin)), newMin - parentContainer.margin);
    }

    /**
     * Mirror of computeMinPosition: from a run's start anchor the walk moves forward by the
     * dimension to the end anchor. Example: start anchor, currentMax 0, dimension 50, end margin
     * 8, no dependencies gives max(0, 50, 42) = 50.
     */
    public static long computeMaxPosition(AnchorNode anchor, long currentMax) {
        LayoutRun target = anchor.run;
        ArrayList dependencies = anchor.dependencies;
        if ((target instanceof ReferenceRun)) {
            return currentMax;
        }
        int size = dependencies.size();
        long currentMax3 = currentMax;
        for (int i = 0; i < size; i++) {
            NodeDependency dep = (NodeDependency) dependencies.get(i);
            if (dep instanceof AnchorNode) {
                AnchorNode node = (AnchorNode) dep;
                if (node.run != target) {
                    currentMax3 = Math.max(currentMax3, ConstraintSolver.computeMaxPosition(node, node.margin + currentMax));
                }
            }
        }
        AnchorNode parentContainer = target.start;
        AnchorNode mLeft = target.end;
        if (anchor != parentContainer) {
            return currentMax3;
        }
        long newMax = target.getDimension() + currentMax;
        return Math.max(Math.max(currentMax3, ConstraintSolver.computeMaxPosition(mLeft, newMax)), newMax - mLeft.margin);
    }
}
