/*
 * Build-order placeholder, not a stand-in for outside code: the project's own BabyDetailActivity_
 * is still excluded (more-tab issue), and the login screen opens it by class. Delete this file
 * when src/main/java/com/evtevex/mymedela/more/profile/BabyDetailActivity_.java leaves the
 * excluded list.
 */
package com.evtevex.mymedela.more.profile;

import android.app.Activity;

public class BabyDetailActivity_ extends Activity {
}
