// Stand-in for the Egret runtime's INativePlayer: only the callback type that the activity registers.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
