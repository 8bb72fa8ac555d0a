/*
 * A text-input result sent through a Parcel. It is either a plain confirmation with no text, or an
 * update that carries replacement text and a cursor position. The private constructor leaves the
 * two static factories as the way to build one, and isUpdateText records which kind it is.
 */
package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

public final class InputTextInfo implements Parcelable {

    private InputTextInfo(String newText, int cursorPosition, boolean updateText) {
        this.newText = newText;
        this.cursorPosition = cursorPosition;
        this.isUpdateText = updateText;
    }

    public final String newText;
    public final int cursorPosition;
    public final boolean isUpdateText;

    public static InputTextInfo confirmed() {
        return new InputTextInfo(null, 0, false);
    }

    public static InputTextInfo updated(String newText, int cursorPosition) {
        return new InputTextInfo(newText, cursorPosition, true);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The leading byte is the kind flag: 1 is followed by the string and the int, and 0 by
        // nothing. A confirmed instance therefore takes one byte, and its null text and zero
        // cursor are never written.
        if (isUpdateText) {
            dest.writeByte((byte) 1);
            dest.writeString(newText);
            dest.writeInt(cursorPosition);
        } else {
            dest.writeByte((byte) 0);
        }
    }

    public static final Parcelable.Creator<InputTextInfo> CREATOR = new InputTextInfoCreator();

    @Override
    public final String toString() {
        return "InputTextInfo [newText=" + newText + ", cursorPosition="
               + cursorPosition + ", isUpdateText=" + isUpdateText + "]";
    }

}
