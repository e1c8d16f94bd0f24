package com.jalriRex.smart.bellvantage.smartscale.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.VolleyLog;
import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;
import com.jalriRex.smart.bellvantage.smartscale.connection.PathConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.JobDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SyncTaskDS;
import com.jalriRex.smart.bellvantage.smartscale.control.data.UserDS;
import com.jalriRex.smart.bellvantage.smartscale.control.util.TokenManager;
import com.jalriRex.smart.bellvantage.smartscale.model.Job;
import com.jalriRex.smart.bellvantage.smartscale.services.RequestLogService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the job list for the last logged-in user, stores it through JobDS, then reports to the
 * listener for taskType. A typeOfAPI of "Sync2" applies incremental changes. Any other value,
 * including null, replaces every job.
 */
public class JobsDownloadTask extends AsyncTask<Integer, Integer, Integer>{
	
	Context context;
	String sJob;

    String data = "";
    int res;
    Job job;
	DownloadTaskListener downloadTaskListener;
	TaskType taskType;
	String typeOfAPI;
	public JobsDownloadTask(Context context,DownloadTaskListener taskListener,TaskType type, String typeOfAPI)
	{
		this.context = context;
		this.downloadTaskListener = taskListener;
		this.taskType = type;
		this.typeOfAPI=typeOfAPI;
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		String GET_JOBS_URL;
		int maxRetries = 3;
		int retryCount = 0;
		// Holds the value from the last insert or updateJob. It stays 0 when a full reply is empty
		// or the request fails, and onPostExecute then reports failure. A parsed "Sync2" reply that
		// is empty or only deletes rows sets it to 1.
		int result = 0;
		long startTime = System.currentTimeMillis();
		SyncTaskDS syncTaskDS = new SyncTaskDS(context);

		// A failed token check and each URL, IO or JSON error increment retryCount, so three of
		// them end the loop.
		while (retryCount < maxRetries) {
			try {
				// 1. Check if Auth Token is valid
				String token = TokenManager.getAuthToken(context);
				boolean isTokenValid = TokenManager.isTokenValid(context);

				if (token == null || !isTokenValid) {
					retryCount++;
					Log.e(VolleyLog.TAG, "Token is invalid or expired, renewing token... getTasks");
					TokenManager.renewAuthToken(context);
				} else {
					// 2. Get the last login user id
					new SharedPreferencesHelper();
					String lastLoginUserId = SharedPreferencesHelper.getLastLoginUserId(context);

					// 3. Fetch user details from the database
					UserDS userDS = new UserDS(context);
					String userIdFromUser = String.valueOf(userDS.getUserDetails(lastLoginUserId).getUSER_ID());

					// 4. Build the URL for a full sync or an incremental ("Sync2") sync
					URL url;
					if (!"Sync2".equals(typeOfAPI)) {
						// Regular full sync, ignore lastupdate
						GET_JOBS_URL = PathConfig.getPath(context) + "getTasks.php?user_id=" + userIdFromUser;
						url = new URL(GET_JOBS_URL);
					} else {
						// 5. Fetch last sync timestamp for "Get jobs Details"
						String apiDateTime = syncTaskDS.getSyncDateTimeByTaskName("Get jobs Details");
						// Without a stored sync time, the current local time in yyyy-MM-dd
						// HH:mm:ss form is sent as lastupdate.
						if (apiDateTime == null) {
							// No stored sync time, use current system timestamp
							Timestamp timestamp = new Timestamp(System.currentTimeMillis());
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
							apiDateTime = sdf.format(timestamp);
						}
						System.out.println("API DateTime "+apiDateTime);
						// Include lastupdate for second sync
						GET_JOBS_URL = PathConfig.getPath(context) + "getTasks.php?user_id=" + userIdFromUser + "&lastupdate=" + apiDateTime;
						url = new URL(GET_JOBS_URL);
					}
					System.out.println("Final API URL: job "+ url);
					// 6. Make API Request
					HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					try {
					urlConnection.setRequestMethod("GET");
					urlConnection.setRequestProperty("Authorization", "Bearer " + token);
					urlConnection.setRequestProperty("Content-Type", "application/json");

					int responseCode = urlConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						InputStream inputStream = urlConnection.getInputStream();
						BufferedReader reader1 = new BufferedReader(new InputStreamReader(inputStream));
						StringBuilder response1 = new StringBuilder();
						String line;

						try {
							while ((line = reader1.readLine()) != null) {
								response1.append(line);
							}
						} finally {
							reader1.close();
							inputStream.close();
						}

						String jobResponse = response1.toString();
						System.out.println("Job response FROM API" + response1.toString());
						RequestLogService.savedToTextFile(context, "get", url.toString(), null, jobResponse);
						// 8. Insert fetched jobs into the database
						JobDS jobDS = new JobDS(context);
						if (!"Sync2".equals(typeOfAPI)) {
							ArrayList<Job> jobs = new ArrayList<>();
							JSONArray jsonArray = new JSONArray(jobResponse);
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String code = jsonObject.getString("Job_Code");
								String name = jsonObject.getString("Account_Name");
								String afterSeven = jsonObject.getString("afterSeven");
								Job job = new Job(code, name, afterSeven);

								String jobDetails = job.getCode() + " " + job.getName() + " " + job.getAfterSeven();
								Log.d(VolleyLog.TAG, "Job details: " + jobDetails);
								jobs.add(job);
							}
							int jobCount = jobDS.getCount();
							if (jobCount > 0) {
								// The table is cleared only after the whole reply is parsed, so a
								// JSONException above leaves the stored jobs in place.
								jobDS.deleteAll();
								System.out.println("All job records deleted.");
							} else {
								System.out.println("No job records found to delete.");
							}
							for (Job job : jobs) {
								result = jobDS.insert(job);
								System.out.println("Inserted job first: " + job.getCode());
							}
						} else {
							System.out.println("Second Sync: Checking for updates.");

							JSONArray jsonArray = new JSONArray(jobResponse);
							// Set only once every row is processed, so a pass that throws does not
							// count as success.
							int deltaResult = 1;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								String code = jsonObject.getString("Job_Code");
								String name = jsonObject.getString("Account_Name");
								String afterSeven = jsonObject.getString("afterSeven");
								String active_status = jsonObject.getString("active_status");
								Job job = new Job(code, name, afterSeven);

								String jobDetails = job.getCode() + " " + job.getName() + " " + job.getAfterSeven();
								Log.d(VolleyLog.TAG, "Job details: " + jobDetails);
								Job existingJob = jobDS.getJobByCode(code);
								// Any active_status other than "1" removes the job. getString
								// throws when a key is missing, which stops processing the rest of
								// the array for this attempt.
								if (!"1".equals(active_status)) {
									jobDS.deleteSingle(code);
								}else {
									if (existingJob != null) {
										deltaResult = jobDS.updateJob(job);
										Log.d(VolleyLog.TAG, "Job updated: " + code);
										System.out.println("Updated job second sync: " + code);
									} else {
										deltaResult = jobDS.insert(job);
										Log.d(VolleyLog.TAG, "Job inserted: " + code);
										System.out.println("Inserted job second sync: " + code);
									}
								} }
							result = deltaResult;
						}
						System.out.println("Job sync process completed.");
					} else {
						Log.e(VolleyLog.TAG, "HTTP error: " + responseCode);
					}
					} finally {
						urlConnection.disconnect();
					}
					// Reached for any response code, so a non-200 reply ends the loop without a
					// retry and leaves result at its previous value.
					break; // Exit loop once the server has answered
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				retryCount++;
			} catch (IOException e) {
				e.printStackTrace();
				retryCount++;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(VolleyLog.TAG, "JSONException: " + e.getMessage());
				retryCount++;
			}

			// Check retry limits
			if (retryCount >= maxRetries) {
				Log.e(VolleyLog.TAG, "Retry limit reached (3 attempts)");
				break;
			}

			if (System.currentTimeMillis() - startTime > 300000) {  // 5 minutes timeout
				Log.e(VolleyLog.TAG, "Retry limit reached (5 minutes elapsed)");
				break;
			}

		// Delay before retry
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e(VolleyLog.TAG, "InterruptedException: " + e.getMessage());
			}
		}
		return result;
	}

	
	@Override
    protected void onPostExecute(Integer result) {
		super. onPostExecute(result);
		// result is a database return value, not a job count. Only a positive value is treated as
		// success.
		if (result > 0) {
			Log.v("JOBS DOWNLOAD", "Download Success");
			downloadTaskListener.onTaskCompleted(taskType);
		} else {
			Log.v("JOBS DOWNLOAD", "Data download failed!");
			downloadTaskListener.onTaskFailed(taskType);
		}
	}
}
