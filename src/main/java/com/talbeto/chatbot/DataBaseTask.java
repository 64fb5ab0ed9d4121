package com.talbeto.chatbot;

import android.os.AsyncTask;
import android.widget.ProgressBar;

/**
 * Waits a fixed two seconds on a background thread, then notifies the listener on the UI thread.
 * The result is always 0.
 */
public class DataBaseTask extends AsyncTask<String, Integer, Integer> {

    private final ProgressBar progressBar;
    private final LoadingTaskFinishedListener finishedListener;

    public DataBaseTask(ProgressBar progressBar, LoadingTaskFinishedListener finishedListener) {
        this.progressBar = progressBar;
        this.finishedListener = finishedListener;
    }

    @Override
    protected Integer doInBackground(String... values) {
        try {
            //simulate progress
            // The sleep blocks only the worker thread, so the UI keeps drawing while the progress
            // bar is shown.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
           e.getMessage();
        }
        return 0;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        progressBar.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // onPostExecute runs on the UI thread, so the listener may touch views directly.
        finishedListener.onTaskFinished(); // notify whoever is interested
    }

    public interface LoadingTaskFinishedListener {
        void onTaskFinished(); // If you want to pass something back to the listener add a param to this method
    }
}
