/*
 * Loads one page of the photo gallery for PhotoNewsFragment, reusing PageTask's NewsPresenter and
 * failure presenter. Unlike news pages, this result does not go through the hot-article
 * reordering.
 */
package uz.uza.news.network;

import codetail.project.sallt.Presenter;

import retrofit.RetrofitError;

import uz.uza.news.NewsApplication;
import uz.uza.news.activities.PhotoNewsFragment;
import uz.uza.news.api.UzaService;

public class PhotosPageTask extends PageTask {

    public PhotosPageTask(int page) {
        super(PhotoNewsFragment.COMPONENT, page);
    }

    @Override
    public Presenter doInBackground(Void... params) {
        UzaService service = NewsApplication.sService;

        Presenter presenter;
        try {
            presenter = new PageTask.NewsPresenter(getPage(),
                    service.galleryList(getPage()));
        } catch (RetrofitError error) {
            error.printStackTrace();
            presenter = failedPresenter();
        }

        return presenter;
    }
}
