// Stand-in for the Salt library, which no registry serves: doInBackground runs off the main thread,
// and the Presenter it returns goes to Salt on the main thread for the task's component class.
// A cancelled task applies nothing.
package codetail.project.sallt;

import android.content.ComponentName;
import android.os.AsyncTask;

@SuppressWarnings("deprecation")
public abstract class BackgroundTask<Params> extends AsyncTask<Params, Void, Presenter> {

    private final ComponentName mComponent;

    public BackgroundTask(ComponentName component) {
        mComponent = component;
    }

    @Override
    protected abstract Presenter doInBackground(Params... params);

    @Override
    protected void onPostExecute(Presenter presenter) {
        Salt.getInstance().deliver(mComponent, presenter);
    }
}
