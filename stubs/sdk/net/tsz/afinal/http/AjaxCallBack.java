// Replacement for afinal's callback, which no registry here serves: the members the app calls.
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
