/*
 * Queues tracking hits with WorkManager and posts them later. enqueue packs a hit's values, its
 * type and the current time into the work's input data. doWork turns that data into a JSON body
 * and adds the advertising id. The worker has to be built by a factory that supplies
 * YLAdIDManager, since its only constructor needs one.
 */
package li.yapp.sdk.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.Map;

import li.yapp.sdk.model.YLAdIDManager;
import li.yapp.sdk.util.YLAPIUtil;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one tracking hit (its input data, with the advertising id) to {api}/api/analytics; a failed
 * post is retried by WorkManager.
 */
public final class YappliAnalyticsWorker extends Worker {
  private static final OkHttpClient client = new OkHttpClient();

  private final YLAdIDManager adIdManager;

  public YappliAnalyticsWorker(@NonNull Context context, @NonNull WorkerParameters params, YLAdIDManager adIdManager) {
    super(context, params);
    this.adIdManager = adIdManager;
  }

  public static void enqueue(Context context, String type, Map<String, Object> values) {
    // type and time are put after the values, so a value keyed "type" or "time" is replaced.
    Data data = new Data.Builder().putAll(values).putString("type", type)
        .putLong("time", System.currentTimeMillis()).build();
    WorkManager.getInstance(context)
        .enqueue(new OneTimeWorkRequest.Builder(YappliAnalyticsWorker.class).setInputData(data).build());
  }

  @NonNull
  @Override
  public Result doWork() {
    // A null ad id is sent as an empty string.
    String adId = adIdManager.getAdId();
    try {
      JSONObject body = new JSONObject(getInputData().getKeyValueMap()).put("adid", adId == null ? "" : adId);
      Request request = new Request.Builder()
          .url(YLAPIUtil.endpoint(getApplicationContext()).getUrl() + "/api/analytics")
          .post(RequestBody.create(body.toString(), MediaType.get("application/json")))
          .build();
      try (Response response = client.newCall(request).execute()) {
        // Any unsuccessful status asks WorkManager to run the work again later; try-with-resources
        // closes the response either way.
        return response.isSuccessful() ? Result.success() : Result.retry();
      }
    } catch (IOException | JSONException e) {
      return Result.retry();
    }
  }
}
