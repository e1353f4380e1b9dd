/*
 * Shows the photos of one gallery in a grid under a toolbar. onCreate reads the title and the
 * gallery id from the starting intent and passes the id to loadPhotos, which starts a
 * GridPhotosPageTask; subclasses can override loadPhotos to use a different task. The activity is
 * registered with the Salt instance only between onStart and onStop. setPhotos builds an adapter
 * in which each cell is an ImageView that Glide fills from ApiHelper.BASE_URL plus that photo's
 * path.
 */
package uz.uza.news;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import codetail.project.sallt.Salt;

import com.bumptech.glide.Glide;

import uz.uza.news.activities.base.LanguageDependedActivity;
import uz.uza.news.api.ApiHelper;
import uz.uza.news.api.entity.Photos;
import uz.uza.news.network.GridPhotosPageTask;
import uz.uza.news.utils.ViewUtils;

/**
 * Shows the photos of one gallery as a grid under a toolbar titled with Intent.EXTRA_TITLE.
 */
public class PhotoNewsActivity extends LanguageDependedActivity {

    /**
     * PhotosActivity declares its own COMPONENT, which hides this one, so each screen names its
     * own class.
     */
    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            PhotoNewsActivity.class.getName());

    /**
     * When the intent carries no id under this key, getLongExtra returns 0, and 0 is passed to the
     * task.
     */
    public static final String EXTRA_ID = "PhotoGrid:id";

    private GridView mPhotosGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        ((Toolbar) findViewById(R.id.toolbar)).setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        // The grid is looked up before the load starts, so it is already set when setPhotos fills
        // it.
        mPhotosGrid = findViewById(R.id.photos_grid);
        loadPhotos(getIntent().getLongExtra(EXTRA_ID, 0));
    }

    /**
     * PhotosActivity overrides this hook to start a SelectedPhotosPageTask with the same id.
     */
    protected void loadPhotos(long id) {
        new GridPhotosPageTask(id).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This pairs with the unregister in onStop, so the activity is registered only while it is
        // started.
        Salt.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Salt.getInstance().unregister(this);
    }

    public void setPhotos(Photos photos) {
        // The layout resource id is 0 because getView creates its own ImageView and never inflates
        // anything; the list in photos.photos backs the adapter.
        mPhotosGrid.setAdapter(new ArrayAdapter<String>(this, 0, photos.photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, and the new Glide load into it replaces the
                // request left over from its old position.
                ImageView photo = (ImageView) convertView;
                if (photo == null) {
                    photo = new ImageView(getContext());
                    photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each cell fills its column's width and has a fixed height of 120dp, and
                    // center-crop trims the photo to fit that box.
                    photo.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT, ViewUtils.dp2pxInteger(120f)));
                }
                // The photo path is joined to BASE_URL exactly as given, with no separator added
                // between them.
                Glide.with(PhotoNewsActivity.this).load(ApiHelper.BASE_URL + getItem(position)).into(photo);
                return photo;
            }
        });
    }
}
