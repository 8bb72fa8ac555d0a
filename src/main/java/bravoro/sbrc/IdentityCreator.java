/*
 * Rebuilds an Identity from a Parcel by reading the device UUID halves, the user UUID halves and
 * then the nickname, in that fixed order.
 */
package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

final class IdentityCreator implements Parcelable.Creator<Identity> {

    @Override
    public Identity createFromParcel(Parcel source) {
        long deviceIdMsb = source.readLong();
        long deviceIdLsb = source.readLong();
        long userIdMsb = source.readLong();
        long userIdLsb = source.readLong();
        String nickname = source.readString();
        return new Identity(deviceIdMsb, deviceIdLsb, userIdMsb, userIdLsb, nickname);
    }

    @Override
    public Identity[] newArray(int size) {
        return new Identity[size];
    }
}
