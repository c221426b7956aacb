package com.evtevex.mymedela.more;

import android.view.View;
import android.widget.LinearLayout;

import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.preference.PreferencesActivity_;
import com.evtevex.mymedela.more.profile.ProfileActivity_;
import com.evtevex.mymedela.ui.mainnavigation.TabMenuFragment;

/**
 * The more tab: profile, preferences, FAQ, about, rating, and the shop of the mother's market.
 */
public class MoreTabFragment extends TabMenuFragment {

    @Override
    protected void addEntries(LinearLayout entries) {
        addEntry(entries, R.string.tab_entry_profile, opener(ProfileActivity_.class, null));
        addEntry(entries, R.string.tab_entry_preferences, opener(PreferencesActivity_.class, null));
        addEntry(entries, R.string.tab_entry_faq, titled(FAQActivity_.class, null, R.string.tab_entry_faq));
        addEntry(entries, R.string.tab_entry_about, titled(AboutActivity_.class, null, R.string.tab_entry_about));
        addEntry(entries, R.string.tab_entry_rate, opener(RateActivity_.class, null));
        // The shop opens through CAS with a temporary ticket: GrepTicketListener asks for the shop
        // URL, which MainActivity opens in the browser.
        addEntry(entries, R.string.tab_entry_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationService_.createBuilder(getActivity()).getTemporaryAuthenticationTicket().start();
            }
        });
    }
}
