/*
 * Concrete WebViewRouter that uses the inherited openWebView behavior unchanged.
 */
package ad.adapter;

public class DefaultWebViewRouter extends WebViewRouter {

}
