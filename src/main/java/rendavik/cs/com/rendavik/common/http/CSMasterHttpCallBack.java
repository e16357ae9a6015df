/*
 * Callback contract with two outcomes: a result string, or a no-argument cancellation.
 */
package rendavik.cs.com.rendavik.common.http;

public interface CSMasterHttpCallBack {
    void onResponse(String result);

    void onCancel();
}
