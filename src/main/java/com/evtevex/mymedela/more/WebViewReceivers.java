package com.evtevex.mymedela.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtevex.mymedela.WebViewActivity;

/*
 * The local broadcast receivers of the more tab's web screens (about, FAQ, content
 * personalization): each hands its broadcast to the screen.
 */

class ShowProgressReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    ShowProgressReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.showProgressBar(); }
}

class HideProgressReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    HideProgressReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.hideProgressBar(); }
}

class ReplacementScreenReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    ReplacementScreenReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.showOfflineScreen(); }
}

class TryAgainReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    TryAgainReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.reloadPage(); }
}

class DismissReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    DismissReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.closeScreen(); }
}

class ShareArticleReceiver extends BroadcastReceiver {
    private final WebViewActivity activity;
    ShareArticleReceiver(WebViewActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.shareArticle(intent); }
}

class NextPageReceiver extends BroadcastReceiver {
    private final ContentPersonalizationActivity activity;
    NextPageReceiver(ContentPersonalizationActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.pushBlankHistory(); }
}

class SelectDateReceiver extends BroadcastReceiver {
    private final ContentPersonalizationActivity activity;
    SelectDateReceiver(ContentPersonalizationActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.showDatePicker(intent); }
}

class FormSubmitSuccessReceiver extends BroadcastReceiver {
    private final ContentPersonalizationActivity activity;
    FormSubmitSuccessReceiver(ContentPersonalizationActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.savePersonalization(); }
}

class FormSubmitFailedReceiver extends BroadcastReceiver {
    private final ContentPersonalizationActivity activity;
    FormSubmitFailedReceiver(ContentPersonalizationActivity activity) { this.activity = activity; }
    @Override public void onReceive(Context context, Intent intent) { activity.disableSave(); }
}
