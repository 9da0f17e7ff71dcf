/*
 * Extends the Gson-backed Volley request with logging, timing and extra headers. Each constructor
 * logs the URL, and the body where one is given, and records a start time. getHeaders adds a JSON
 * content type and identifiers read from Session. parseNetworkResponse logs the raw body in chunks
 * and the elapsed time, then leaves parsing to GsonRequest. When CommonConfiguration enables debug
 * tools, request and response bodies are pretty-printed and appended to the private file
 * savedData.txt, and the static listener is called after each append.
 */
package com.teldenex.unified.data.service;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.teldenex.unified.global.Session;
import com.teldenex.unified.ui.configuration.common.CommonConfiguration;
import com.teldenex.unified.utils.L;
import com.teldenex.unified.utils.StringUtils;
import com.teldenex.volleyextensions.DuplicatedHeaderListener;
import com.teldenex.volleyextensions.GsonRequest;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoggableRequest<T> extends GsonRequest<T>
{
	/**
	 * parseNetworkResponse subtracts this value, so the logged elapsed time runs from construction
	 * to the arrival of the response, including time spent queued.
	 */
	private long mStartTime;

	public LoggableRequest(Context ctx, String url, int method, Class<T> classOfT, Response.Listener<T> respListener, Response.ErrorListener errListener, DuplicatedHeaderListener listener)
	{
		super(ctx, url, method, classOfT, respListener, errListener);

		L.logMessage(url);
		mStartTime = System.currentTimeMillis();
	}

	// Returns the SHA-256 digest as a zero-padded hex string, or the input if the algorithm is unavailable
	private String getHashedString(String body)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(body.getBytes());
			byte messageDigest[] = digest.digest();
			// SHA-256 yields 32 bytes, so the format becomes "%064x". If the digest starts with a
			// zero byte, the BigInteger prints fewer digits, and the padding brings the result
			// back to 64 characters.
			body = String.format("%0" + (messageDigest.length * 2) + 'x', new BigInteger(1, messageDigest));
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		return body;
	}

	@Override
	public Map<String, String> getHeaders()
	{
		Map<String, String> headers = super.getHeaders();

		// super.getHeaders() may return null; a new map is created so the puts below always have a
		// target.
		if(headers == null)
		{
			headers = new HashMap<String, String>();
		}

		headers.put("Content-Type", "application/json");

		if(Session.getInstance().getEncryptionKey() != null)
			headers.put("deviceId", Session.getInstance().getEncryptionKey());

		// The selected account key is sent only as its SHA-256 hex digest. The customer id below
		// is sent exactly as Session stores it.
		if(Session.getInstance().getSelectedAccountKey() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getSelectedAccountKey()))
		{
			String accountKey = Session.getInstance().getSelectedAccountKey();
			accountKey = getHashedString(accountKey);
			headers.put("accountKey", accountKey);
		}

		if(Session.getInstance().getResponse() != null && !StringUtils.isNullOrEmpty(Session.getInstance().getResponse().getHashedCustomerId()))
		{
			String customerId = Session.getInstance().getResponse().getHashedCustomerId();
			headers.put("customerId", customerId);
		}

		return headers;
	}

	/**
	 * Static, so a single listener is shared by every instance. It is called from the background
	 * runnable after each debug-file append, not on the main thread.
	 */
	public static UpdateListener listener;

	public interface UpdateListener
	{
		void update();
	}

	@Override
	protected Response<T> parseNetworkResponse(final NetworkResponse response)
	{
		try
		{
			final String body = new String(response.data, "UTF-8");
			int length = body.length();
			// The body is logged in slices of 4000 characters. A 9000-character body logs
			// [0,4000), [4000,8000) and [8000,9000); an empty body logs nothing.
			int max = 4000;
			int index = 0;

			// Log the body in chunks of at most 4000 characters
			while (index < length)
			{
				int pos = index + max;

				if (pos > length)
				{
					pos = length;
				}

				L.logMessage(body.substring(index, pos));
				index = index + max;
			}

			if(CommonConfiguration.getInstance(mCtx).isEnableDebugTools())
			{
				AsyncTask.execute(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// A body that is not a JSON object, such as a top-level array, throws
							// here and is recorded instead of written.
							JSONObject json = new JSONObject(body);
							String prettyJson = json.toString(2);

							// MODE_APPEND keeps earlier entries, so the file collects every logged
							// request and response while debug tools stay on.
							FileOutputStream fOut = mCtx.openFileOutput("savedData.txt", Context.MODE_APPEND);
							OutputStreamWriter osw = new OutputStreamWriter(fOut);

							osw.write("\n" + "============================= " + "\n" + " Response " + getUrl() + "\n" + prettyJson);
							osw.flush();
							osw.close();

							if(listener != null)
								listener.update();
						}
						catch(Exception e)
						{
							L.recordException(e);
						}
					}
				});
			}
		}
		catch(Exception e)
		{
			// Logging failures are recorded and swallowed, so the response still reaches the
			// superclass parse below.
			L.recordException(e);
		}

		long elapsedTime = System.currentTimeMillis() - mStartTime;
		L.logMessage("elapsed time for " + getUrl() + " " + elapsedTime);

		return super.parseNetworkResponse(response);
	}

	public LoggableRequest(Context ctx, String url, int method, Class<T> classOfT, Response.Listener<T> respListener, Response.ErrorListener errListener, String postData, DuplicatedHeaderListener listener)
	{
		super(ctx, url, method, classOfT, respListener, errListener, postData);

		L.logMessage(url);
		L.logMessage(postData);
		mStartTime = System.currentTimeMillis();
	}

	public LoggableRequest(Context ctx, final String url, int method, Class<T> classOfT, Response.Listener<T> respListener, Response.ErrorListener errListener, final String jsonArgs)
	{
		super(ctx, url, method, classOfT, respListener, errListener, jsonArgs);

		L.logMessage(url);
		L.logMessage(jsonArgs);

		if(CommonConfiguration.getInstance(mCtx).isEnableDebugTools())
		{
			AsyncTask.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						JSONObject json = new JSONObject(jsonArgs);
						String prettyJson = json.toString(2);

						FileOutputStream fOut = mCtx.openFileOutput("savedData.txt", Context.MODE_APPEND);
						OutputStreamWriter osw = new OutputStreamWriter(fOut);

						osw.write("\n" + "============================= " + "\n" + " Request  " + url + " \n" + prettyJson + "\n");
						osw.flush();
						osw.close();

						if(listener != null)
							listener.update();
					}
					catch(Exception e)
					{
						L.recordException(e);
					}
				}
			});
		}

		// The start time is taken after the debug write is scheduled; the write itself runs on
		// another thread.
		mStartTime = System.currentTimeMillis();
	}
}
