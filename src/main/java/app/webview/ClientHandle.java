package app.webview;

/** The web view's client, as the view's parts hold it. */
public interface ClientHandle {
}
