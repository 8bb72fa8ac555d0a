package bravoro.sbrc;

import java.util.UUID;

/**
 * A touch as a {@link Module} tracks it: one pointer of one user. Two keys are equal when both
 * parts are.
 */
final class TouchKey {
    final UUID user;
    final int pointerId;

    TouchKey(UUID user, int pointerId) {
        this.user = user;
        this.pointerId = pointerId;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof TouchKey)) {
            return false;
        }
        TouchKey other = (TouchKey) o;
        return (pointerId == other.pointerId) && ((user == null) ? (other.user == null) : user.equals(other.user));
    }

    @Override
    public final int hashCode() {
        return 31 * ((user == null) ? 0 : user.hashCode()) + pointerId;
    }
}
