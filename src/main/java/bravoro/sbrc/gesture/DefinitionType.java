package bravoro.sbrc.gesture;

import bravoro.sbrc.SDKExported;

/**
 * The items of the edge menus: the left menu's back, home and volume, the right menu's menu, and
 * the resolutions of a {@link bravoro.sbrc.RightMenu#resolutions resolutions} right menu.
 *
 * <p>The ordinal is what a right menu parcel carries and what its callback receives, so the order
 * is fixed: {@link #kNone} first, then the navigation items, then the resolutions from the best
 * to the lowest, in the order they stand from top to bottom on the right menu.
 */
@SDKExported
public enum DefinitionType {
    /** Nothing selected. */
    kNone,
    /** Back key. */
    kBack,
    /** Home screen. */
    kHome,
    /** Volume adjustment by swiping. */
    kVolume,
    /** Menu key. */
    kMenu,
    /** Blu-ray resolution, the topmost of five. */
    kBlueDefinition,
    /** Super definition, above high definition. */
    kSuperDefinition,
    /** High definition, the middle button. */
    kHighDefinition,
    /** Standard definition, below high definition. */
    kStandardDefinition,
    /** Fluent (smooth) resolution, the lowest of five. */
    kFluentDefinition
}
