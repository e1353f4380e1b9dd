/*
 * Holds the section tree returned by the API and presents it as one flat indexed list: the
 * optional general section at position 0, then sections, then helpSections. Callers walk it
 * through getCount and getItemAt, and find positions with indexOf or findPhotosSection. The whole
 * object is Parcelable, but only the subscribe part of message is kept.
 */
package uz.uza.news.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import uz.uza.news.utils.ParcelableUtils;

public class Sections implements Parcelable {
	/**
	 * Top section, shown first in the list.
	 * This section may be null.
	 */
	 Section general;

	/**
	 * The list includes sub categories.
	 */
	List<Section> sections;

	/**
	 *  The list includes helper categories.
	 */
	List<Section> helpSections;

	/**
	 * Localization payload; getSubscribeDialogLocalization needs it to be non-null.
	 */
	Message message;

	public Message.Subscribe getSubscribeDialogLocalization() {
		return message.subscribe;
	}

	/**
	 * Returns the position of the  section in the list of all sections or -1 if not found.
	 * It use == operator to compare.
	 */
	public int indexOf(Section section) {
		int pos = -1;
		for (int i = 0, size = getCount(); i < size; i++) {
			Section item = getItemAt(i);
			// The identity check means a Section taken from another copy of this object, such as
			// one rebuilt from a parcel, is not found.
			if (section == item) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	public int findPhotosSection() {
		int pos = -1;
		for (int i = 0, size = getCount(); i < size; i++) {
			Section section = getItemAt(i);
			// Returns the first gallery position in flat order, or -1 if there is none.
			if (section.isPhotoGallery()) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	public List<Section> getSections() {
		return sections;
	}

	public Section getItemAt(int position) {
		Section section;
		if (position == 0 && general != null) {
			section = general;
		} else {
			// Skips the general slot when it exists. Example: with general set, three sections and
			// two helpSections, position 4 gives i = 3. That misses sections, becomes 0 after
			// subtracting 3, and returns helpSections[0].
			int i = position - (general == null ? 0 : 1);

			if (sections != null && sections.size() > i) {//lookup in sections list
				section = sections.get(i);
			} else {
				i -= (sections == null ? 0 : sections.size()); //lookup in helpSections list

				if (helpSections != null && helpSections.size() > i) {
					section = helpSections.get(i);
				} else {
					// Positions past the end, such as 6 in that example, return null instead of
					// throwing.
					section = null;
				}
			}
		}

		return section;
	}

	public Section getItemAtSafe(int position) {
		Section section;
		if (position == 0 && general != null) {
			section = general;
		} else {
			int i = position - (general == null ? 0 : 1);

			if (sections != null && sections.size() > i) { //lookup in sections list
				section = sections.get(i);
			} else {
				i -= (sections == null ? 0 : sections.size()); //lookup in helpSections list

				if (helpSections != null && helpSections.size() > i) {
					section = helpSections.get(i);
				} else {
					section = null;
				}
			}
		}

		return section;
	}

	public boolean isGeneral(Section section) {
		return section == general;
	}

	public boolean drawDivider(int position) {
		Section section = getItemAt(position);
		return isGeneral(section) || section.isPhotoGallery();
	}

	public boolean isSection(int position) {
		return isSection(getItemAt(position));
	}

	public boolean isSection(Section section) {
		// Uses contains, so membership follows Section's equals, unlike the identity check in
		// indexOf.
		return sections != null && sections.contains(section);
	}

	public boolean isHelperSection(Section section) {
		return helpSections != null && helpSections.contains(section);
	}

	public int getCount() {
		// A missing general or a missing list counts as zero, so an object with none of them
		// reports a count of 0.
		return (general == null ? 0 : 1) + (sections == null ? 0 : sections.size())
				+ (helpSections == null ? 0 : helpSections.size());
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: general, sections, helpSections, then the
		// subscribe localization.
		dest.writeParcelable(general, flags);
		ParcelableUtils.writeList(sections, dest, flags);
		ParcelableUtils.writeList(helpSections, dest, flags);
		dest.writeParcelable(message == null ? null : message.subscribe, flags);
	}

	public Sections() {
	}

	private Sections(Parcel in) {
		this.general = in.readParcelable(Section.class.getClassLoader());
		this.sections = ParcelableUtils.readList(in, Section.CREATOR);
		this.helpSections = ParcelableUtils.readList(in, Section.CREATOR);
		// A new Message is always created here, so after a restore message is non-null even when
		// its subscribe is null.
		this.message = new Message();
		this.message.subscribe = in.readParcelable(Message.Subscribe.class.getClassLoader());
	}

	public static final Parcelable.Creator<Sections> CREATOR = new Parcelable.Creator<Sections>() {
		@Override
		public Sections createFromParcel(Parcel source) {
			return new Sections(source);
		}

		@Override
		public Sections[] newArray(int size) {
			return new Sections[size];
		}
	};
}
