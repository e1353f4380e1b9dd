/*
 * Holds texts that come with the sections; its subscribe part stores the OK and cancel labels and
 * can be written to and read back from a Parcel.
 */
package uz.uza.news.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Localized texts that sections.php sends with the sections.
 */
public class Message {
	public Subscribe subscribe;

	/**
	 * The subscribe dialog's button labels.
	 */
	public static class Subscribe implements Parcelable {
		public String ok;
		public String cancel;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The write order, ok then cancel, must match the read order in the Parcel
			// constructor, or the two labels come back swapped.
			dest.writeString(this.ok);
			dest.writeString(this.cancel);
		}

		public Subscribe() {
		}

		private Subscribe(Parcel in) {
			this.ok = in.readString();
			this.cancel = in.readString();
		}

		/**
		 * Parcelable requires this field to rebuild a Subscribe, or an array of them, from a
		 * Parcel.
		 */
		public static final Parcelable.Creator<Subscribe> CREATOR = new Parcelable.Creator<Subscribe>() {
			@Override
			public Subscribe createFromParcel(Parcel source) {
				return new Subscribe(source);
			}

			@Override
			public Subscribe[] newArray(int size) {
				return new Subscribe[size];
			}
		};
	}
}
