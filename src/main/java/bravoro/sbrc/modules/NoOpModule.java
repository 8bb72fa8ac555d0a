/*
 * Supplies a Module whose begin, move, end and cancel callbacks all have empty bodies, so each
 * touch reported to it is dropped without any state being kept.
 */
package bravoro.sbrc.modules;

import android.graphics.PointF;
import android.graphics.Rect;

import bravoro.sbrc.Module;
import bravoro.sbrc.UserInterfaceMode;

import java.util.UUID;

/**
 * A module that ignores every touch, for clients that act only on edge swipes and keys.
 */
public final class NoOpModule extends Module {
    public NoOpModule() {
        // Registers with the standard interaction type and passes false as the second Module
        // constructor argument.
        super(UserInterfaceMode.InteractionType.kStandard, false);
    }

    @Override
    protected final void onBegin(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds) {
    }

    @Override
    protected final void onMove(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds) {
    }

    @Override
    protected final void onEnd(UUID identity, int pointerId, PointF relativeCoordinate, Rect videoBounds) {
    }

    @Override
    protected final void onCancel(UUID identity, int pointerId) {
    }
}
