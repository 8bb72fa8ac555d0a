package bravoro.sbrc.events;

/**
 * Edges, each identified by a distinct bit value.
 */
public enum Edge {
    /** No edge. */
    kNone(0),
    /** The top edge. */
    kTop(1),
    /** The left edge. */
    kLeft(1 << 1),
    /** The bottom edge, the opposite of {@link #kTop}. */
    kBottom(1 << 2),
    /** The right edge, the opposite of {@link #kLeft}. */
    kRight(1 << 3);

    private final int edgeValue;

    Edge(int edgeValue) {
        this.edgeValue = edgeValue;
    }

    /**
     * Resolve the edge from its numerical value.
     *
     * @param edgeValue The numerical value of an edge.
     * @return The edge corresponding to the value, or <code>null</code> if no edge has this value.
     */
    public static Edge valueOf(int edgeValue) {
        switch (edgeValue) {
        case 0: return kNone;
        case 1: return kTop;
        case 1 << 1: return kLeft;
        case 1 << 2: return kBottom;
        case 1 << 3: return kRight;
        }
        return null;
    }

    /**
     * The value of this edge.
     *
     * This is the numerical ID corresponding to this edge.
     */
    public final int value() {
        return edgeValue;
    }
}
