/* Stand-in for the UpYun SDK's upload-complete listener (the SDK is not served by any registry). */
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
