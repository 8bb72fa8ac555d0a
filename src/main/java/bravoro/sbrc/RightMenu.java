/*
 * Describes which right menu to show and carries it between processes as a Parcelable. The id
 * decides which other fields count: only the resolutions id uses the selected resolution, the
 * resolution-type int and the callback. The disabled and standard menus are shared presets, while
 * resolutions() builds a new menu on each call.
 */
package bravoro.sbrc;

import android.os.Parcel;
import android.os.Parcelable;

import bravoro.sbrc.gesture.DefinitionType;

/**
 * A descriptor of the right menu to be shown on the screen.
 */
@SDKExported
public final class RightMenu implements Parcelable {

	public static final int kDisabledId = 0;
	public static final int kStandardId = 1;
	public static final int kResolutionsId = 2;

	/**
	 * A callback interface to be invoked when current resolution is changed.
	 */
	public static abstract class ResolutionCallback
	extends RightMenuCallback.RightMenuCallbackStub {
	}

	public static final RightMenu disabled() {
		return DISABLED_MENU;
	}

	public static final RightMenu resolutions(
			DefinitionType selectedResolution, int resolutionTypes,
			ResolutionCallback callback) {
		return new RightMenu(kResolutionsId, selectedResolution,
				resolutionTypes, callback);
	}

	public static final RightMenu standard() {
		return STANDARD_MENU;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final String toString() {
		return "RightMenu [id=" + id + ", selectedResolution="
				+ selectedResolution + ", resolutionTypes=" + resolutionTypes
				+ "]";
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);

		// Only the resolutions menu writes extra fields, so a reader must take the id first to
		// learn whether an ordinal, an int and a callback binder follow. For this id,
		// selectedResolution must be non-null or ordinal() throws.
		if (id == kResolutionsId) {
			out.writeInt(selectedResolution.ordinal());
			out.writeInt(resolutionTypes);
			out.writeStrongInterface(callback);
		}
	}

	public final int id;

	public final RightMenuCallback callback;

	public final DefinitionType selectedResolution;

	public final int resolutionTypes;

	private RightMenu(
			int id, DefinitionType selectedResolution, int resolutionTypes,
			RightMenuCallback callback) {
		this.id = id;
		this.selectedResolution = selectedResolution;
		this.resolutionTypes = resolutionTypes;
		this.callback = callback;
	}

	// Package-level access to the private constructor for other classes in this package.
	RightMenu(int id, DefinitionType selectedResolution, int resolutionTypes,
			RightMenuCallback callback, byte ignored) {
		this(id, selectedResolution, resolutionTypes, callback);
	}

	/**
	 * These presets are built once and returned by every standard() and disabled() call. Their
	 * null resolution and callback are never written, because their ids skip the extra fields.
	 */
	private static final RightMenu STANDARD_MENU = new RightMenu(
			kStandardId, null, 0, null);

	private static final RightMenu DISABLED_MENU = new RightMenu(
			kDisabledId, null, 0, null);

	public static final Parcelable.Creator<RightMenu>
	CREATOR = new RightMenuCreator();

}
