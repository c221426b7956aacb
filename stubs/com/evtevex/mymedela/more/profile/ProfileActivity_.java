/*
 * Build-order placeholder, not a stand-in for outside code: the project's own ProfileActivity_ is still
 * excluded (more-tab issue), and the main screen's tabs and prompts open it. Delete this file when
 * src/main/java/com/evtevex/mymedela/more/profile/ProfileActivity_.java leaves the excluded list.
 */
package com.evtevex.mymedela.more.profile;

import android.app.Activity;

public class ProfileActivity_ extends Activity {
}
