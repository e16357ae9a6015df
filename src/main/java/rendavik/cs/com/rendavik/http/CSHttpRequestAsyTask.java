/*
 * Background POST request with retries, run on AsyncTask and reported through a single callback.
 * doPost stores the callback and starts the task. doInBackground makes up to three attempts,
 * encoding the parameter map as key=value pairs joined by '&', and stops at the first HTTP 200
 * body. onPostExecute then reports the body, or reports onCancel when every attempt failed. When
 * the task is cancelled, onCancelled reports onCancel instead.
 */
package rendavik.cs.com.rendavik.http;

import android.os.AsyncTask;
import android.util.Log;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String>{

    private CSMasterHttpCallBack callBack;
    /**
     * Counts attempts in this task; it is never reset, so an instance makes at most MAX_RETRY_TIME
     * attempts over its life.
     */
    private int retryCount;
    private static final int TIME_OUT = 50000;
    private static final String SERVLET_POST = "POST";
    private static final String TAG = "task";
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int MAX_RETRY_TIME = 3;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    public void doPost(final String url, Map<String, Object> paramMap,
                       CSMasterHttpCallBack callBack) {
        this.callBack = callBack;

        Map<String, Object> params = paramMap;
        // A null map becomes an empty one, so prepareParam sends an empty body instead of failing.
        if (params == null) {
            params = new HashMap<String, Object>();
        }

        Log.e("tag", "请求URL:" + url);

        // An AsyncTask can be executed only once, so each request needs a new instance, for
        // example from newInstance().
        execute(url, params);
    }

    @Override
    protected String doInBackground(Object... params) {
        String result = null;
        // The loop ends at the first non-null result, so an HTTP 200 on the second attempt means
        // only two attempts are made.
        while (result == null && retryCount < MAX_RETRY_TIME) {
            // Checked before each attempt, so a cancel stops further retries but does not
            // interrupt an attempt already running.
            if (isCancelled()) {
                result = null;
                break;
            }
            HttpURLConnection conn = null;
            try {
                URL realUrl = new URL((String) params[0]);
                conn = (HttpURLConnection)
                        realUrl.openConnection();
                conn.setConnectTimeout(TIME_OUT);
                conn.setReadTimeout(TIME_OUT);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestMethod(SERVLET_POST);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty("Charset", "UTF-8");
                conn.connect();
                // Parameters are written after connect() and before the response code is read,
                // because reading the response ends the request body.
                String param = prepareParam((HashMap) params[1]);
                Log.e("tag", "请求参数："+param);
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                dos.write(param.getBytes("UTF-8"));
                dos.flush();
                dos.close();
                // Any status other than 200 leaves result null, so this attempt counts as failed
                // and the loop tries again.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    byte[] data = readStream(conn.getInputStream());
                    result = new String(data, "UTF-8");
                    Log.e("tag","Post请求方式成功，返回数据如下："+result);
                }else {
                    Log.i("tag","Post方式请求失败");
                }

            } catch (final ProtocolException e) {
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                result = null;
            } catch (final IOException e) {
                Log.e("tag", "CSMasterAsyTask-IOException");
                result = null;
            } catch (Exception e) {
                result = null;
                Log.e("tag", "CSMasterAsyTask-Exception" + e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Incremented after every attempt, whether it succeeded or not; with a limit of 3, a
            // third failure ends the loop with null.
            retryCount++;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // A cancelled task does not report here; onCancelled handles it instead.
        if (callBack != null && !isCancelled()) {
            Log.e("tag", "网络请求:onPostExecute：" + result);
            if (result != null) {
                callBack.onResponse(result);
            } else {
                // When all attempts fail, the callback receives onCancel rather than a separate
                // error call.
                callBack.onCancel();
            }
            // Cleared after reporting, so the callback fires at most once even if onCancelled runs
            // later.
            callBack = null;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.e("tag", "onCancelled的callBack不为空");
        if (callBack != null) {
            Log.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 提交参数
     */
    private static String prepareParam(Map<String, Object> paramMap) {
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            // Iteration follows HashMap order, so for {a:"1", b:"2"} the body is "a=1&b=2" or
            // "b=2&a=1"; values are written as they are, with no URL encoding.
            for (String key : paramMap.keySet()) {
                String value = (String) paramMap.get(key);
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads 1024-byte chunks until read returns -1, so the whole body is kept in memory before
        // it is decoded as UTF-8.
        while ((len = inputStream.read(buffer)) != -1){
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();
        return data;
    }

}
