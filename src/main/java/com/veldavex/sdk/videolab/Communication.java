/*
 * Sends one HTTP GET or POST to a fixed URL and retries it, passing the response body to
 * delegateOK on success. execute calls tryExecute up to numIterations times, sleeping minWait
 * seconds after each failure. When once is false and a whole round fails, it reports "failed" to
 * delegateFail, sleeps maxWait seconds, resets the counter and calls itself again, so it returns
 * only after a success or an interruption. ExecuteNext chains a further instance after this one.
 */
package com.veldavex.sdk.videolab;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Communication
{
	/**
	 * conn, inputStream, reader and buffer are reassigned by every attempt in tryExecute.
	 */
	private HttpURLConnection conn;
	InputStream		  inputStream;
	BufferedReader	  reader;
	StringBuffer	  buffer;

	String				url;
	private AsyncResponse	delegateOK;
	private AsyncResponse	delegateFail;

	private String exectueParams;
	/**
	 * Seconds slept after each failed attempt.
	 */
	int minWait;
	/**
	 * Seconds slept after a fully failed round, when once is false, before a new round starts.
	 */
	int maxWait;
	int numIterations;
	/**
	 * Failed attempts in the current round; a success does not reset it, so calling execute again
	 * on a spent once-mode instance makes no attempt.
	 */
	int iterations;
	/**
	 * When true, each failure is reported to delegateFail with an empty string, and execute
	 * returns after a single round.
	 */
	Boolean once;
	Boolean postMethod;

	public Communication(String url, AsyncResponse delegateOK, AsyncResponse delegateFail)
	{
		this.url = url;
		this.delegateOK = delegateOK;
		this.delegateFail = delegateFail;
		exectueParams = "";
		minWait = 2;
		maxWait = 300;
		numIterations = 3;
		iterations = 0;
		once = false;
		postMethod = false;
		// A no-op listener lets the logging calls run without null checks.
		listener = message -> { };
	}

	VideolabListener listener;
	
	public Communication(String url, AsyncResponse delegateOK, AsyncResponse delegateFail, String exectueParams, int minWait, int maxWait, int numIterations,	VideolabListener listener)
	{
		this.url = url;
		this.delegateOK = delegateOK;
		this.delegateFail = delegateFail;
		this.exectueParams = exectueParams;
		this.minWait = minWait;
		this.maxWait = maxWait;
		this.numIterations = numIterations;
		this.iterations = 0;
		this.once = false;
		this.postMethod = false;
		this.listener = listener;
		
	}

	public Communication(String url, AsyncResponse delegateOK,
			AsyncResponse delegateFail, String exectueParams, int minWait,
			int maxWait, int numIterations, Boolean once, Boolean postMethod,VideolabListener listener)
	{
		this.url = url;
		this.delegateOK = delegateOK;
		this.delegateFail = delegateFail;
		this.exectueParams = exectueParams;
		this.minWait = minWait;
		this.maxWait = maxWait;
		this.numIterations = numIterations;
		this.iterations = 0;
		this.once = once;
		this.postMethod = postMethod;
		this.listener = listener;
	}

	/**
	 * Returns true only for HTTP 200 with a non-empty body, which is handed to delegateOK before
	 * returning. Exceptions are logged and rethrown, and the finally block disconnects either way.
	 */
	private Boolean tryExecute() throws IOException
	{
		String ls_str;

		try
		{	
			URL url = new URL(this.url);
			listener.onOTVideolabLog("the url is : " + url);	
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10 * 1000 /* ms */);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);
			if (!postMethod)
			{
				conn.setRequestMethod("GET");
			}
			else
			{
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length",Integer.toString(this.exectueParams.getBytes("UTF-8").length));
				conn.setDoOutput(true);
			}
			if (postMethod && exectueParams != null && exectueParams != "")
			{
				listener.onOTVideolabLog("the parameters sent in body are: " + exectueParams);
				
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(exectueParams);
				wr.close();
			}
			conn.connect();
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				listener.onOTVideolabLog("response code is: " + conn.getResponseCode());
				
				return false;
			}
			else
			{	
				listener.onOTVideolabLog("response code is 200");
				
				inputStream = conn.getInputStream();

				buffer = new StringBuffer();
			
				if (inputStream == null)
				{
					listener.onOTVideolabLog("the input stream is null");
					
					return false;
				}
				reader = new BufferedReader(new InputStreamReader(inputStream));

				// Each line gets a trailing newline, so a body that holds only one empty line
				// still has length 1 and counts as success.
				while ((ls_str = reader.readLine()) != null)
				{
					buffer.append(ls_str + "\n");
				}	
				
				if (buffer.length() == 0)
				{
					listener.onOTVideolabLog("the buffer is empty");
					
					return false;
				}

				ls_str = buffer.toString();			
				this.delegateOK.processFinish(ls_str);
				return true;
			}
		}
		catch (Exception ex)
		{
			listener.onOTVideolabLog("throwing the exception: " + ex.toString());
			
			throw ex;
		}
		finally
		{
			if (conn != null)
			{
				conn.disconnect();
			}
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					listener.onOTVideolabLog("i/o exception");
					
				}
			}
		}
	}

	/**
	 * Runs the given instance and returns it, or null when none is given; this instance is not run
	 * again.
	 */
	public Communication ExecuteNext(Communication Communication_next)
	{
		if (Communication_next == null) { return null; }
		return Communication_next.execute();
	}

	/**
	 * With RunNext false, nothing runs and this instance is returned, so the chain carries on from
	 * here.
	 */
	public Communication ExecuteNext(Communication Communication_next,
			Boolean RunNext)
	{
		if (RunNext)
		{ return ExecuteNext(Communication_next); }
		else { return this; }
	}

	/**
	 * With numIterations 3, minWait 2 and once false, three failures mean three 2-second sleeps,
	 * then "failed", a maxWait sleep and a fresh round.
	 */
	public Communication execute()
	{
		while (iterations < this.numIterations)
		{
			try
			{
				if (tryExecute())
				{
					break;
				}
				else
				{
					listener.onOTVideolabLog("try execute returned false");
				}
			}
			catch (Exception e)
			{
				listener.onOTVideolabLog("try execute threw exception " + e);
			}

			if (this.once)
			{
				this.delegateFail.processFinish(""); // report each failed attempt when once is set
			}

			try
			{
				listener.onOTVideolabLog("waiting " + this.minWait + " sec");	
				Thread.sleep(this.minWait * 1000); // wait and try again -
													// minWait is in seconds
			}
			catch (InterruptedException e)
			{
				// The counter stays below numIterations, so the round-end "failed" report is
				// skipped.
				break;
			}

			this.iterations++;
		}
		if (!this.once && this.iterations >= this.numIterations)
		{
			this.delegateFail.processFinish("failed");

			try
			{
				listener.onOTVideolabLog("waiting " + this.maxWait + " min");			
				Thread.sleep(this.maxWait * 1000); // wait and try again - maxWait
													// is in seconds
			}
			catch (InterruptedException e)
			{
				return this;
			}

			this.iterations = 0;
			return this.execute();
		}
		return this;
	}
}
