/*
 * Holds static, process-wide values read across the app: the server base address, which can be
 * reassigned at run time, and the contact id with its fallback.
 */
package config;

public class AppConfig {
    /**
     * The server every request goes to. The debug server switch on the login page rewrites it at
     * run time; requests read it when they are sent.
     */
    public static String baseUrl = "http://api.edu-app.example/";
    /**
     * The customer-service WeChat id shown when the server has not sent one.
     */
    public static final String WECHAT_ID = "EXAMPLE-001";
    /**
     * The id the server last sent (contact info); WECHAT_ID until then.
     */
    public static String wechatId = WECHAT_ID;
}
