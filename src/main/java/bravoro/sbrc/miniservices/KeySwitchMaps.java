/*
 * Declares an empty package-private final class with no members.
 */
package bravoro.sbrc.miniservices;

final class KeySwitchMaps {
}
