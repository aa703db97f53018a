// Stand-in for the live SDK's quick-start settings (com.gensee.fastsdk.core.GSFastConfig), written
// from the app's callers.
package com.gensee.fastsdk.core;

/** Whether GenseeLive.startLive broadcasts (publish) or watches. */
public class GSFastConfig {
    private boolean publish;

    public boolean isPublish() { return publish; }
    public void setPublish(boolean publish) { this.publish = publish; }
}
