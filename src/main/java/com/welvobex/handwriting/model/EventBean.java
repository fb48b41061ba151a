package com.welvobex.handwriting.model;

/**
 * EventBus messages about the user.
 */
public class EventBean {

    /** A login finished. */
    public static class LoginEnd {
    }

    /** A membership was bought. */
    public static class VipBean {
    }

    /** The user logged out. */
    public static class OutLogin {
    }
}
