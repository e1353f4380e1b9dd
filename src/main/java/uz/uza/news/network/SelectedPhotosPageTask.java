/*
 * Fetches the photo set with the given id off the main thread and returns a presenter that hands
 * the Photos to PhotosActivity. A RetrofitError is printed and answered with a presenter that does
 * nothing. The flow matches GridPhotosPageTask but targets another activity, and the class is
 * marked deprecated.
 */
package uz.uza.news.network;

import codetail.project.sallt.BackgroundTask;
import codetail.project.sallt.Presenter;

import retrofit.RetrofitError;

import uz.uza.news.NewsApplication;
import uz.uza.news.PhotosActivity;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Photos;

@Deprecated
public class SelectedPhotosPageTask extends BackgroundTask<Void> {

    /**
     * The id of the photo set to request, fixed when the task is built.
     */
    private final long mId;

    public SelectedPhotosPageTask(long id) {
        super(PhotosActivity.COMPONENT);
        mId = id;
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;
        Presenter presenter;
        try {
            Photos photos = service.getPhotos(mId);
            presenter = new Presenter.Empty<PhotosActivity>() {
                @Override public void apply(PhotosActivity activity) {
                    activity.setPhotos(photos);
                }
            };
        } catch (RetrofitError error) {
            error.printStackTrace();
            presenter = new Presenter.Empty<PhotosActivity>() {
                @Override public void apply(PhotosActivity activity) {
                }
            };
        }
        return presenter;
    }
}
