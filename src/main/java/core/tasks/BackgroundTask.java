package core.tasks;

import android.os.AsyncTask;

/**
 * An AsyncTask without progress: doInBackground runs on a worker thread, onPreExecute and
 * onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    @Override
    public void onPreExecute() {
    }

    @Override
    public abstract Result doInBackground(Params... params);

    @Override
    public void onPostExecute(Result result) {
    }
}
