/*
 * Inflates the menu layout, and each subclass fills the entries container in addEntries, calling
 * addEntry to inflate one button per screen. The opener and titled helpers build click listeners
 * that start an activity; titled also passes a title resource id. Both add the tracking type only
 * when it is not null.
 */
package com.evtevex.mymedela.ui.mainnavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.evtevex.mymedela.live.R;

/**
 * A tab that lists the screens of its area, one button each.
 */
public abstract class TabMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_menu_fragment, container, false);
        // addEntries runs while the view is being created, so the buttons exist before the view is
        // returned.
        addEntries((LinearLayout) view.findViewById(R.id.tab_menu_entries));
        return view;
    }

    protected abstract void addEntries(LinearLayout entries);

    protected void addEntry(LinearLayout entries, int label, View.OnClickListener listener) {
        // Inflated against the container for its layout params but not attached; addView attaches
        // it afterwards.
        Button button = (Button) getLayoutInflater().inflate(R.layout.tab_menu_entry, entries, false);
        // label is a string resource id, so setText looks the text up.
        button.setText(label);
        button.setOnClickListener(listener);
        entries.addView(button);
    }

    /** Opens the activity, with the tracking type as "trackingType" when one is given. */
    protected View.OnClickListener opener(final Class<?> activity, final String trackingType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read when the click happens, not when the listener is built.
                Intent intent = new Intent(getActivity(), activity);
                if (trackingType != null) {
                    intent.putExtra("trackingType", trackingType);
                }
                startActivity(intent);
            }
        };
    }

    /** Opens the activity titled by its entry, with the tracking type as "trackingType" when one is given. */
    protected View.OnClickListener titled(final Class<?> activity, final String trackingType, final int title) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key equals ArticleWebView.PREFIX plus TITLE, the same key WebViewLauncher
                // uses for its title resource.
                Intent intent = new Intent(getActivity(), activity).putExtra("com.evtevex.mymedela.widgets.webview.TITLE", title);
                if (trackingType != null) {
                    intent.putExtra("trackingType", trackingType);
                }
                startActivity(intent);
            }
        };
    }
}
