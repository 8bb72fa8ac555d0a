package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

final class IdentityCreator implements Parcelable.Creator<Identity> {

    @Override
    public Identity createFromParcel(Parcel source) {
        // Reads four longs, then the name. This order must match how an Identity is written to the
        // parcel.
        long kind = source.readLong();
        long id = source.readLong();
        long colour = source.readLong();
        long sessionId = source.readLong();
        String name = source.readString();
        return new Identity(kind, id, colour, sessionId, name);
    }

    @Override
    public Identity[] newArray(int size) {
        return new Identity[size];
    }
}
