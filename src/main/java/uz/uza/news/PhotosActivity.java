package uz.uza.news;

import android.content.ComponentName;

import uz.uza.news.network.SelectedPhotosPageTask;

/**
 * The older photo screen: the same display as PhotoNewsActivity, fed by SelectedPhotosPageTask.
 */
public class PhotosActivity extends PhotoNewsActivity {

    public static final ComponentName COMPONENT = new ComponentName("uz.uza.news",
            PhotosActivity.class.getName());

    @Override
    protected void loadPhotos(long id) {
        new SelectedPhotosPageTask(id).execute();
    }
}
