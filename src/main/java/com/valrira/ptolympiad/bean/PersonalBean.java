/*
 * Serializable together with TaskBean, so the whole profile can go into an Intent or Bundle; any
 * new field type must be Serializable as well, or writing the object fails.
 */
package com.valrira.ptolympiad.bean;

import java.io.Serializable;

/**
 * The user's profile, with the count of unread messages and today's finished tasks (null when
 * none).
 */
public class PersonalBean implements Serializable {
    private String nick;
    private String avatar;
    private String phone;
    private int unread;
    private TaskBean task;

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public int getUnread() {
        return unread;
    }

    public TaskBean getTask() {
        return task;
    }

    /**
     * Finished tasks and the credits they earned, as numeric strings.
     */
    public static class TaskBean implements Serializable {
        /**
         * These are strings, so callers check task for null and then parse, for example "3" tasks
         * for "30" credits.
         */
        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
