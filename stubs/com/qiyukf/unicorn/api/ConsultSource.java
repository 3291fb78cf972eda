// Stand-in for the Qiyu customer-service SDK's ConsultSource: where a chat was opened from, and
// the greeting the service shows.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public boolean isSendProductonRobot;
    public String prompt;
    public String VIPStaffAvatarUrl;
    public String vipStaffName;
    public String vipStaffWelcomeMsg;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
