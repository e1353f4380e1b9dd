/*
 * One section of the server's menu, with an id, a name and a url. The id is compared with fixed
 * strings to mark the about, subscribe and photo gallery sections, and the three fields can be
 * written to and read from a Parcel.
 */
package uz.uza.news.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Section implements Parcelable {
	public String id;
	public String name;
	public String url;

	public boolean isAboutAgency() {
		// The literal is on the left, so a section whose id is null returns false here rather than
		// throwing.
		return "about".equals(id);
	}

	public boolean isSubscribe() {
		return "subscribe".equals(id);
	}

	public boolean isPhotoGallery() {
		return "photo".equals(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written as id, name, url, the same order the Parcel constructor reads
		// them in.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.url);
	}

	public Section() {
	}

	private Section(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.url = in.readString();
	}

	public static final Parcelable.Creator<Section> CREATOR = new Parcelable.Creator<Section>() {
		@Override
		public Section createFromParcel(Parcel source) {
			return new Section(source);
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};
}
