/*
 * An immutable pairing of a device id, a user id and a nickname that can be passed between
 * processes as a Parcelable.
 */
package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

@SDKExported
public class Identity implements Parcelable {
    /**
     * Rebuilds both UUIDs from their high and low 64-bit halves, the same halves that
     * writeToParcel emits.
     */
    public Identity(long deviceUuidMsb, long deviceUuidLsb, long userUuidMsb, long userUuidLsb, String nickname) {
        this.deviceId = new UUID(deviceUuidMsb, deviceUuidLsb);
        this.userId = new UUID(userUuidMsb, userUuidLsb);
        this.nickname = nickname;
    }

    public Identity(UUID deviceId, UUID userId, String nickname) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public final UUID deviceId;
    public final UUID userId;
    public final String nickname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: device high, device low, user high, user low, then
        // nickname; a reader must consume the fields in exactly this order. Both UUIDs are
        // dereferenced, so an Identity holding a null id throws NullPointerException here. A null
        // nickname is accepted by Parcel.writeString.
        dest.writeLong(deviceId.getMostSignificantBits());
        dest.writeLong(deviceId.getLeastSignificantBits());
        dest.writeLong(userId.getMostSignificantBits());
        dest.writeLong(userId.getLeastSignificantBits());
        dest.writeString(nickname);
    }

    public static final Parcelable.Creator<Identity> CREATOR = new IdentityCreator();

    @Override
    public String toString() {
        return "Identity[deviceId=" + deviceId + ", userId=" + userId + ", nickname=" + nickname + "]";
    }
}
