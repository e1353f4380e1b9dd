/*
 * Fetches the photo set with the given id off the main thread and returns a presenter that hands
 * the Photos to PhotoNewsActivity. On a RetrofitError the error is printed and the returned
 * presenter does nothing, so the activity keeps what it shows.
 */
package uz.uza.news.network;

import codetail.project.sallt.BackgroundTask;
import codetail.project.sallt.Presenter;

import retrofit.RetrofitError;

import uz.uza.news.NewsApplication;
import uz.uza.news.PhotoNewsActivity;
import uz.uza.news.api.UzaService;
import uz.uza.news.api.entity.Photos;

public class GridPhotosPageTask extends BackgroundTask<Void> {

    /**
     * The id of the photo set to request, fixed when the task is built.
     */
    private final long mId;

    public GridPhotosPageTask(long id) {
        super(PhotoNewsActivity.COMPONENT);
        mId = id;
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;
        Presenter presenter;
        try {
            Photos photos = service.getPhotos(mId);
            presenter = new Presenter.Empty<PhotoNewsActivity>() {
                @Override public void apply(PhotoNewsActivity activity) {
                    activity.setPhotos(photos);
                }
            };
        } catch (RetrofitError error) {
            error.printStackTrace();
            presenter = new Presenter.Empty<PhotoNewsActivity>() {
                @Override public void apply(PhotoNewsActivity activity) {
                }
            };
        }
        return presenter;
    }
}
