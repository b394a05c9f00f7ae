package com.bradaza.cywjavalib;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * execute(url, id) downloads url to a file named id in the app's files folder; the listener then
 * gets the file's path. A failed download reports nothing.
 */
public class PerformSelectorInBackground extends AsyncTask<String, Void, String> {
	private ResultListner listener;

	public void setOnResultsListener(ResultListner listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		File file = new File(CYWUtil.GetInstance().GetContext().getFilesDir(), params[1]);
		try (InputStream in = new URL(params[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return file.getPath();
		} catch (IOException e) {
			file.delete();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null && listener != null) {
			listener.onResultsSucceeded(path);
		}
	}
}
