/*
 * Keeps the signed-in user and the current wedding in one lazily created instance that lives as
 * long as the process, with no persistence. The wedding token drives two lookups:
 * getOtherWeddingList filters the stored list against it, and findAttendee builds chat ids from it
 * and the attendee list. NetworkController.getAttendeeList fills the attendee list and the user's
 * own attendee entry before it posts its result. clearWeddingData resets only the per-wedding
 * fields, so the user info and the wedding list survive a switch of wedding.
 */
package weddings.momento.momentoweddings.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.network.responsebeans.Attendee;
import weddings.momento.momentoweddings.network.responsebeans.Couple;
import weddings.momento.momentoweddings.network.responsebeans.UserBasic;
import weddings.momento.momentoweddings.network.responsebeans.WeddingBean;

/**
 * In-memory state of the signed-in user and the current wedding, for the life of the process.
 */
public class AppSession {

    /**
     * Created on first use inside getInstance, which is synchronized so two threads cannot build
     * two sessions.
     */
    private static AppSession instance;

    private UserBasic userInfo;
    private String weddingToken;
    private Couple couple;
    private WeddingBean currentWedding;
    /**
     * The setter turns null into an empty list, so this field is never null and the loop in
     * getOtherWeddingList needs no check; a non-null list is kept as passed, not copied.
     */
    private List<WeddingBean> weddingList = new ArrayList<>();
    private Bundle notificationBundle;
    private List<Attendee> attendeeList = new ArrayList<>();
    private Attendee userAsAttendee;

    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    public UserBasic getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserBasic userInfo) {
        this.userInfo = userInfo;
    }

    public String getWeddingToken() {
        return weddingToken;
    }

    public void setWeddingToken(String weddingToken) {
        this.weddingToken = weddingToken;
    }

    public Couple getCouple() {
        return couple;
    }

    public void setCouple(Couple couple) {
        this.couple = couple;
    }

    public WeddingBean getCurrentWedding() {
        return currentWedding;
    }

    public void setCurrentWedding(WeddingBean currentWedding) {
        this.currentWedding = currentWedding;
    }

    public void setWeddingList(List<WeddingBean> weddingList) {
        this.weddingList = weddingList == null ? new ArrayList<WeddingBean>() : weddingList;
    }

    /**
     * The weddings other than the current one, by token.
     */
    public List<WeddingBean> getOtherWeddingList() {
        List<WeddingBean> others = new ArrayList<>();
        for (WeddingBean wedding : weddingList) {
            // Example: weddings with tokens "a" and "b" and a current token "a" give [b]. A
            // wedding with no token is always kept, and while the current token is null every
            // wedding is kept, because equals(null) is false.
            if (wedding.weddingToken == null || !wedding.weddingToken.equals(weddingToken)) {
                others.add(wedding);
            }
        }
        return others;
    }

    public Bundle getNotificationBundle() {
        return notificationBundle;
    }

    public void setNotificationBundle(Bundle notificationBundle) {
        this.notificationBundle = notificationBundle;
    }

    public void clearNotificationBundle() {
        notificationBundle = null;
    }

    public List<Attendee> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<Attendee> attendeeList) {
        this.attendeeList = attendeeList == null ? new ArrayList<Attendee>() : attendeeList;
    }

    public Attendee getUserAsAttendee() {
        return userAsAttendee;
    }

    public void setUserAsAttendee(Attendee userAsAttendee) {
        this.userAsAttendee = userAsAttendee;
    }

    /**
     * Chat user ids are the wedding token and the attendee token joined by "_".
     */
    public Attendee findAttendee(String chatUserId) {
        for (Attendee attendee : attendeeList) {
            // Example: wedding token "w1" and attendee token "t9" give "w1_t9", which must equal
            // chatUserId exactly. With a null wedding token Java string concatenation yields
            // "null_t9", so no real chat id matches; an empty list returns null at once.
            if ((weddingToken + "_" + attendee.attendee_token).equals(chatUserId)) {
                return attendee;
            }
        }
        return null;
    }

    /**
     * Forgets what belongs to the current wedding, before another one is loaded.
     */
    public void clearWeddingData() {
        // userInfo and weddingList are left untouched so the other weddings can still be listed
        // after the switch.
        weddingToken = null;
        couple = null;
        currentWedding = null;
        notificationBundle = null;
        // A fresh empty list rather than null keeps getAttendeeList and findAttendee free of null
        // checks.
        attendeeList = new ArrayList<>();
        userAsAttendee = null;
    }
}
