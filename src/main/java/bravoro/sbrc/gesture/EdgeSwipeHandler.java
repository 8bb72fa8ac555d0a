package bravoro.sbrc.gesture;

import bravoro.sbrc.EdgeCallback;
import bravoro.sbrc.RightMenu;
import bravoro.sbrc.events.Edge;
import bravoro.sbrc.events.PanEvent;
import bravoro.sbrc.miniservices.MiniServiceClient;
import bravoro.sbrc.miniservices.ServiceClientFactory;

/**
 * Opens the side menus on left and right edge swipes, moves the selection while
 * the finger moves, and applies the selection when the swipe ends.
 */
public final class EdgeSwipeHandler extends EdgeCallback {
    private MiniServiceClient client;
    private boolean swiping;

    public EdgeSwipeHandler(MiniServiceClient client) {
        this.client = client;
        this.swiping = false;
    }

    /*
     * The edge-swipe switches between three handlers, on open, on move, and on release.
     * While we are handling the events, we return true to indicate that. Otherwise return false.
     */
    @Override
    public final boolean onEdgeSwipe(Edge edge, PanEvent event) {
        boolean handled = false;
        ServiceClientFactory factory = client.getFactory();
        SoundMenuHandler menu = factory.getRenderer();

        // Only the left and right edges are handled. Any other edge returns false.
        switch (edge) {
            case kLeft:
            case kRight:
                switch (event.state) {
                    case kBegin:
                        // A begin event opens a menu only when no swipe is in progress. A repeated
                        // begin is ignored and returns false.
                        if (!swiping) {
                            if (edge == Edge.kLeft) {
                                menu.show(1, null, 0);
                            } else {
                                RightMenu rightMenu = factory.getRightMenu();
                                switch (rightMenu.id) {
                                    case RightMenu.kDisabledId:
                                        // Returns before swiping is set. Move events of this swipe
                                        // then return false.
                                        return handled;  // no right menu to open
                                    case RightMenu.kResolutionsId:
                                        menu.show(3, rightMenu.selectedResolution, rightMenu.resolutionTypes);
                                        break;
                                    default:
                                        menu.show(2, null, 0);
                                }
                            }

                            ServiceClientFactory.onEdgeMenuOpened();
                            // Set only after a menu was shown. Move and release events act on the
                            // menu only while this is true.
                            swiping = true;
                            handled = true;
                        }
                        break;

                    case kMove:
                        if (swiping) {
                            menu.updateSelection(event.relX, event.relY);
                            handled = true;
                        }
                        break;

                    case kCanceled:
                    case kEnd:
                    case kUnknown:
                        // Cancel and unknown states also apply the current selection, the same as
                        // a normal end.
                        if (swiping) {
                            swiping = false;
                            DefinitionType selection = menu.consumeSelection();
                            client.handleDefinition(selection);
                        }
                        // Release events count as handled even when no swipe was open.
                        handled = true;
                        break;

                    default:
                        handled = true;
                        break;
                }
                break;
        }
        return handled;
    }
}
