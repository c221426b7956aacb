/*
 * Takes the temporary access ticket from the reply and asks CommunicationService_ for the shop URL
 * with it. Every path ends in that call, with a null ticket when the reply is null or the request
 * failed.
 */
package com.evtevex.mymedela.communication.listener;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evtevex.mymedela.communication.CommunicationService_;
import com.evtevex.mymedela.communication.model.GrepTicketJson;

/**
 * Opens the shop with the temporary ticket, or without sign-in when no ticket came.
 */
public class GrepTicketListener extends BroadcastingListener implements Response.Listener<GrepTicketJson>, Response.ErrorListener {

    public GrepTicketListener(Context context) {
        super(context);
    }

    @Override
    public void onResponse(GrepTicketJson response) {
        CommunicationService_.createBuilder(context).getShopUrl(response != null ? response.getTAT() : null).start();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "Request failed", error);
        // A failure still opens the shop, only without the ticket.
        CommunicationService_.createBuilder(context).getShopUrl(null).start();
    }
}
