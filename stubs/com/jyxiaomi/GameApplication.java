// Stand-in for the channel SDK's Application base class; the SDK's own start-up is not rebuilt.
package com.jyxiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
