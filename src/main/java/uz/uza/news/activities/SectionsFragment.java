/*
 * Shows the navigation drawer's list of news sections in a RecyclerView, highlights the selected
 * row, and routes each tap to the matching screen of the hosting LauncherActivity. setSections
 * hands data to the inner adapter, which stores it in the fragment's mSections field. The adapter,
 * the row holders and the divider decoration all read that field, and the adapter also reads
 * mSelectedPosition to pick the highlighted row. Both fields survive recreation through Icepick
 * and are restored in onViewCreated before the adapter is built, so setSections and
 * setSelectedItemPosition work only after onViewCreated has run.
 */
package uz.uza.news.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import icepick.Icepick;
import icepick.Icicle;

import uz.uza.news.Constants;
import uz.uza.news.LauncherActivity;
import uz.uza.news.R;
import uz.uza.news.activities.base.BaseFragment;
import uz.uza.news.api.entity.Section;
import uz.uza.news.api.entity.Sections;

public class SectionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    @InjectView(R.id.sectionsList)
    RecyclerView mSectionsList;

    private SectionsAdapter mAdapter;
    @Icicle Sections mSections;
    @Icicle int mSelectedPosition;

    public SectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sections_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores both fields before the adapter and the selection call below read them; on a
        // first start they stay null and 0.
        Icepick.restoreInstanceState(this, savedInstanceState);
        ButterKnife.inject(this, view);
        mAdapter = new SectionsAdapter();
        mSectionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSectionsList.setAdapter(mAdapter);
        mSectionsList.addItemDecoration(new DividerItemDecorator(getActivity()));
        // Reapplies the restored selection; with restored sections the list redraws, otherwise
        // nothing refreshes until setSections is called.
        setSelectedItemPosition(mSelectedPosition);
    }

    /**
     * Goes through the adapter so the list refreshes; the sections end up in mSections, which
     * getSections returns.
     */
    public void setSections(Sections sections) {
        mAdapter.setSections(sections);
    }

    public Sections getSections() {
        return mSections;
    }

    public int getSelected() {
        return mSelectedPosition;
    }

    public void setSelected(int position) {
        // Takes the same path as a tap on that row, so the drawer closes and the section opens,
        // not just the highlight.
        onItemClick(null, null, position, 0);
    }

    public void setSelectedItemPosition(int indexInAdapter) {
        // Negative indexes clamp to 0, so -1 highlights the first row; no redraw happens while no
        // sections are loaded.
        mSelectedPosition = indexInAdapter < 0 ? 0 : indexInAdapter;
        if (!mAdapter.isEmpty()) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LauncherActivity context = (LauncherActivity) getActivity();
        context.closeNavigationDrawer();
        Section section = mSections.getItemAt(position);
        // Helper sections open a screen or dialog instead of switching the news feed, and leave
        // the highlight where it was.
        if (mSections.isHelperSection(section)) {
            if (section.isAboutAgency()) {
                Intent intent = new Intent(Constants.ACTION_OPEN_READER);
                intent.putExtra(Constants.EXTRA_SECTION_NAME, section.name);
                intent.putExtra(Constants.EXTRA_ABOUT_SECTION, true);
                intent.setData(Uri.parse("http://news.example" + section.url));
                startActivity(intent);
            } else if (section.isSubscribe()) {
                // The dialog receives the full section list and its localized labels, which
                // SubscribeDialogController reads in onCreate.
                Bundle arguments = new Bundle();
                arguments.putParcelable(SubscribeDialogController.EXTRA_SECTIONS, mSections);
                arguments.putParcelable(SubscribeDialogController.EXTRA_LOCALIZATION, mSections.getSubscribeDialogLocalization());
                SubscribeDialogController controller = new SubscribeDialogController();
                controller.setArguments(arguments);
                controller.show(getFragmentManager(), "subscribe_dialog");
            }
        } else {
            FragmentManager fm = context.getSupportFragmentManager();
            // The gallery replaces the additional container while the news fragment is hidden; if
            // a gallery is already there by tag, the tap does nothing, and the highlight does not
            // move.
            if (section.isPhotoGallery()) {
                Fragment old = fm.findFragmentByTag(PhotoNewsFragment.TAG);
                if (old == null) {
                    Bundle arguments = new Bundle();
                    arguments.putString(PhotoNewsFragment.EXTRA_TITLE, section.name);
                    PhotoNewsFragment fragment = new PhotoNewsFragment();
                    fragment.setArguments(arguments);
                    fm.beginTransaction().hide(context.getNewsFragment())
                            .replace(R.id.additional_fragment, fragment, PhotoNewsFragment.TAG)
                            .commit();
                }
            } else {
                // Any other section removes an open gallery, shows the news fragment again,
                // switches its section and moves the highlight here.
                Fragment old = fm.findFragmentByTag(PhotoNewsFragment.TAG);
                NewsFragment fragment = (NewsFragment) fm.findFragmentById(R.id.news_fragment);
                if (old != null) {
                    fm.beginTransaction().remove(old).show(fragment).commit();
                }
                fragment.setCurrentSection(section);
                setSelectedItemPosition(position);
            }
        }
    }

    /**
     * Draws a divider under each visible row for which mSections.drawDivider returns true, with
     * the drawable tinted through a color filter.
     */
    private class DividerItemDecorator extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public DividerItemDecorator(Context context) {
            mDivider = ResourcesCompat.getDrawable(context.getResources(), R.drawable.abc_list_divider_mtrl_alpha, context.getTheme());
            mDivider.setColorFilter(0x1EFFFFFF, PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            drawVertical(c, parent);
        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Uses the adapter position because child i is only the i-th row on screen; after
                // scrolling, child 0 may be row 5.
                int position = params.getViewAdapterPosition();
                if (mSections.drawDivider(position)) {
                    // The band starts below the row's bottom margin, is as tall as the drawable,
                    // and spans the row minus its side padding; for example, a row ending at 100
                    // with no margin and a 2px drawable gets 100 to 102.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mDivider.getIntrinsicHeight();
                    final int left = child.getPaddingLeft() + child.getLeft();
                    final int right = child.getRight() - child.getPaddingRight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }

    /**
     * Each row's clicks reach onItemClick with the holder's current adapter position, so a
     * recycled row reports its new index.
     */
    private class SectionItem extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView mItem;

        public SectionItem(View itemView) {
            super(itemView);
            mItem = (TextView) itemView;
            mItem.setOnClickListener(this);
        }

        public void bind(boolean selected) {
            // Reads the section by adapter position from mSections; selected rows get a different
            // text color from the rest.
            Section section = mSections.getItemAt(getAdapterPosition());
            mItem.setTextColor(selected ? 0xFFFFEB3B : 0xFFFFFFFF);
            mItem.setText(section.name);
            // Only the about-agency row gets a long press, which opens the developer info dialog;
            // a recycled row loses it.
            mItem.setOnLongClickListener(section.isAboutAgency() ? this : null);
        }

        @Override
        public void onClick(View v) {
            onItemClick(null, v, getAdapterPosition(), 0);
        }

        @Override
        public boolean onLongClick(View v) {
            // Closes the drawer, then shows AboutDeveloperDialog; returning true consumes the
            // press, so no click follows it.
            LauncherActivity context = (LauncherActivity) getActivity();
            context.closeNavigationDrawer();
            new AboutDeveloperDialog().show(getFragmentManager(), "developer_info");
            return true;
        }
    }

    /**
     * Holds no data of its own: the count and each row's content come from mSections, and the
     * highlight comes from mSelectedPosition.
     */
    class SectionsAdapter extends RecyclerView.Adapter<SectionItem> {

        public void setSections(Sections sections) {
            mSections = sections;
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return getItemCount() == 0;
        }

        @Override
        public SectionItem onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.navigation_list_item, parent, false);
            return new SectionItem(item);
        }

        @Override
        public void onBindViewHolder(SectionItem holder, int position) {
            // Unselected rows are bound unhighlighted too, which resets recycled holders.
            holder.bind(position == mSelectedPosition);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // Null sections, as before setSections or with no restored state, give an empty list.
            return mSections == null ? 0 : mSections.getCount();
        }
    }
}
