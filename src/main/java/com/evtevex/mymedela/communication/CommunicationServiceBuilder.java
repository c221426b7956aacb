package com.evtevex.mymedela.communication;

import android.content.Context;

import com.evtevex.mymedela.communication.model.RateFeedbackJson;
import com.evtevex.mymedela.communication.model.SignupRequestJson;
import com.evtevex.mymedela.database.model.Baby;
import com.evtevex.mymedela.database.model.Tracking;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Fluent builder for intents to CommunicationService_. Each action method passes one action string
 * and the extras that onHandleIntent reads for that action.
 */
public class CommunicationServiceBuilder extends ServiceIntentBuilder<CommunicationServiceBuilder> {

    public CommunicationServiceBuilder(Context context) {
        super(context, CommunicationService_.class);
    }

    public CommunicationServiceBuilder downloadLatestConfig() {
        return action("downloadLatestConfig");
    }

    public CommunicationServiceBuilder login(String emailAddress, String password) {
        return action("authenticateAgainstCAS").extra("emailAddress", emailAddress).extra("password", password);
    }

    public CommunicationServiceBuilder authenticateAgainstHybris(String ticket) {
        return action("authenticateAgainstHybris").extra("ticket", ticket);
    }

    public CommunicationServiceBuilder logout() {
        return action("logout");
    }

    public CommunicationServiceBuilder getTemporaryAuthenticationTicket() {
        return action("getTemporaryAuthenticationTicket");
    }

    public CommunicationServiceBuilder getShopUrl(CharSequence temporaryCASAuthenticationTicket) {
        return action("getShopUrl").extra("temporaryCASAuthenticationTicket", temporaryCASAuthenticationTicket);
    }

    public CommunicationServiceBuilder checkUserAvailable(String emailAddress) {
        return action("checkUserAvailability").extra("emailAddress", emailAddress);
    }

    public CommunicationServiceBuilder signup(SignupRequestJson signupRequestJson) {
        return action("registerUser").extra("signupRequestJson", signupRequestJson);
    }

    public CommunicationServiceBuilder checkSignupState(String emailAddress) {
        return action("checkSignupState").extra("emailAddress", emailAddress);
    }

    /** Forgotten password: the reset mail goes out in the given locale. */
    public CommunicationServiceBuilder resetPassword(String emailAddress, String locale) {
        return action("resetForgottenPassword").extra("emailAddress", emailAddress).extra("locale", locale);
    }

    public CommunicationServiceBuilder resetPassword(String emailAddress, String oldPassword, String newPassword) {
        return action("resetPassword").extra("emailAddress", emailAddress).extra("oldPassword", oldPassword)
                .extra("newPassword", newPassword);
    }

    /** Uploads all dirty data, the pending deletes and the pending feedbacks. */
    public CommunicationServiceBuilder synchronize() {
        return action("uploadData");
    }

    /** Downloads the profile; its save goes on with the babies and their trackings. */
    public CommunicationServiceBuilder fetchBabies() {
        return action("downloadData");
    }

    /** Downloads the babies; their save goes on with the trackings. */
    public CommunicationServiceBuilder downloadContent() {
        return action("downloadBabies");
    }

    public CommunicationServiceBuilder downloadProfile() {
        return action("downloadProfile");
    }

    public CommunicationServiceBuilder downloadBabies() {
        return action("downloadBabies");
    }

    /** Downloads what belongs to the stored babies: their pictures, the time slices and the trackings. */
    public CommunicationServiceBuilder downloadTrackings() {
        return action("downloadExtendedData");
    }

    public CommunicationServiceBuilder downloadTimeSlices() {
        return action("downloadTimeSlices");
    }

    public CommunicationServiceBuilder downloadMyPageNotifications() {
        return action("downloadMyPageNotifications");
    }

    public CommunicationServiceBuilder uploadProfile() {
        return action("uploadProfile");
    }

    public CommunicationServiceBuilder syncProfile() {
        return uploadProfile();
    }

    public CommunicationServiceBuilder uploadBabies() {
        return action("uploadBabies");
    }

    /** Uploads the dirty babies and their pictures. */
    public CommunicationServiceBuilder syncBabies() {
        return action("uploadBabyDirtyData");
    }

    public CommunicationServiceBuilder uploadBabyPicture() {
        return action("uploadBabyPictures");
    }

    public CommunicationServiceBuilder uploadTrackings() {
        return action("uploadTrackings");
    }

    public CommunicationServiceBuilder confirmBirthDate() {
        return action("confirmBirthDate");
    }

    public CommunicationServiceBuilder postponeContentPersonalization() {
        return action("postponeContentPersonalization");
    }

    public CommunicationServiceBuilder sendRateFeedback(RateFeedbackJson rateFeedbackJson) {
        return action("sendRateFeedback").extra("rateFeedbackJson", rateFeedbackJson);
    }

    public CommunicationServiceBuilder deleteTracking(Tracking tracking) {
        return action("deleteTracking").extra("tracking", tracking);
    }

    public CommunicationServiceBuilder deleteBaby(Baby baby) {
        return action("deleteBaby").extra("baby", baby);
    }

    /** Starts a new pregnancy: the server drops the babies and trackings, then the local rows go. */
    public CommunicationServiceBuilder resetData() {
        return action("startNewPregnancy");
    }
}
