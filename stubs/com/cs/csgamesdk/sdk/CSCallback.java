// Stand-in for the channel SDK's callback.
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {
    void onSuccess(int code, T data);

    void onFailure();
}
