/*
 * Declares data access for the Client tied to a Mother, converting between Client and ClientJson
 * in both directions and tracking dirty and upload state.
 */
package com.evtevex.mymedela.database.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.evtevex.mymedela.communication.model.ClientJson;
import com.evtevex.mymedela.database.model.Client;
import com.evtevex.mymedela.database.model.Mother;

import java.sql.SQLException;

/**
 * Only getClient and createOrUpdateDirty declare SQLException, so callers get no checked
 * exception from populateAndCreate.
 */
public interface ClientDao extends Dao<Client, Integer> {

    public Client getClient(Mother mother) throws SQLException;

    public void updateUploadState(Client client, String uploadState);

    public void deleteFromMother(Mother mother);

    public CreateOrUpdateStatus createOrUpdateDirty(Client client) throws SQLException;

    public boolean isDirtyClient(Client client);

    public ClientJson getClientJson(Client client);

    public Client populateAndCreate(ClientJson clientJson);

    /**
     * This overload also takes an existing Client. Neither overload takes a Mother, unlike
     * getClient and deleteFromMother.
     */
    public Client populateAndCreate(ClientJson clientJson, Client existingClient);

}
