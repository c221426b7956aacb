package com.evtevex.mymedela.more;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtevex.mymedela.database.dao.ClientDao;
import com.evtevex.mymedela.database.dao.MarketDao;
import com.evtevex.mymedela.database.dao.MotherDao;
import com.evtevex.mymedela.database.helper.DatabaseHelper;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Market;
import com.evtevex.mymedela.database.model.Mother;
import com.evtevex.mymedela.live.R;
import com.evtevex.mymedela.more.preference.PreferencesActivity_;
import com.evtevex.mymedela.more.profile.ProfileActivity_;
import com.evtevex.mymedela.ui.mainnavigation.TabMenuFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

/**
 * The more tab: profile, preferences, FAQ, about, rating, and the shop of the mother's market.
 */
public class MoreTabFragment extends TabMenuFragment {

    @Override
    protected void addEntries(LinearLayout entries) {
        addEntry(entries, R.string.tab_entry_profile, opener(ProfileActivity_.class, null));
        addEntry(entries, R.string.tab_entry_preferences, opener(PreferencesActivity_.class, null));
        addEntry(entries, R.string.tab_entry_faq, titled(FAQActivity_.class, R.string.tab_entry_faq));
        addEntry(entries, R.string.tab_entry_about, titled(AboutActivity_.class, R.string.tab_entry_about));
        addEntry(entries, R.string.tab_entry_rate, opener(RateActivity_.class, null));
        addEntry(entries, R.string.tab_entry_shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopLink = shopLink();
                if (shopLink != null) {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
                            new Intent("action_show_shop_in_browser").putExtra("extra_shop_url", shopLink));
                }
            }
        });
    }

    private String shopLink() {
        DatabaseHelper helper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        try {
            Mother mother = ((MotherDao) helper.getDao(Mother.class)).getCurrentMother(getActivity());
            Client client = ((ClientDao) helper.getDao(Client.class)).getClient(mother);
            return ((MarketDao) helper.getDao(Market.class)).getMarketByName(client.getMarket()).getShopLink();
        } catch (SQLException | RuntimeException e) {
            Log.e(MoreTabFragment.class.getName(), "No shop for the mother's market", e);
            return null;
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }
}
