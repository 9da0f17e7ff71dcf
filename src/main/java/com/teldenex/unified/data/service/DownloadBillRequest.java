/*
 * Asks the server for a bill file and saves it to the app's external cache directory. execute
 * posts the base arguments, bill and link as JSON through a DownloadFileRequest kept in mRequest,
 * and the raw bytes reach DownloadFileListener. That listener names the file from the
 * Content-Disposition header or a string resource, writes the bytes, and passes the absolute path
 * to the caller's listener. mRequest must be assigned before the request is queued, because the
 * listener reads its response headers.
 */
package com.teldenex.unified.data.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dortaro.mylime.android.R;
import com.teldenex.umw.model.Bill;
import com.teldenex.unified.data.service.args.DownloadBillArgs;
import com.teldenex.unified.global.Configuration;
import com.teldenex.volleyextensions.RequestManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadBillRequest extends BaseRequestEx<String> {

    public static final String DOWNLOAD_LAST_BILL_REQUEST_URL = "/downloadBill";

    public static final String OPAQUE_DATA_KEY_LINK = "link";
    private Context mContext;
    /**
     * Sent in the request arguments; the first constructor fills it from its downloadDir
     * parameter.
     */
    private String mDownloadLink;
    /**
     * Stays null when the four-argument constructor is used.
     */
    private Bill mBill;
    private DownloadFileRequest mRequest;

    public DownloadBillRequest(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener, String downloadDir) {
        super(context, listener, errorListener);
        this.mContext = context;
        this.mResponseListener = listener;
        this.mErrorListener = errorListener;
        this.mDownloadLink = downloadDir;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void execute() {
        DownloadBillArgs args = new DownloadBillArgs(getBaseRequestArgs(), mBill, mDownloadLink);
        Gson gson = new Gson();
        String requestBody = gson.toJson(args);
        // The caller's listener is not given to the file request. DownloadFileListener receives
        // the bytes and calls it only after the file is written, while errors from the request
        // itself go straight to mErrorListener.
        mRequest = new DownloadFileRequest(Request.Method.POST, getUrl(), new DownloadFileListener(), mErrorListener, requestBody);

        mRequest.setTag(DownloadBillRequest.class.getName());
        mRequest.setShouldCache(false);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT, 1, 1.0F));

        RequestManager.getInstance().addRequest(mRequest);
    }

    @Override
    protected String getUrl() {
        return Configuration.getInstance(mCtx).getServerUrl() + DOWNLOAD_LAST_BILL_REQUEST_URL;
    }

    public DownloadBillRequest(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener, String downloadLink, Bill bill) {
        super(context, listener, errorListener);
        this.mContext = context;
        this.mResponseListener = listener;
        this.mErrorListener = errorListener;
        this.mDownloadLink = downloadLink;
        this.mBill = bill;
    }

    private class DownloadFileListener implements Response.Listener<byte[]> {
        @Override
        public void onResponse(byte[] response) {
            HashMap<String, String> result = new HashMap<>();
            // A null body calls neither listener.
            if (response != null) {
                try {
                    int BUFFER_SIZE = 1024;
                    String fileName = mContext.getString(R.string.bill_file_name);
                    // The resource name is kept when the headers are missing, lack
                    // Content-Disposition, or give no quoted filename.
                    if (mRequest != null && mRequest.getResponseHeaders() != null && mRequest.getResponseHeaders().containsKey("Content-Disposition")) {
                        String contentDispositionString = mRequest.getResponseHeaders().get("Content-Disposition");
                        // The lookarounds capture the text between filename=" and the next quote,
                        // so attachment; filename="a:b.pdf" yields a:b.pdf, which the next step
                        // turns into a.b.pdf.
                        Matcher matcher = Pattern.compile("(?<=filename=\").*?(?=\")").matcher(contentDispositionString);
                        if (matcher.find()) {
                            fileName = matcher.group();
                        }
                    }
                    // keep only the last path segment so the server name cannot leave the cache dir
                    fileName = new File(fileName.replace(":",".")).getName();
                    // A write failure is printed and passed to the error listener.
                    try {
                        // wrap the response in a stream
                        InputStream in = new ByteArrayInputStream(response);
                        // An existing file of the same name is overwritten, since FileOutputStream
                        // opens it for writing from the start.
                        File outputDirPath = getContext().getExternalCacheDir();
                        File outputDir = new File(outputDirPath, fileName);
                        result.put("resume_path", outputDir.toString());
                        // open the output stream
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputDir));
                        try {
                            byte[] data = new byte[BUFFER_SIZE];
                            int bytesRead;
                            // Copies 1024 bytes at a time until read returns -1 at the end of the
                            // array.
                            while ((bytesRead = in.read(data)) != -1) {
                                out.write(data, 0, bytesRead);
                            }
                            // end of streams
                            out.flush();
                        } finally {
                            out.close();
                        }
                        in.close();
                        // Reached only after the output is flushed and closed, so the path handed
                        // over points at a complete file.
                        mResponseListener.onResponse(outputDir.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        mErrorListener.onErrorResponse(new VolleyError(e));
                    }
                } catch (Exception e) {
                    // Other failures are only logged, and neither listener is called, so the
                    // caller gets no callback.
                    Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                    e.printStackTrace();
                }
            }
        }
    }

}
