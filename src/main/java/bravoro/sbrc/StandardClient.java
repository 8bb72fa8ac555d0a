package bravoro.sbrc;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.miniservices.MiniServiceClient;

import java.util.HashMap;
import java.util.UUID;

/**
 * A client that lays out a grid of input modules.
 *
 * <p>The standard client routes touch input to its modules and, optionally,
 * to an edge callback.
 */
@SDKExported
public class StandardClient extends Client {
    /** The left, top, right and bottom edge distances for a client. */
    private final static class EdgeThresholds {
        /**
         * Distances are in client points, one set chosen per device in onConnect.
         */
        public final static EdgeThresholds large = new EdgeThresholds(40.f, 20.f, 20.f, 20.f);
        public final static EdgeThresholds medium = new EdgeThresholds(20.f, 10.f, 10.f, 10.f);
        public final static EdgeThresholds small = new EdgeThresholds(12.f, 10.f, 10.f, 10.f);
        public final static EdgeThresholds fallback = new EdgeThresholds(20.f, 20.f, 20.f, 20.f);

        private EdgeThresholds(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        /** A touch less than this many points from the left is a left-edge touch. */
        public final float left;
        /** A touch less than this many points from the top is a top-edge touch. */
        public final float top;
        /** A touch less than this many points from the right is a right-edge touch. */
        public final float right;
        /** A touch less than this many points from the bottom is a bottom-edge touch. */
        public final float bottom;
    }

    /**
     * An edge handler callback.
     */
    private EdgeCallback edgeCallback;

    /** The edge thresholds for each client. */
    private final HashMap<UUID, EdgeThresholds> edgeThresholds = new HashMap<UUID, EdgeThresholds>(1);

    /** The number of rows of this client's layout. */
    private final int rows;
    /** The number of columns of this client's layout. */
    private final int columns;
    /** Flag indicating whether the client is drawing in landscape mode. */
    private boolean landscape;

    /** The modules of this UI. */
    private Module[] modules;

    /**
     * Constructs a client with a layout of given dimensions.
     *
     * @param rows The number of rows in layout.
     * @param columns The number of columns in layout.
     * @param landscape Flag whether this UI should be displayed landscape-mode.
     */
    public StandardClient(int rows, int columns, boolean landscape) {
        this.rows = rows;
        this.columns = columns;
        this.landscape = landscape;
    }
    public StandardClient(boolean landscape, Module module) {
        this(1, 1, landscape);
        this.modules = new Module[] { module };
    }

    /**
     * Constructs a client with the given modules.
     *
     * @param rows The number of rows in layout.
     * @param columns The number of columns in layout.
     * @param landscape Flag whether this UI should be displayed landscape-mode.
     * @param modules A list of modules to render.
     */
    public StandardClient(int rows, int columns, boolean landscape, Module... modules) {
        this(rows, columns, landscape);
        this.modules = modules;
    }

    /**
     * Returns the area occupied by a particular component of the standard client in client pixels.
     *
     * @param index The index of the component.
     * @param size The size of the client.
     */
    private final Rect cellBounds(int index, Point size) {
        // Cells are numbered row by row. Multiplying before dividing makes the cells tile the size
        // exactly: 320 wide with 3 columns gives 0-106, 106-213 and 213-320.
        int column = index % columns, row = index / columns;
        int left = size.x * column / columns;
        int right = (column + 1) * size.x / columns;

        int top = size.y * row / rows;
        int bottom = (row + 1) * size.y / rows;

        return new Rect(left, top, right, bottom);
    }

    private void onTouchBegin(UUID client, int finger, PointF p, Point size) {
        // While an edge gesture is active, every new finger belongs to it.
        if ((edgeCallback != null) && edgeCallback.isActive()) {
            /* An active edge callback takes all fingers. */
            return;
        }

        // A module already tracking a touch blocks edge detection, so a new finger near an edge
        // still reaches the modules.
        boolean anyModuleActive = false;
        for (Module module : modules) {
            if ((module != null) && module.isActive()) {
                anyModuleActive = true;
                break;
            }
        }

        /* If no module is active, a touch near an edge goes to the edge callback first. */
        if (!anyModuleActive) {
            boolean handled;
            if ((edgeCallback != null) && !edgeCallback.isActive()) {
                EdgeThresholds thresholds = edgeThresholds.get(client);
                if (thresholds == null) {
                    thresholds = EdgeThresholds.fallback;
                }
                // Edges are tested left, right, top, bottom, so a corner touch counts as a side
                // edge.
                if (p.x < thresholds.left) {
                    handled = edgeCallback.onEdgeBegin(client, finger, p, Edge.kLeft);
                } else if (size.x - p.x < thresholds.right) {
                    handled = edgeCallback.onEdgeBegin(client, finger, p, Edge.kRight);
                } else if (p.y < thresholds.top) {
                    handled = edgeCallback.onEdgeBegin(client, finger, p, Edge.kTop);
                } else if (size.y - p.y < thresholds.bottom) {
                    handled = edgeCallback.onEdgeBegin(client, finger, p, Edge.kBottom);
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }
            if (handled) {
                return;
            }
        }

        // For 320 wide with 3 columns, x = 200 gives column 1. A touch on or past the far edge
        // would give columns itself, so both indexes are clamped.
        int column = (int) (p.x * columns / size.x);
        int row = (int) (p.y * rows / size.y);

        if (column < 0) { column = 0; }
        else if (column >= columns) { column = columns - 1; }
        if (row < 0) { row = 0; }
        else if (row >= rows) { row = rows - 1; }

        // modules must hold a non-null entry at every index up to rows * columns - 1.
        int index = row * columns + column;
        modules[index].dispatchBegin(client, finger, p, cellBounds(index, size));
    }

    private final void onTouchMove(UUID client, int finger, PointF p, Point size) {
        // The edge callback sees the move first, and when it consumes it the modules get nothing.
        // Otherwise modules are tried in order until one accepts.
        if ((edgeCallback == null) || !edgeCallback.onEdgeMove(client, finger, p)) {
            for (int i = 0; (i < modules.length) && !modules[i].dispatchMove(client, finger, p, cellBounds(i, size)); ) {
                ++i;
            }
        }
    }

    private final void onTouchEnd(UUID client, int finger, PointF p, Point size) {
        // The end goes to the edge callback and to every module unconditionally, so whichever took
        // the finger can release it.
        if (edgeCallback != null) {
            edgeCallback.onEdgeEnd(client, finger, p);
        }

        for (int i = 0; i < modules.length; ++i) {
            modules[i].dispatchEnd(client, finger, p, cellBounds(i, size));
        }
    }

    /**
     * Sets the StandardClient flag for whether it is drawing in landscape-mode. Internal.
     */
    public void internalSetLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }

    /**
     * Returns true for whether the client is drawing in landscape mode.
     */
    public final boolean isLandscape() {
        return landscape;
    }

    /** @inheritDoc */
    @Override
    public void onConnect(Identity identity) {
        SbrcManager manager = getSbrcManager();
        UUID client = identity.deviceId;

        /* Determine the edge proportions for the client. */
        double diagonal = manager.getFeatures(client).optDouble("screenInches");
        // NaN fails both comparisons, so the NaN test must come before medium. Over 5.3 inches is
        // large and 4.3 or less is small, so 5.0 gives medium.
        EdgeThresholds thresholds = (diagonal > 5.3) ? EdgeThresholds.large : (diagonal <= 4.3) ? EdgeThresholds.small : Double.isNaN(diagonal) ? EdgeThresholds.fallback : EdgeThresholds.medium;
        edgeThresholds.put(client, thresholds);

        // MiniServiceClient instances send no layout here.
        if (!(this instanceof MiniServiceClient)) {
            final UserInterfaceMode.InteractionType[] interactions = new UserInterfaceMode.InteractionType[modules.length];
            for (int i = 0; i < modules.length; ++i) {
                interactions[i] = modules[i].interactionType;
            }

            final UserInterfaceMode interactionMode;
            interactionMode = new UserInterfaceMode(interactions, rows, columns, landscape);
            // Deferred until the manager is ready.
            manager.runWhenReady(new UiSetupTask(this, manager, client, interactionMode));
        }
    }

    /** @inheritDoc */
    @Override
    public void onDisconnect(Identity identity, DisconnectReason reason) {
        // Later touches from this device use the fallback thresholds.
        edgeThresholds.remove(identity.deviceId);
    }

    @Override
    public void onPan(PanEvent event) {
        super.onPan(event);

        UUID client = event.deviceId;
        int finger = event.fingerId;
        // getSize returns a new Point, so swapping its fields below changes no shared state.
        Point size = getSbrcManager().getSize(client);
        PointF p;

        // Landscape rotates into the client's frame: width and height swap and p = (y, new height
        // - x). For example, 320x568 with a touch at (100, 50) gives size 568x320 and p = (50,
        // 220).
        if (landscape) {
            int tmp = size.x;
            size.x = size.y;
            size.y = tmp;
            p = new PointF(event.y, size.y - event.x);
        } else {
            p = new PointF(event.x, event.y);
        }

        switch(event.state) {
        case kBegin:
            onTouchBegin(client, finger, p, size);
            break;
        case kMove:
            onTouchMove(client, finger, p, size);
            break;
        case kEnd:
            onTouchEnd(client, finger, p, size);
            break;
        default:
            break;
        }
    }

    /**
     * Sets the edge callback of the client.
     *
     * <p>A subsequent call to this method replaces the previous edge callback.
     */
    protected final void setEdgeCallback(EdgeCallback callback) {
        edgeCallback = callback;
    }

    /**
     * Sets the modules for this client.
     *
     * @param modules A list of modules to render.
     */
    protected final void setModules(Module... modules) {
        this.modules = modules;
    }
}
