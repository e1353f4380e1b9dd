/*
 * News item model that Gson fills from API JSON and that is passed between components as a
 * Parcelable.
 */
package uz.uza.news.api.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Article implements Parcelable {
	public long id;
	@SerializedName("sectionId")
	public String sectionId;
	public String title;
	/**
	 * The JSON key sectionTitle fills sectionName, just as img fills thumbnail below.
	 */
	@SerializedName("sectionTitle")
	public String sectionName;
	public String date;
	public String url;
	public String shareUrl;
	public boolean hot;

	@SerializedName("img")
	public String thumbnail;

	/**
	 * Kept as a CharSequence and written through TextUtils, so styled text keeps its spans across
	 * parceling.
	 */
	public CharSequence humanDate;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are stored by position only, so this write order must match the Parcel
		// constructor's read order exactly.
		dest.writeLong(this.id);
		dest.writeString(this.sectionId);
		dest.writeString(this.title);
		dest.writeString(this.sectionName);
		dest.writeString(this.date);
		dest.writeString(this.url);
		dest.writeString(this.shareUrl);
		// The boolean is stored as one byte, 1 or 0, and is read back as true for any nonzero
		// value.
		dest.writeByte(hot ? (byte) 1 : (byte) 0);
		dest.writeString(this.thumbnail);
		TextUtils.writeToParcel(this.humanDate, dest, flags);
	}

	public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
		@Override
		public Article createFromParcel(Parcel source) {
			return new Article(source);
		}

		@Override
		public Article[] newArray(int size) {
			return new Article[size];
		}
	};

	private Article(Parcel in) {
		this.id = in.readLong();
		this.sectionId = in.readString();
		this.title = in.readString();
		this.sectionName = in.readString();
		this.date = in.readString();
		this.url = in.readString();
		this.shareUrl = in.readString();
		this.hot = in.readByte() != 0;
		this.thumbnail = in.readString();
		this.humanDate = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
	}

	/**
	 * Needed because declaring the private Parcel constructor removes Java's implicit no-argument
	 * constructor.
	 */
	public Article() {
	}
}
