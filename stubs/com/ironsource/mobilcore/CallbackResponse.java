// Stand-in for the MobileCore ad SDK: no ad is ever ready here.
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
    }

    void onConfirmation(TYPE type);
}
