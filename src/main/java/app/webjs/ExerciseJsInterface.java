/*
 * Bridge object for a WebView page showing an exercise. Calls coming from the page (feedback,
 * recommend, confirm) are forwarded to an optional ExerciseListener set by the host. The other
 * methods build a javascript: URL that calls a page function of the same name with escaped,
 * single-quoted arguments, and hand it to callPage. paintComplete scrolls the WebView back to its
 * origin.
 */
package app.webjs;

import util.JsEscaper;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ExerciseJsInterface extends WebBridgeBase{
    /**
     * Bridge methods are invoked off the UI thread, so these callbacks run there too, and an
     * implementer must post any view work itself.
     */
    public interface ExerciseListener{
        public void onConfirm(String verificationCode);
        public void onFeedback();
        public void onRecommend();
    }

    private ExerciseListener listener;

    public ExerciseJsInterface(Context context,WebView webView) {
        super(context,webView);
    }

    /**
     * Until this is called, or after passing null, confirm, feedback and recommend calls from the
     * page are dropped.
     */
    public void setListener(ExerciseListener l){
        listener=l;
    }

    @JavascriptInterface
    public void setContent(String question, String optionA, String optionB, String optionC, String optionD,
                           String correctOption) {
        // Each value is escaped and placed between single quotes, in the order the page's
        // setContent receives them positionally.
        callPage("javascript: setContent('" + JsEscaper.escape(question, true) + "','"
                + JsEscaper.escape(optionA, true) + "','"
                + JsEscaper.escape(optionB, true) + "','"
                + JsEscaper.escape(optionC, true) + "','"
                + JsEscaper.escape(optionD, true) + "','"
                + JsEscaper.escape(correctOption, true) + "')");
    }

    /**
     * This overload differs from the six-argument one only in parameter count, yet both call the
     * same page function setContent, which receives seven positional strings here.
     */
    @JavascriptInterface
    public void setContent(String question,String correctOption,String illustration,String illustrationTextA,
                           String illustrationTextB,String illustrationTextC,String illustrationTextD){
        callPage("javascript: setContent('" + JsEscaper.escape(question, true) + "','"
                + JsEscaper.escape(correctOption, true) + "','"
                + JsEscaper.escape(illustration, true) + "','"
                + JsEscaper.escape(illustrationTextA, true) + "','"
                + JsEscaper.escape(illustrationTextB, true) + "','"
                + JsEscaper.escape(illustrationTextC, true) + "','"
                + JsEscaper.escape(illustrationTextD, true) + "')");
    }

    @JavascriptInterface
    public void showVideo(String videoId,boolean show){
        // The boolean is concatenated unescaped inside quotes, so the page receives the string
        // 'true' or 'false', not a boolean.
        callPage("javascript: showVideo('" + JsEscaper.escape(videoId, true) + "','"+show+"')");
    }

    @JavascriptInterface
    public void showResult(String state){
        callPage("javascript: showResult('" + JsEscaper.escape(state, true) + "')");
    }

    @JavascriptInterface
    public void showFeedbackWindow(){
        if(listener != null){
            listener.onFeedback();
        }
    }

    @JavascriptInterface
    public void recommendVideo() {
        if(listener != null){
            listener.onRecommend();
        }
    }

    /**
     * The verification code is passed through to the listener unescaped and unchecked.
     */
    @JavascriptInterface
    public void confirmClick(String verificationCode){
        if(listener != null){
            listener.onConfirm(verificationCode);
        }
    }

    @JavascriptInterface
    public void paintComplete(){
        //刷新完毕后回到屏幕左上角
        webView.post(() -> webView.scrollTo(0, 0));
    }

    @JavascriptInterface
    public void showResult(String state ,String detail ,String extra){
        // Three-argument form of showResult: the page's showResult receives state, detail and
        // extra in that order.
        callPage("javascript: showResult('" + JsEscaper.escape(state, true) + "','"
                + JsEscaper.escape(detail, true) + "','"
                + JsEscaper.escape(extra, true) + "')");
    }

    @JavascriptInterface
    public void showChoice(String key){
        // The key is escaped the same way as the other string arguments before it reaches the
        // page's showChoice.
        callPage("javascript: showChoice('" + JsEscaper.escape(key, true) + "')");
    }

}
