/*
 * Wraps a file-system path for an image as a Parcelable. The path comes either from a given string
 * or from a picture directory plus a timestamped jpg name, and it is fixed at construction.
 * getFile creates a new File object for it on each call, and parcelling writes and reads only that
 * string.
 */
package com.evtevex.mymedela.util.imaging;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.File;

import org.joda.time.LocalDateTime;

public class EvtevexImagePath implements Parcelable {
	private static final String logTag = EvtevexImagePath.class.getName();
	public static final Parcelable.Creator<EvtevexImagePath> CREATOR = new EvtevexImagePathCreator();
	private final String path;

	public EvtevexImagePath(File pictureDirectory) {
		super();
		// file name carries a timestamp so each picture gets its own path
		org.joda.time.format.DateTimeFormatter dateFormatter = org.joda.time.format.DateTimeFormat.forPattern("yyyyMMdd_HHmmssS");
		String now = new LocalDateTime().toString(dateFormatter);
		// The result has the shape directory/mymedela_<timestamp>.jpg, built on the directory's
		// absolute path.
		this.path = pictureDirectory.getAbsolutePath() + "/mymedela_" + now + ".jpg";
	}

	public EvtevexImagePath(String path) {
		super();
		this.path = path;
	}

	public void deleteFile(){
		// A false result, for example when the file does not exist, is only logged; callers get no
		// error.
		if(!getFile().delete()){
			Log.e(logTag, "Failed to delete file " + path);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parcel holds just the path string, which the private Parcel constructor reads back
		// as its single value.
		out.writeString(path);

	}

	public String getPath() {
		return path;
	}

	private EvtevexImagePath(Parcel in) {
		this.path = in.readString();
	}

	public File getFile() {
		return new File(path);
	}

}
